/*
 * Derives body-composition figures from one Measurement (weight, height, impedance, measurement
 * date, and the user's gender and birthday) using BigDecimal arithmetic, and sorts them into the
 * result enums. makeByGender picks a gender-specific subclass, which supplies the coefficients
 * through the abstract getters. makeByGender then calls setDataAll, so the result fields are
 * filled before the object is handed back. Each getter recomputes from the measurement, calling
 * the getters it depends on, and stores its value in a public field; fields shared between
 * getters, such as FAT_X1 to FAT_X8, FFM and WTstd2, hold whatever the last call wrote.
 * Intermediate steps use unrounded values, and only stored results are rounded, mostly to one
 * decimal.
 */
package net.talralio.ghealthh2_alone.sdk;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.ActivityLevel;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.Amount;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.BmiResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.BmrResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.BodyGuideResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.BodyTypeResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.FatBodyResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.FatLevelResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.FatNutritionResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.FatResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.MuscleResult;
import net.talralio.ghealthh2_alone.sdk.MeasurementAnalysisEnum.WeightResult;

import unnamed.Measurement;

public abstract class MeasurementAnalysis {

	private static final String TAG = "MeasurementAnalysis";

	private Measurement mMeasurement;

	private ActivityLevel mActivityLevel;

	@NonNull
	protected static BigDecimal number(final String str) {
		return new BigDecimal(str);
	}
	
	@NonNull
	protected static BigDecimal number(int i) {
		return new BigDecimal(i);
	}
	
	@NonNull
	protected static BigDecimal scale(@NonNull BigDecimal x) {
		// Stored results get one decimal, rounded half up: 22.857 becomes 22.9, and 22.85 also
		// becomes 22.9.
		return scale(x, 1);
	}
	
	@NonNull
	protected static BigDecimal scale(@NonNull BigDecimal x, boolean percent) {
		// a ratio is shown as a percent
		return scale(percent ? x.multiply(number(100)) : x);
	}
	
	@NonNull
	protected static BigDecimal scale(@NonNull BigDecimal x, int scale) {
		// Scale 0 gives whole numbers; the energy values and body age use it.
		return x.setScale(scale, RoundingMode.HALF_UP);
	}
	
	@NonNull
	protected static BigDecimal divide(@NonNull BigDecimal x, @NonNull BigDecimal y) {
		// Rounds to 16 significant digits (DECIMAL64), so a quotient such as 1 / 3 returns a value
		// instead of throwing as an exact BigDecimal.divide would; a zero divisor still throws
		// ArithmeticException.
		return x.divide(y, MathContext.DECIMAL64);
	}
	
	@NonNull
	protected static BigDecimal multiplyPercent(@NonNull BigDecimal x, @NonNull BigDecimal percent) {
		// Computes x × percent / 100, so 70 kg at 25 gives 17.5.
		return divide(x.multiply(percent), number(100));
	}

	/**
	 * Used both ways: kcal × 4.184 gives kJ in getB9 and kiloJoule, and kJ / 4.184 gives kcal in
	 * getB6 and getB12.
	 */
	private static final BigDecimal KJ_PER_KCAL = new BigDecimal("4.184");

	// basal metabolic rate of a fat-free mass, in kJ
	private static BigDecimal kiloJoule(BigDecimal fatFreeMass) {
		// A fat-free mass of 50 kg gives (370 + 50 × 21.6) × 4.184 = 1450 × 4.184 = 6066.8, which
		// is stored as 6067.
		return scale(new BigDecimal("370").add(fatFreeMass.multiply(new BigDecimal("21.6"))).multiply(KJ_PER_KCAL), 0);
	}

	// a measured value as a percent of its standard: more than 5 off is too little or too much
	private static Amount amount(BigDecimal percentOfStandard) {
		// The band is inclusive: 95 and 105 are both GOOD, 94.9 is SHORT and 105.1 is MUCH.
		if (BigDecimalUtils.is(percentOfStandard).lt(new BigDecimal(95))) {
			return Amount.SHORT;
		}
		if (BigDecimalUtils.is(percentOfStandard).gt(new BigDecimal(105))) {
			return Amount.MUCH;
		}
		return Amount.GOOD;
	}

	/**
	 * Bounds, in percent, for isFatRatioValid; both ends are inclusive.
	 */
	protected abstract BigDecimal getValidFatRatioPercentMax();

	protected abstract BigDecimal getValidFatRatioPercentMin();
	
	/**
	 * Used as the fat-free share of a weight: FT2, FT3, FFM_REF2, M2, T14, B11, FMT3 and MMT3
	 * multiply or divide by it, and FMT3 takes 1 minus it as the fat share.
	 */
	protected abstract BigDecimal getStandardCoefficient();
	
	protected abstract BigDecimal getTargetWeightCoefficient();
	
	/**
	 * Added, in percentage points, to the fat ratio computed in getF1_2.
	 */
	protected abstract BigDecimal getFatFreeCoefficient();
	
	protected abstract BigDecimal getWeightBalanceCoefficient();
	
	protected abstract BigDecimal getStandardMuscleMassCoefficient();
	
	protected abstract BigDecimal getBodyAgeCoefficient();

	protected abstract BigDecimal getObesityFatRatioPercentCoefficient();
	
	protected abstract BigDecimal getLittleObesityFatRatioPercentCoefficient();
	
	protected abstract BigDecimal getWarningFatRatioPercentCoefficient();
	
	/**
	 * Lower edge, in percent, of the standard fat-ratio band; getF6 uses the midpoint of this and
	 * Coefficient01, and getF7, getF8 and getF9 test against both in order.
	 */
	protected abstract BigDecimal getStandardFatRatioPercentCoefficient00();

	protected abstract BigDecimal getStandardFatRatioPercentCoefficient01();

	protected abstract BigDecimal getLowFatRatioPercentCoefficient00();

	/**
	 * Upper edge of FatLevelResult.FIRST in getF9.
	 */
	protected abstract BigDecimal getLowFatRatioPercentCoefficient01();

	public abstract BigDecimal getWT_STD_K();


	public class FatRatioTableRow {
		@NonNull
		public String level;
		@NonNull
		public BigDecimal minValue;
		@NonNull
		public BigDecimal maxValue;
		@NonNull
		public String result;

		public FatRatioTableRow() {
		// the subclass that builds the table fills the row in
		}
		
		@Override
		public String toString() {
		return level + " " + result + " " + minValue + "~" + maxValue;
		}
	}
	
	@NonNull
	public abstract ArrayList<FatRatioTableRow> getFatRatioTable();
	
	public static MeasurementAnalysis newInstance(Measurement measurement) {
		// Defaults to INACTIVE, which makes getB7 1.2 times the basal rate.
		return newInstance(measurement, ActivityLevel.INACTIVE);
	}

	public static MeasurementAnalysis newInstance(Measurement measurement, ActivityLevel activityLevel) {
		return makeByGender(measurement, activityLevel);
	}
	
	public static MeasurementAnalysis makeByGender(Measurement measurement, ActivityLevel activityLevel) {
		// Only FEMALE selects the female coefficients; MALE, UNKNOWN and any other Gender value
		// get the male ones. setDataAll runs here, after the subclass constructor has finished, so
		// the abstract coefficient getters it reaches see a fully built object.
		MeasurementAnalysis analysis;
		if (measurement.getUser().getGender() == UserInfo.Gender.FEMALE) {
			analysis = new FemaleMeasurementAnalysis(measurement, activityLevel);
		} else {
			analysis = new MaleMeasurementAnalysis(measurement, activityLevel);
		}
		analysis.setDataAll();
		return analysis;
	}

	protected MeasurementAnalysis(@NonNull Measurement measurement, @NonNull ActivityLevel activityLevel) {
		// mMeasurement must be set first, because getUser, getAge, getHT and getWT all read it.
		// GENDER, AGE, HT and WT are a snapshot taken now; the getters reread the measurement, but
		// the gender branches use GENDER.
		mMeasurement = measurement;
		mActivityLevel = activityLevel;
		GENDER = getUser().getGender();
		AGE = getAge();
		HT = getHT();
		WT = getWT();
		// This abstract getter runs before any subclass constructor body, so it must not depend on
		// subclass instance fields.
		WT_STD_K = getWT_STD_K();
	}

	public ActivityLevel getActivityLevel() {
		return mActivityLevel;
	}
	
	@NonNull
	public UserInfo getUser() {
		return mMeasurement.getUser();
	}

	@NonNull
	public BigDecimal getAge(){
		// whole years from the birthday to the day of the measurement
		Calendar birth = Calendar.getInstance();
		birth.setTime(getUser().getBirthday());
		Calendar at = Calendar.getInstance();
		at.setTime(mMeasurement.getDate());
		int years = at.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Subtracts a year when the birthday has not yet come in the year of measurement. Born 15
		// March 1990 and measured 10 March 2024 gives 2024 − 1990 = 34, and month × 100 + day is
		// lower on the measurement day, so the age is 33. On the birthday itself no year is
		// subtracted.
		if (at.get(Calendar.MONTH) * 100 + at.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
			years--;
		}
		return number(years);
	}
	
	@NonNull
	public BigDecimal getWT() {
		return getWeight(false);
	}

	private BigDecimal getWeight(boolean raw) {
		// BigDecimal.valueOf keeps the double's shortest decimal form, so 70.1 stays 70.1.
		// Formulas use the raw value and round only what they store, so rounding errors do not
		// pile up.
		BigDecimal weight = BigDecimal.valueOf(mMeasurement.getWeight());
		return raw ? weight : scale(weight);
	}
	
	@NonNull
	public BigDecimal getHT() {
		return getHeight(false);
	}

	private BigDecimal getHeight(boolean raw) {
		// Height is in centimetres; formulas divide it by 100 to get metres.
		BigDecimal height = BigDecimal.valueOf(mMeasurement.getHeight());
		return raw ? height : scale(height);
	}
/** BMI */

	
	
	/**
	 * 人體質量指數 (BMI)
	 * 計算身體是否正常，過瘦或過胖
	 */
	@NonNull
	public BigDecimal BMI_Index;
	@NonNull
	public BigDecimal getBMI_Index() {
		// Weight over the square of height in metres: 70 kg and 175 cm give 70 / 3.0625 = 22.857…,
		// stored as 22.9.
		BMI_Index = scale(divide(getWeight(true), divide(getHeight(true), number(100)).pow(2)));
		return BMI_Index;
	}

	@NonNull
	public BmiResult BMI_RESULT = null;
	/**
	 * 
	 * BMI 分析結果
	 * 
	 */
	@NonNull
	public BmiResult getBMI_RESULT() {
		BigDecimalWrapper bmi = BigDecimalUtils.is(getBMI_Index());
		// Each bound is the lower edge of the next class, so 18.5 is NORMAL, 24 is OVERWEIGHT, and
		// 22.9 is NORMAL.
		if (bmi.lt(number(16))) {
			BMI_RESULT = BmiResult.VERY_LOW;
		} else if (bmi.lt(number("18.5"))) {
			BMI_RESULT = BmiResult.UNDERWEIGHT;
		} else if (bmi.lt(number(24))) {
			BMI_RESULT = BmiResult.NORMAL;
		} else if (bmi.lt(number(27))) {
			BMI_RESULT = BmiResult.OVERWEIGHT;
		} else if (bmi.lt(number(35))) {
			BMI_RESULT = BmiResult.OBSES;
		} else {
			BMI_RESULT = BmiResult.VERY_OBESE;
		}
		return BMI_RESULT;
	}

	
	/**
	 * 標準體重估算
	 */
	@NonNull
	public BigDecimal WTstd2;
	@NonNull
	public BigDecimal getWTstd2(boolean raw) {
		// the weight at the standard BMI of the gender
		BigDecimal std = getWT_STD_K().multiply(divide(getHeight(true), number(100)).pow(2));
		// WTstd2 always stores the rounded value, even when raw is true. With a factor of 22 and a
		// height of 175 cm, 22 × 3.0625 = 67.375 is returned raw and stored as 67.4.
		WTstd2 = scale(std);
		return raw ? std : WTstd2;
	}

	@NonNull
	public BigDecimal WT3;

	/**
	 * 理想體重計算
	 */
	@NonNull
	public BigDecimal WT4;
	@NonNull
	public BigDecimal getWT4() {
		// WT3 keeps the unrounded ideal weight; getWT4 returns the one-decimal WT4, which getWT5,
		// getF5, getT14, getB11, getFMT3 and getMMT3 build on.
		WT3 = getTargetWeightCoefficient().multiply(divide(getHeight(true), number(100)).pow(2));
		WT4 = scale(WT3);
		return WT4;
	}
	
	/**
	 * 肥胖判定
	 */
	@NonNull
	public BigDecimal WT5;
	@NonNull
	public BigDecimal getWT5() {
		// the weight as a percent of the ideal weight
		WT5 = scale(divide(getWeight(true), getWT4()), true);
		return WT5;
	}
	
	
	/**
	 * 標準體重率(WTk-INDEX)
	 * 體重評估
	 */
	@NonNull
	public BigDecimal WTk_INDEX;
	@NonNull
	public BigDecimal getWTk_INDEX() {
		// 70 kg against a standard weight of 67.375 gives 1.03896…, stored as 103.9.
		WTk_INDEX = scale(divide(getWeight(true), getWTstd2(true)), true);
		return WTk_INDEX;
	}
	
	/**
	 * 標準體重率評估(WTk RESULT)
	 */
	@NonNull
	public WeightResult WTk_RESULT =  null;
	@NonNull
	public WeightResult getWTk_RESULT() {
		BigDecimalWrapper index = BigDecimalUtils.is(getWTk_INDEX());
		// Bounds are lower edges, so 90 is NORMAL and 110 is OVERWEIGHT; 103.9 is NORMAL.
		if (index.lt(number(80))) {
			WTk_RESULT = WeightResult.VERY_LIGHT;
		} else if (index.lt(number(90))) {
			WTk_RESULT = WeightResult.LIGHT;
		} else if (index.lt(number(110))) {
			WTk_RESULT = WeightResult.NORMAL;
		} else if (index.lt(number(120))) {
			WTk_RESULT = WeightResult.OVERWEIGHT;
		} else {
			WTk_RESULT = WeightResult.ABOVE_OVERWEIGHT;
		}
		return WTk_RESULT;
	}
	
	/**
	 * 肥胖度(ZT)
	 * 體重評估
	 */
	@NonNull
	public BigDecimal ZT;
	@NonNull
	public BigDecimal getZt() {
		BigDecimal std = getWTstd2(true);
		// Signed, so a weight below standard gives a negative percent. 70 kg against 67.375 gives
		// 2.625 / 67.375, stored as 3.9.
		ZT = scale(divide(BigDecimal.valueOf(mMeasurement.getWeight()).subtract(std), std), true);
		return ZT;
	}
	
	/**
	 * 脂肪密度(FFM_1)
	 */
	@NonNull
	public BigDecimal FFM1;
	@NonNull
	public BigDecimal getFFM_1(boolean raw) {
		// fat-free mass from the impedance index (height squared over impedance), the weight and
		// the impedance, with the coefficients of the gender
		boolean male = GENDER != UserInfo.Gender.FEMALE;
		BigDecimal impedance = BigDecimal.valueOf(mMeasurement.getImpedance());
		// Writes FAT_X1 (height squared over impedance), which getM6 and getWC1 read afterwards; a
		// zero impedance makes divide throw ArithmeticException.
		FAT_X1 = divide(getHeight(true).pow(2), impedance);
		FAT_X2 = getWeight(true);
		FAT_X3 = impedance;
		FAT_X4 = getAge();
		FAT_X5 = FAT_X1.multiply(number(male ? "0.65" : "0.69"));
		FAT_X6 = FAT_X2.multiply(number(male ? "0.26" : "0.17"));
		FAT_X7 = FAT_X3.multiply(number("0.02"));
		FAT_X8 = number(male ? "-10.68" : "-9.53");
		// For men, FFM = 0.65 × index + 0.26 × weight + 0.02 × impedance − 10.68; women use 0.69,
		// 0.17 and −9.53 instead.
		FFM = FAT_X5.add(FAT_X6).add(FAT_X7).add(FAT_X8);
		FFM1 = scale(FFM);
		return raw ? FFM : FFM1;
	}

	/**
	 * 標準體重評估(FT-1)
	 * 體脂肪評估
	 */
	@NonNull
	public BigDecimal FT1;
	@NonNull
	public BigDecimal getFT1() {
		// kg above (or below) the standard weight
		FT1 = scale(getWeight(true).subtract(getWTstd2(true)));
		return FT1;
	}
	
	/**
	 * 體脂肪率標準體重(FT-2)
	 */
	@NonNull
	public BigDecimal FT2;
	@NonNull
	public BigDecimal getFT2() {
		// the weight the fat-free mass would give at the standard fat ratio
		FT2 = scale(divide(getFFM_1(true), getStandardCoefficient()));
		return FT2;
	}
	
	/**
	 * 體重理想率(FT-3)
	 */
	@NonNull
	public BigDecimal FT3;
	@NonNull
	public BigDecimal getFT3() {
		// Weight as a percent of the weight FT2 describes, taken from the unrounded quotient
		// rather than from the rounded FT2.
		FT3 = scale(divide(getWeight(true), divide(getFFM_1(true), getStandardCoefficient())), true);
		return FT3;
	}
	
	/**
	 * REF-2(FFM REF2)
	 */
	@NonNull
	public BigDecimal FFM_REF2;
	@NonNull
	public BigDecimal getFFM_REF2() {
		// the fat-free mass of the standard weight
		FFM_REF2 = scale(getWTstd2(true).multiply(getStandardCoefficient()));
		return FFM_REF2;
	}
	
	/**
	 *  體脂肪率(F1-2)
	 */
	@NonNull
	public BigDecimal F1;
	@NonNull
	public BigDecimal F2;
	@NonNull
	public BigDecimal getF1_2(boolean raw) {
		BigDecimal weight = getWeight(true);
		// The share of the weight that is not fat-free mass, in percent, plus the subclass offset:
		// 70 kg with 55 kg fat-free gives 15 / 70 × 100 = 21.43, then the offset is added. F1
		// stays unrounded for F3, M5 and M8; the class checks use the rounded F2.
		F1 = divide(weight.subtract(getFFM_1(true)), weight).multiply(number(100)).add(getFatFreeCoefficient());
		F2 = scale(F1);
		return raw ? F1 : F2;
	}
	
	
	
	/**
	 *  脂肪重量(F-3)
	 */
	@NonNull
	public BigDecimal  F3;
	@NonNull
	public BigDecimal getF3() {
		// Fat mass in kg: 70 kg at 21.43 % gives 15.0.
		F3 = scale(multiplyPercent(getWeight(true), getF1_2(true)));
		return F3;
	}
	
	public boolean isFatRatioValid() {
		BigDecimalWrapper fat = BigDecimalUtils.is(getF1_2(false));
		// Both ends are inclusive and are tested on the rounded ratio: min ≤ F2 ≤ max.
		return fat.gte(getValidFatRatioPercentMin()) && !fat.gt(getValidFatRatioPercentMax());
	}
	
	/**
	 *  理想體重與目前體重差異(F-5)
	 *  體重評估
	 */
	@NonNull
	public BigDecimal  F5;
	@NonNull
	public BigDecimal getF5() {
		// In kg; positive when the weight is above the ideal weight.
		F5 = scale(getWeight(true).subtract(getWT4()));
		return F5;
	}
	
	/**
	 *  體脂肪差異(F-6)
	 */
	@NonNull
	public BigDecimal  F6;
	@NonNull
	public BigDecimal getF6() {
		// fat mass above the middle of the standard fat ratio band
		BigDecimal standard = divide(getStandardFatRatioPercentCoefficient00().add(getStandardFatRatioPercentCoefficient01()), number(2));
		// Uses the rounded F3. With a band of 10 to 20, the midpoint of 15 % of 70 kg is 10.5, so
		// an F3 of 15.0 gives 4.5.
		F6 = scale(getF3().subtract(multiplyPercent(getWeight(true), standard)));
		return F6;
	}

	/**
	 *  脂肪營養度評估(F7)
	 */
	@NonNull
	public FatNutritionResult F7 = null;
	@NonNull
	public FatNutritionResult getF7() {
		BigDecimalWrapper fat = BigDecimalUtils.is(getF1_2(false));
		// Lower bounds are inclusive and the checks run in order, so the coefficients must rise in
		// the order they are tested for every class to be reachable.
		if (fat.lt(getStandardFatRatioPercentCoefficient00())) {
			F7 = FatNutritionResult.WEAK;
		} else if (fat.lt(getStandardFatRatioPercentCoefficient01())) {
			F7 = FatNutritionResult.STANDARD;
		} else {
			F7 = FatNutritionResult.HIGH;
		}
		return F7;
	}
	
	/**
	 *  脂肪評估(F8)
	 */
	@NonNull
	public FatResult F8 = null;
	@NonNull
	public FatResult getF8() {
		BigDecimalWrapper fat = BigDecimalUtils.is(getF1_2(false));
		if (fat.lt(getStandardFatRatioPercentCoefficient00())) {
			F8 = FatResult.LOW;
		} else if (fat.lt(getStandardFatRatioPercentCoefficient01())) {
			F8 = FatResult.STANDARD;
		} else if (fat.lt(getWarningFatRatioPercentCoefficient())) {
			F8 = FatResult.WARNING;
		} else if (fat.lt(getLittleObesityFatRatioPercentCoefficient())) {
			F8 = FatResult.LITTLE_OBESITY;
		} else {
			F8 = FatResult.OBESITY;
		}
		return F8;
	}
	
	/**
	 *  肥胖檢測結果(F9)
	 */
	@NonNull
	public FatLevelResult F9 = null;
	@NonNull
	public FatLevelResult getF9() {
		BigDecimalWrapper fat = BigDecimalUtils.is(getF1_2(false));
		if (fat.lt(getLowFatRatioPercentCoefficient01())) {
			F9 = FatLevelResult.FIRST;
		} else if (fat.lt(getStandardFatRatioPercentCoefficient00())) {
			F9 = FatLevelResult.SECOND;
		} else if (fat.lt(getStandardFatRatioPercentCoefficient01())) {
			F9 = FatLevelResult.THIRD;
		} else if (fat.lt(getWarningFatRatioPercentCoefficient())) {
			F9 = FatLevelResult.FOURTH;
		} else if (fat.lt(getObesityFatRatioPercentCoefficient())) {
			F9 = FatLevelResult.FIFTH;
		} else {
			F9 = FatLevelResult.SIXTH;
		}
		return F9;
	}

	public FatBodyResult F4;
	
	/**
	 * Supplied by the subclass; setDataAll copies its result into F4, and runs it after getF1_2
	 * and getF3 so those fields are already filled.
	 */
	public abstract FatBodyResult getF4();
	
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 骨格筋率(M1)
	 */
	@NonNull
	public BigDecimal M1;
	@NonNull
	public BigDecimal getM1() {
		// Uses the rounded M6: 28.0 kg of 70 kg gives 40.0.
		M1 = scale(divide(getM6(), getWeight(true)), true);
		return M1;
	}
	

	/**
	 * 標準骨格筋率(M2)
	 */
	@NonNull
	public BigDecimal M2;
	@NonNull
	public BigDecimal getM2() {
		// A percent built only from two coefficients, so it does not depend on the measurement.
		M2 = scale(getStandardMuscleMassCoefficient().multiply(getStandardCoefficient()), true);
		return M2;
	}

	/**
	 * 骨骼肌肉量差異(M3)
	 */
	@NonNull
	public BigDecimal M3;
	@NonNull
	public BigDecimal getM3() {
		// Muscle kg above the standard share of the actual weight; getM7 does the same against the
		// standard weight.
		M3 = scale(getM6().subtract(multiplyPercent(getWeight(true), getM2())));
		return M3;
	}

	/**
	 * 骨骼肌肉量基礎率(M4)
	 */
	@NonNull
	public BigDecimal M4;
	@NonNull
	public BigDecimal getM4() {
		// Both inputs are already percents, so the ratio is scaled by 100 again: 40.0 against 38.0
		// gives 105.3, which getM9 rates STANDARD.
		M4 = scale(divide(getM1(), getM2()), true);
		return M4;
	}
	
	/**
	 * 體重平衡度(M5)
	 */
	@NonNull
	public BigDecimal M5;
	@NonNull
	public BigDecimal getM5() {
		// the fat ratio against the balance point of the gender
		M5 = scale(getF1_2(true).subtract(getWeightBalanceCoefficient()));
		return M5;
	}
	
	@NonNull
	public BigDecimal M6;
	@NonNull
	public BigDecimal getM6() {
		// skeletal muscle mass in kg, from the impedance index, the gender and the age
		getFFM_1(true);
		BigDecimal muscle = FAT_X1.multiply(number("0.401")).add(number(GENDER != UserInfo.Gender.FEMALE ? "3.825" : "0"))
				.subtract(getAge().multiply(number("0.071"))).add(number("5.102"));
		M6 = scale(muscle);
		return M6;
	}
	
	/**
	 * 骨骼肌肉量差異(M7)
	 */
	@NonNull
	public BigDecimal M7;
	@NonNull
	public BigDecimal getM7() {
		M7 = scale(getM6().subtract(multiplyPercent(getWTstd2(true), getM2())));
		return M7;
	}
	
	/**
	 *結果(M8)
	 */
	@NonNull
	public BigDecimal  M8;
	@NonNull
	public BigDecimal getM8() {
		// body age: the age moved by half the distance of the fat ratio from the reference
		M8 = scale(getAge().add(divide(getF1_2(true).subtract(getBodyAgeCoefficient()), number(2))), 0);
		return M8;
	}
	
	/**
	 *骨骼肌肉量評估(M9)
	 */
	@NonNull
	public MuscleResult  M9 = null;	
	@NonNull
	public MuscleResult getM9() {
		BigDecimalWrapper rate = BigDecimalUtils.is(getM4());
		// Bounds are lower edges, as in getWTk_RESULT.
		if (rate.lt(number(80))) {
			M9 = MuscleResult.VERY_WEAK;
		} else if (rate.lt(number(90))) {
			M9 = MuscleResult.WEAK;
		} else if (rate.lt(number(110))) {
			M9 = MuscleResult.STANDARD;
		} else if (rate.lt(number(120))) {
			M9 = MuscleResult.STRONG;
		} else {
			M9 = MuscleResult.VERY_STRONG;
		}
		return M9;
	}
	
	/**
	 * 體型區間(M10)
	 */
	@NonNull
	public BodyTypeResult  M10 = null;	
	@NonNull
	public BodyTypeResult getM10() {
		// fat (F8) across, muscle (M9) down
		FatResult fat = getF8();
		MuscleResult muscle = getM9();
		// compareTo follows declaration order, so VERY_WEAK and WEAK map to column 0, STANDARD to
		// column 1, and STRONG and VERY_STRONG to column 2.
		int m = muscle.compareTo(MuscleResult.STANDARD) < 0 ? 0 : (muscle == MuscleResult.STANDARD ? 1 : 2);
		BodyTypeResult[] row;
		if (fat == FatResult.LOW) {
			row = new BodyTypeResult[]{BodyTypeResult.THIN_WEAK, BodyTypeResult.THIN_STD, BodyTypeResult.THIN_STRONG};
		} else if (fat == FatResult.STANDARD) {
			row = new BodyTypeResult[]{BodyTypeResult.NORMAL_WEAK, BodyTypeResult.NORMAL_STD, BodyTypeResult.NORMAL_STRONG};
		} else if (fat == FatResult.WARNING) {
			row = new BodyTypeResult[]{BodyTypeResult.FAT_WEAK, BodyTypeResult.MARGINAL_STD, BodyTypeResult.MARGINAL_STRONG};
		} else {
			// LITTLE_OBESITY and OBESITY both take this row.
			row = new BodyTypeResult[]{BodyTypeResult.FAT_WEAK, BodyTypeResult.FAT_STD, BodyTypeResult.FAT_STRONG};
		}
		M10 = row[m];
		return M10;
	}
	
	/**
	 * 體型建議(M11)
	 */
	@NonNull
	public BodyGuideResult  M11 = null;	
	@NonNull
	public BodyGuideResult getM11() {
		// one guide for each body type; the marginal and the fat ones share theirs
		BodyGuideResult[] guides = {BodyGuideResult.GUIDE1, BodyGuideResult.GUIDE2, BodyGuideResult.GUIDE3,
				BodyGuideResult.GUIDE4, BodyGuideResult.GUIDE5, BodyGuideResult.GUIDE6, BodyGuideResult.GUIDE7,
				BodyGuideResult.GUIDE8, BodyGuideResult.GUIDE8, BodyGuideResult.GUIDE9, BodyGuideResult.GUIDE9};
		// Indexed by BodyTypeResult.ordinal(), so the array must list one guide per constant in
		// declaration order; a new constant without an entry would throw
		// ArrayIndexOutOfBoundsException.
		M11 = guides[getM10().ordinal()];
		return M11;
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *合併身體水分與肥胖(T1-2)
	 */
	@NonNull
	public BigDecimal  T1;
	@NonNull
	public BigDecimal T2;
	@NonNull
	public BigDecimal getT1_2(boolean raw) {
		// Total body water (WC4) as a percent of weight; T1 stays unrounded.
		T1 = divide(getWC4(), getWeight(true)).multiply(number(100));
		T2 = scale(T1);
		return raw ? T1 : T2;
	}

	/**
	 * 標準身體總水分率(T3)
	 */
	@NonNull
	public BigDecimal T3;
	@NonNull
	public BigDecimal getT3() {
		// Standard water as a percent of the standard weight.
		T3 = scale(divide(getWC10(), getWTstd2(true)), true);
		return T3;
	}

	@NonNull
	public BigDecimal T4;
	@NonNull
	public BigDecimal getT4() {
		// A difference in percentage points, taken against the rounded T3.
		T4 = scale(getT1_2(true).subtract(getT3()));
		return T4;
	}

	@NonNull
	public BigDecimal T5;
	@NonNull
	public BigDecimal getT5() {
		// A ratio of two percents: T1 at 55.0 over T3 at 52.0 gives 105.8, which getT6 rates MUCH.
		T5 = scale(divide(getT1_2(true), getT3()), true);
		return T5;
	}

	/**
	 *水分量評估(T6)
	 *過多、標準、過少
	 */
	@NonNull
	public Amount T6=null; 	
	@NonNull
	public Amount getT6() {
		T6 = amount(getT5());
		return T6;
	}

	/**
	 * 水份重量(T7-8)
	 */
	@NonNull
	public BigDecimal T7;
	@NonNull
	public BigDecimal T8;
	@NonNull
	public BigDecimal getT7_8(boolean raw) {
		T7 = getWC4();
		T8 = scale(T7);
		return raw ? T7 : T8;
	}

	@NonNull
	public BigDecimal T9;
	@NonNull
	public BigDecimal getT9() {
		T9 = scale(getWC10());
		return T9;
	}

	@NonNull
	public BigDecimal T10;
	@NonNull
	public BigDecimal getT10() {
		// Kg of water above the standard amount; negative when below it.
		T10 = scale(getT7_8(true).subtract(getWC10()));
		return T10;
	}

	/**
	 *水份重量建議(T11)
	 */
	@NonNull
	public Amount T11 = null;	
	@NonNull
	public Amount getT11() {
		// Uses the same 95-to-105 band as getT6, but compares kg of water with the standard kg
		// instead of comparing percents.
		T11 = amount(scale(divide(getT7_8(true), getWC10()), true));
		return T11;
	}

	/**
	 *體細胞量(T12)
	 */
	@NonNull
	public BigDecimal T12;
	@NonNull
	public BigDecimal getT12(boolean raw) {
		// body cell mass: the intracellular water is about 70 % of it
		BigDecimal cells = divide(getWC8(), number("0.7"));
		T12 = scale(cells);
		return raw ? cells : T12;
	}

	/**
	 * 標準體細胞量(T13)
	 */
	@NonNull
	public BigDecimal T13;
	@NonNull
	public BigDecimal getT13() {
		// Standard fat-free mass times 0.57, using the rounded FFM_REF2.
		T13 = scale(getFFM_REF2().multiply(number("0.57")));
		return T13;
	}

	/**
	 * 理想體細胞量(T14)
	 */
	@NonNull
	public BigDecimal T14;
	@NonNull
	public BigDecimal getT14() {
		// Applies the same 0.57 factor to the fat-free mass of the ideal weight.
		T14 = scale(getWT4().multiply(getStandardCoefficient()).multiply(number("0.57")));
		return T14;
	}

	/**
	 *體細胞量評估(T15)
	 *過多、標準、過少
	 */
	@NonNull
	public Amount T15 =null; 	

	@NonNull
	public Amount getT15() {
		// T12 as a percent of T13: 30 against 31.0 gives 96.8, which is GOOD.
		T15 = amount(scale(divide(getT12(true), getT13()), true));
		return T15;
	}

	/**
	 * 體細胞量建議(T16)
	 */
	@NonNull
	public BigDecimal T16;
	@NonNull
	public BigDecimal getT16() {
		// Positive when the measured cell mass is below the standard; getT17 does the same against
		// the ideal.
		T16 = scale(getT13().subtract(getT12(true)));
		return T16;
	}

	@NonNull
	public BigDecimal T17;
	@NonNull
	public BigDecimal getT17() {
		T17 = scale(getT14().subtract(getT12(true)));
		return T17;
	}
	
///  B1~B12 基礎代謝相關	
	/**
	 * 脂肪重量差異(B1)
	 */
	@NonNull
	public BigDecimal B1;
	@NonNull
	public BigDecimal getB1() {
		// Fat mass minus the ideal fat mass; getTFAT gives the same difference with the sign
		// reversed.
		B1 = scale(getFCM3().subtract(getFMT3()));
		return B1;
	}

	/**
	 * 脂肪肌肉量差異(B2)
	 */
	@NonNull
	public BigDecimal B2;
	@NonNull
	public BigDecimal getB2() {
		// Soft lean mass minus the ideal soft lean mass; both sides use the 0.95 factor.
		B2 = scale(getMCM3().subtract(getMMT3()));
		return B2;
	}

	/**
	 * 基礎代謝參考值-男性(B3)
	 */
	@NonNull
	public BigDecimal B3;
	@NonNull
	public BigDecimal getB3() {
		// Harris-Benedict, men, kcal
		B3 = scale(number("66.47").add(getWeight(true).multiply(number("13.75"))).add(getHeight(true).multiply(number("5.003"))).subtract(getAge().multiply(number("6.755"))));
		return B3;
	}

	/**
	 * 基礎代謝參考值-女性(B4)
	 */
	@NonNull
	public BigDecimal B4;
	@NonNull
	public BigDecimal getB4() {
		// Harris-Benedict, women, kcal
		B4 = scale(number("655.1").add(getWeight(true).multiply(number("9.563"))).add(getHeight(true).multiply(number("1.850"))).subtract(getAge().multiply(number("4.676"))));
		return B4;
	}

	/**
	 * 推定基礎代謝-KJ(B5)
	 */
	@NonNull
	public BigDecimal B5;
	@NonNull
	public BigDecimal getB5() {
		// Basal rate of the measured fat-free mass, in whole kJ.
		B5 = kiloJoule(getFFM_1(true));
		return B5;
	}

	/**
	 * 推定基礎代謝-Kal(B6)
	 */
	@NonNull
	public BigDecimal B6;
	@NonNull
	public BigDecimal getB6(BigDecimal TEBV) {
		// Takes a kJ value from the caller. setDataAll passes getB5, so 6067 kJ gives 6067 / 4.184
		// = 1450.05…, stored as 1450.
		B6 = scale(divide(TEBV, KJ_PER_KCAL), 0);
		return B6;
	}
	/**
	 * 推定每日使用熱量-KJ(B7)
	 */
	@NonNull
	public BigDecimal B7;
	/**
	 * With INACTIVE, 6067 × 1.2 = 7280.4, stored as 7280.
	 */
	@NonNull
	public BigDecimal getB7() {
		// the basal rate raised by the activity level
		B7 = scale(getB5().multiply(BigDecimal.ONE.add(getActivityLevel().getFactor())), 0);
		return B7;
	}

	/**
	 * 代謝平衡(B8)
	 */
	@NonNull
	public BmrResult B8= null;	 	
	@NonNull
	public BmrResult getB8() {
		// The percent is rounded before the test, so 94.96 becomes 95.0 and counts as BALANCED; 95
		// and 105 are both BALANCED.
		BigDecimalWrapper rate = BigDecimalUtils.is(scale(divide(getB5(), getB9()), true));
		if (rate.lt(number(95))) {
			B8 = BmrResult.LACK;
		} else if (rate.gt(number(105))) {
			B8 = BmrResult.EXCEED;
		} else {
			B8 = BmrResult.BALANCED;
		}
		return B8;
	}
	/**
	 * 標準基礎代謝-KJ(B9)
	 */
	@NonNull
	public BigDecimal B9;
	@NonNull
	public BigDecimal getB9() {
		// Only FEMALE uses the getB4 formula, and only the chosen one of B3 and B4 is refreshed;
		// its kcal result becomes whole kJ.
		B9 = scale((GENDER == UserInfo.Gender.FEMALE ? getB4() : getB3()).multiply(KJ_PER_KCAL), 0);
		return B9;
	}
	/**
	 * 推定標準基礎代謝-KJ(B10)
	 */
	@NonNull
	public BigDecimal B10;
	@NonNull
	public BigDecimal getB10() {
		// The getB5 formula applied to the standard fat-free mass.
		B10 = kiloJoule(getFFM_REF2());
		return B10;
	}
	/**
	 * 推定理想基礎代謝-KJ(B11)
	 */
	@NonNull
	public BigDecimal B11;
	@NonNull
	public BigDecimal getB11() {
		// The ideal weight times the fat-free share gives the ideal fat-free mass.
		B11 = kiloJoule(getWT4().multiply(getStandardCoefficient()));
		return B11;
	}

	/**
	 * 理想基礎代謝-Kal(B12)
	 */
	@NonNull
	public BigDecimal B12;
	@NonNull
	public BigDecimal getB12() {
		B12 = scale(divide(getB11(), KJ_PER_KCAL), 0);
		return B12;
	}

	@NonNull
	public BigDecimal TWTk;
	@NonNull
	public BigDecimal getTWTk() {
		// Kg needed to reach the ideal weight: positive means gaining, negative means losing.
		TWTk = scale(getTWT().subtract(getWeight(true)));
		return TWTk;
	}
	
	@NonNull
	public BigDecimal TFAT;
	@NonNull
	public BigDecimal getTFAT() {
		TFAT = scale(getFMT3().subtract(getFCM3()));
		return TFAT;
	}
	
	@NonNull
	public BigDecimal TWT;
	@NonNull
	public BigDecimal getTWT() {
		// Holds the same value as WT4.
		TWT = getWT4();
		return TWT;
	}

	/**
	 * Set once in the constructor and read by every gender branch; no getter rereads the user's
	 * gender.
	 */
	@NonNull
	public UserInfo.Gender GENDER;
	@NonNull
	public BigDecimal AGE;
	@NonNull
	public BigDecimal HT;
	@NonNull
	public BigDecimal WT;
	@NonNull
	public BigDecimal WT_STD_K;
	/**
	 * Unrounded fat-free mass written by getFFM_1, as are FAT_X1 to FAT_X8.
	 */
	@NonNull
	public BigDecimal FFM;
	@NonNull
	public BigDecimal FAT_X1;
	@NonNull
	public BigDecimal FAT_X2;
	@NonNull
	public BigDecimal FAT_X3;
	@NonNull
	public BigDecimal FAT_X4;
	@NonNull
	public BigDecimal FAT_X5;
	@NonNull
	public BigDecimal FAT_X6;
	@NonNull
	public BigDecimal FAT_X7;
	@NonNull
	public BigDecimal FAT_X8;
	/**
	 * Water terms written by the getWC getters; WC6 and WC7 are set only as side effects of getWC5
	 * and getWC8.
	 */
	@NonNull
	public BigDecimal WC1;
	@NonNull
	public BigDecimal WC1a;
	@NonNull
	public BigDecimal WC2;
	@NonNull
	public BigDecimal WC3;
	@NonNull
	public BigDecimal WC4;
	@NonNull
	public BigDecimal WC5;
	@NonNull
	public BigDecimal WC6;
	@NonNull
	public BigDecimal WC7;
	@NonNull
	public BigDecimal WC8;
	@NonNull
	public BigDecimal WC9;
	@NonNull
	public BigDecimal WC10;
	@NonNull
	public BigDecimal FCM3;
	@NonNull
	public BigDecimal MCM3;
	@NonNull
	public BigDecimal TCW3;
	@NonNull
	public BigDecimal FMT3;
	@NonNull
	public BigDecimal MMT3;

	public BigDecimal getWC1() {
		// Called for its side effect of refreshing FAT_X1.
		getFFM_1(true);
		WC1 = FAT_X1;
		return WC1;
	}

	public BigDecimal getWC1a() {
		WC1a = getWC1().multiply(number("0.45"));
		return WC1a;
	}

	public BigDecimal getWC2() {
		WC2 = getWeight(true).multiply(number(GENDER != UserInfo.Gender.FEMALE ? "0.18" : "0.11"));
		return WC2;
	}

	public BigDecimal getWC3() {
		// A per-gender constant added as the intercept in getWC4.
		WC3 = number(GENDER != UserInfo.Gender.FEMALE ? "1.2" : "3.75");
		return WC3;
	}

	/**
	 * With an index of 60 and 70 kg, a man gets 0.45 × 60 + 70 × 0.18 + 1.2 = 27 + 12.6 + 1.2 =
	 * 40.8 kg.
	 */
	public BigDecimal getWC4() {
		// total body water in kg
		WC4 = getWC1a().add(getWC2()).add(getWC3());
		return WC4;
	}

	public BigDecimal getWC5() {
		// extracellular water, and its share of the weight
		WC5 = getWC4().multiply(number("0.38"));
		// WC6 is a percent of weight and is filled only when this method runs.
		WC6 = scale(divide(WC5, getWeight(true)), true);
		return WC5;
	}

	public BigDecimal getWC8() {
		// intracellular water, and its share of the weight
		WC8 = getWC4().subtract(getWC5());
		WC7 = scale(divide(WC8, getWeight(true)), true);
		return WC8;
	}

	public BigDecimal getWC9() {
		// A plain ratio to three decimals, not a percent. Since WC5 is 0.38 × WC4, it is 0.380 for
		// any non-zero WC4.
		WC9 = scale(divide(getWC5(), getWC4()), 3);
		return WC9;
	}

	public BigDecimal getWC10() {
		// the water of the standard fat-free mass
		WC10 = getFFM_REF2().multiply(number("0.73"));
		return WC10;
	}

	public BigDecimal getFCM3() {
		// The same value as F3, the rounded fat mass.
		FCM3 = getF3();
		return FCM3;
	}

	public BigDecimal getMCM3() {
		// soft lean mass: the fat-free mass without the bone
		MCM3 = scale(getFFM_1(true).multiply(number("0.95")));
		return MCM3;
	}

	public BigDecimal getWCM3() {
		// Rounded total water; unlike the getters around it, it stores no field.
		return scale(getWC4());
	}

	public BigDecimal getTCW3() {
		TCW3 = scale(getWC8());
		return TCW3;
	}

	public BigDecimal getFMT3() {
		// The ideal weight times the fat share (1 minus the fat-free coefficient) gives the ideal
		// fat mass.
		FMT3 = scale(getWT4().multiply(BigDecimal.ONE.subtract(getStandardCoefficient())));
		return FMT3;
	}

	public BigDecimal getMMT3() {
		// Ideal fat-free mass times the same 0.95 factor that getMCM3 uses.
		MMT3 = scale(getWT4().multiply(getStandardCoefficient()).multiply(number("0.95")));
		return MMT3;
	}

	
	@NonNull
	public Measurement getMeasurement() {
		return mMeasurement;
	}

	/**
	 * Fills the result fields by calling the getters; values reached only through other getters,
	 * such as M1, M2, M6 and the WC terms, are filled along the way. F4 is the only field assigned
	 * directly here.
	 */
	public void setDataAll() {
		getBMI_RESULT();
		getWTstd2(false);
		getWT4();
		getWT5();
		getWTk_RESULT();
		getZt();
		getFFM_1(false);
		getFT1();
		getFT2();
		getFT3();
		getFFM_REF2();
		getF1_2(false);
		getF3();
		F4 = getF4();
		getF5();
		getF6();
		getF7();
		getF8();
		getF9();
		getM3();
		getM4();
		getM5();
		getM7();
		getM8();
		getM9();
		getM10();
		getM11();
		getT1_2(false);
		getT4();
		getT6();
		getT7_8(false);
		getT9();
		getT10();
		getT11();
		getT12(false);
		getT14();
		getT15();
		getT16();
		getT17();
		getB1();
		getB2();
		getB6(getB5());
		getB7();
		getB8();
		getB10();
		getB12();
		getTWTk();
		getTFAT();
		getWC9();
		getTCW3();
	}

	/**
	 * 
	 * 轉換所有結果數值
	 * 
	 */
	public void stringToGson() {
		// Gson serialises the non-static, non-transient fields by reflection, including
		// mMeasurement and mActivityLevel; called before setDataAll, most result fields come out
		// null.
		Log.d(TAG, new Gson().toJson(this));
	}
}
