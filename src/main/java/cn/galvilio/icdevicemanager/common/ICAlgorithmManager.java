package cn.galvilio.icdevicemanager.common;

/**
 * Body-composition figures from the weight, the user and the impedance (adc, in ohm) the scale
 * measures between the feet. sex is the ordinal of ICSexType (1 male, 2 female); bfaType and
 * peopleType are the ordinals of ICBFAType and ICPeopleType. Without an impedance or a height the
 * figures are 0.
 */
public class ICAlgorithmManager {

    private static boolean isMale(Integer sex) {
        return sex == null || sex != 2;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static boolean valid(int adc, double kg, Integer height) {
        return adc > 0 && kg > 0 && height != null && height > 0;
    }

    // height squared over impedance, the impedance index the mass equations rest on
    private static double impIndex(int adc, Integer height) {
        return height * (double) height / adc;
    }

    // fat-free mass in kg
    private static double ffm(int adc, Integer sex, double kg, Integer height) {
        double ffm;
        if (isMale(sex)) {
            ffm = -10.68 + 0.65 * impIndex(adc, height) + 0.26 * kg + 0.02 * adc;
        } else {
            ffm = -9.53 + 0.69 * impIndex(adc, height) + 0.17 * kg + 0.02 * adc;
        }
        return Math.max(0, Math.min(ffm, kg));
    }

    // total body water in kg
    private static double tbw(int adc, Integer sex, double kg, Integer height) {
        if (isMale(sex)) {
            return 1.2 + 0.45 * impIndex(adc, height) + 0.18 * kg;
        }
        return 3.75 + 0.45 * impIndex(adc, height) + 0.11 * kg;
    }

    private static double fatPercent(int adc, Integer sex, double kg, Integer height, int peopleType) {
        double fat = (kg - ffm(adc, sex, kg, height)) / kg * 100;
        // athletes carry more water in their muscle, which reads as a lower impedance index fat
        if (peopleType == 1) {
            fat = fat * 0.9;
        }
        return Math.max(5, Math.min(fat, 75));
    }

    public static double getBMI(double kg, Integer height, int bfaType, int peopleType) {
        if (height == null || height <= 0) {
            return 0;
        }
        double m = height / 100.0;
        return round1(kg / (m * m));
    }

    public static double getBodyFatPercent(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        return round1(fatPercent(adc, sex, kg, height, peopleType));
    }

    public static double getSubcutaneousFatPercent(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        double fat = fatPercent(adc, sex, kg, height, peopleType);
        return round1(fat * (isMale(sex) ? 0.898 : 0.876));
    }

    /**
     * Visceral fat level, 1 to 30.
     */
    public static double getVisceralFat(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        double fat = fatPercent(adc, sex, kg, height, peopleType);
        double bmi = getBMI(kg, height, bfaType, peopleType);
        double level = (isMale(sex) ? 0.45 : 0.3) * fat + 0.6 * (bmi - 22) + 0.1 * ((age == null ? 0 : age) - 20) - (isMale(sex) ? 1 : 2);
        return Math.max(1, Math.min(Math.round(level), 30));
    }

    public static double getBoneMass(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        return round1(ffm(adc, sex, kg, height) * 0.05);
    }

    public static double getMusclePercent(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        double fat = fatPercent(adc, sex, kg, height, peopleType);
        double muscle = kg * (100 - fat) / 100 - ffm(adc, sex, kg, height) * 0.05;
        return round1(muscle / kg * 100);
    }

    public static double getMoisturePercent(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        double water = Math.min(tbw(adc, sex, kg, height), ffm(adc, sex, kg, height));
        return round1(water / kg * 100);
    }

    public static double getProtein(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        double ffm = ffm(adc, sex, kg, height);
        double protein = ffm - Math.min(tbw(adc, sex, kg, height), ffm) - ffm * 0.05;
        return round1(Math.max(0, protein) / kg * 100);
    }

    /**
     * Skeletal muscle as a percent of the weight.
     */
    public static double getSkeletalMuscle(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        double sm = impIndex(adc, height) * 0.401 + (isMale(sex) ? 3.825 : 0) - 0.071 * (age == null ? 0 : age) + 5.102;
        return round1(Math.max(0, sm) / kg * 100);
    }

    /**
     * Basal metabolic rate in kcal a day, from the fat-free mass.
     */
    public static int getBMR(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height)) {
            return 0;
        }
        return (int) Math.round(370 + 21.6 * ffm(adc, sex, kg, height));
    }

    /**
     * The age the body's build matches: the real age moved by how far fat and BMI are from
     * their standard.
     */
    public static Integer getPhysicalAge(int adc, Integer sex, Integer age, double kg, Integer height, int bfaType, int peopleType) {
        if (!valid(adc, kg, height) || age == null) {
            return 0;
        }
        double fat = fatPercent(adc, sex, kg, height, peopleType);
        double standardFat = isMale(sex) ? 15 : 25;
        double bmi = getBMI(kg, height, bfaType, peopleType);
        double physical = age + (fat - standardFat) * 0.5 + Math.abs(bmi - 22) * 0.5;
        return (int) Math.max(18, Math.min(Math.round(physical), 99));
    }
}
