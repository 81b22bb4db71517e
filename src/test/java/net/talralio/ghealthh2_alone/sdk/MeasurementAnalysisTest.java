/*
 * Builds one measurement for a man and one for a woman, lets makeByGender pick the analysis
 * subclass, and checks its age, BMI, standard weight, body-fat numbers and result bands against
 * fixed values.
 */
package net.talralio.ghealthh2_alone.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.Measurement;

public class MeasurementAnalysisTest {

    /**
     * A UserInfo in which only gender and birthday vary; name, id and equipment are fixed.
     */
    private static UserInfo user(final UserInfo.Gender gender, final Date birthday) {
        return new UserInfo() {
            @Override public String getName() { return "user"; }
            @Override public Gender getGender() { return gender; }
            @Override public Date getBirthday() { return birthday; }
            @Override public String getMember_id() { return "1"; }
            @Override public String getEquip() { return "NONE"; }
        };
    }

    private static Date day(int year, int month, int dayOfMonth) {
        // GregorianCalendar counts months from 0, hence month - 1, and the time is local midnight.
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
    }

    private static void assertNumber(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "22.9" matches 22.90, which equals would not.
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void maleMeasurementGivesBmiAndBodyComposition() {
        // the day before his 34th birthday
        Measurement m = new Measurement(user(UserInfo.Gender.MALE, day(1990, 6, 15)), day(2024, 6, 14), 70.0, 175, 500);
        MeasurementAnalysis a = MeasurementAnalysis.makeByGender(m, MeasurementAnalysisEnum.ActivityLevel.INACTIVE);

        assertTrue(a instanceof MaleMeasurementAnalysis);
        assertNumber("33", a.AGE);
        // 70.0 / 1.75² = 22.86, rounded to one place, with 175 as the height in centimetres.
        assertNumber("22.9", a.BMI_Index);
        assertEquals(MeasurementAnalysisEnum.BmiResult.NORMAL, a.BMI_RESULT);
        // Equals 22 × 1.75² = 67.375, rounded to one place.
        assertNumber("67.4", a.WTstd2);
        assertEquals(MeasurementAnalysisEnum.WeightResult.NORMAL, a.WTk_RESULT);
        assertNumber("57.3", a.FFM1);
        assertNumber("18.1", a.F2);
        assertNumber("12.7", a.F3);
        assertEquals(MeasurementAnalysisEnum.FatBodyResult.FATBODY_2, a.F4);
        // 30 to 39: the border band runs from 16.0 to 20.9
        assertEquals(MeasurementAnalysisEnum.FatResult.WARNING, a.F8);
        assertEquals(MeasurementAnalysisEnum.FatLevelResult.FOURTH, a.F9);
        assertTrue(a.isFatRatioValid());
        assertNumber("6729", a.B5);
        assertNumber("1608", a.B6);
        assertNumber("8075", a.B7);
    }

    @Test
    public void femaleMeasurementGivesBmiAndBodyComposition() {
        Measurement m = new Measurement(user(UserInfo.Gender.FEMALE, day(1996, 3, 1)), day(2024, 6, 14), 55.0, 160, 600);
        MeasurementAnalysis a = MeasurementAnalysis.makeByGender(m, MeasurementAnalysisEnum.ActivityLevel.INACTIVE);

        assertTrue(a instanceof FemaleMeasurementAnalysis);
        // Born 1 March 1996 and measured 14 June 2024, so the birthday has passed and the age is
        // 28.
        assertNumber("28", a.AGE);
        // 55.0 / 1.6² = 21.48, rounded to 21.5.
        assertNumber("21.5", a.BMI_Index);
        // Equals 21 × 1.6² = 53.76, rounded to one place.
        assertNumber("53.8", a.WTstd2);
        assertNumber("27.3", a.F2);
        // under 30 the fat ratio table starts at 10.0 and its border band runs from 23.0 to 27.9
        assertNumber("10.0", a.getFatRatioTable().get(0).minValue);
        assertEquals(MeasurementAnalysisEnum.FatResult.WARNING, a.F8);
        assertEquals(MeasurementAnalysisEnum.FatLevelResult.FOURTH, a.F9);
        assertEquals(MeasurementAnalysisEnum.FatBodyResult.FATBODY_1, a.F4);
    }
}
