package net.talralio.ghealthh2_alone.sdk;

import android.support.annotation.NonNull;

import java.math.BigDecimal;
import java.util.ArrayList;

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

/**
 * Abstract base for a measurement's results. Subclasses supply every coefficient and the fat-ratio
 * table through the abstract methods below. The public fields and getters below carry the shared
 * results. The constructor is protected, so outside code gets instances through the static
 * newInstance and makeByGender methods.
 */
public abstract class MeasurementAnalysis {

	private static final String TAG = "MeasurementAnalysis";

	/**
	 * Private, so even subclasses reach the measurement only through getMeasurement.
	 */
	private Measurement mMeasurement;

	/**
	 * Private, so even subclasses reach the activity level only through getActivityLevel.
	 */
	private ActivityLevel mActivityLevel;

	/**
	 * These BigDecimal helpers are static and protected, so subclasses can use them without an
	 * instance, for example while building their own coefficient constants.
	 */
	@NonNull
	protected static BigDecimal number(final String str) {
		throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
	}
	
	@NonNull
	protected static BigDecimal number(int i) {
		throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
	}
	
	@NonNull
	protected static BigDecimal scale(@NonNull BigDecimal x) {
		throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
	}
	
	@NonNull
	protected static BigDecimal scale(@NonNull BigDecimal x, boolean percent) {
		throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
	}
	
	@NonNull
	protected static BigDecimal scale(@NonNull BigDecimal x, int scale) {
		throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
	}
	
	@NonNull
	protected static BigDecimal divide(@NonNull BigDecimal x, @NonNull BigDecimal y) {
		throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
	}
	
	@NonNull
	protected static BigDecimal multiplyPercent(@NonNull BigDecimal x, @NonNull BigDecimal percent) {
		throw new Error("Unresolved compilation problem: \n\tNonNull cannot be resolved to a type\n");
	}

	/**
	 * Coefficient hooks that every concrete subclass must implement. The base class gives none of
	 * them a default value.
	 */
	protected abstract BigDecimal getValidFatRatioPercentMax();

	protected abstract BigDecimal getValidFatRatioPercentMin();
	
	protected abstract BigDecimal getStandardCoefficient();
	
	protected abstract BigDecimal getTargetWeightCoefficient();
	
	protected abstract BigDecimal getFatFreeCoefficient();
	
	protected abstract BigDecimal getWeightBalanceCoefficient();
	
	protected abstract BigDecimal getStandardMuscleMassCoefficient();
	
	protected abstract BigDecimal getBodyAgeCoefficient();

	protected abstract BigDecimal getObesityFatRatioPercentCoefficient();
	
	protected abstract BigDecimal getLittleObesityFatRatioPercentCoefficient();
	
	protected abstract BigDecimal getWarningFatRatioPercentCoefficient();
	
	protected abstract BigDecimal getStandardFatRatioPercentCoefficient00();

	protected abstract BigDecimal getStandardFatRatioPercentCoefficient01();

	protected abstract BigDecimal getLowFatRatioPercentCoefficient00();

	protected abstract BigDecimal getLowFatRatioPercentCoefficient01();

	/**
	 * Public, unlike the protected coefficient hooks above, so callers outside the class hierarchy
	 * can read this coefficient too. The separate public field WT_STD_K has the same name.
	 */
	public abstract BigDecimal getWT_STD_K();


	/**
	 * Non-static inner class. Creating a row needs an enclosing analysis, as in analysis.new
	 * FatRatioTableRow(), and each row keeps a reference to that instance. minValue and maxValue
	 * are BigDecimal values, so compare them with compareTo rather than equals. equals also
	 * compares scale, so 2.0 and 2.00 are not equal under equals.
	 */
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
			throw new Error("Unresolved compilation problems: \n\tThe import android cannot be resolved\n\tThe import com.HJ cannot be resolved\n\tThe import com.google cannot be resolved\n\tThe import net.talralio.ghealthh2_alone.model cannot be resolved\n\tThe import org.joda cannot be resolved\n\tThe import org.joda cannot be resolved\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tYears cannot be resolved\n\tDateTime cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tDateTime cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tGson cannot be resolved to a type\n\tGson cannot be resolved to a type\n");
		}
		
		@Override
		public String toString() {
			throw new Error("Unresolved compilation problem: \n");
		}
	}
	
	@NonNull
	public abstract ArrayList<FatRatioTableRow> getFatRatioTable();
	
	/**
	 * This form takes no ActivityLevel. The two-argument form and makeByGender take the level
	 * explicitly.
	 */
	public static MeasurementAnalysis newInstance(Measurement measurement) {
		throw new Error("Unresolved compilation problem: \n\tMeasurement cannot be resolved to a type\n");
	}

	public static MeasurementAnalysis newInstance(Measurement measurement, ActivityLevel activityLevel) {
		throw new Error("Unresolved compilation problem: \n\tMeasurement cannot be resolved to a type\n");
	}
	
	public static MeasurementAnalysis makeByGender(Measurement measurement, ActivityLevel activityLevel) {
		throw new Error("Unresolved compilation problems: \n\tMeasurement cannot be resolved to a type\n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n");
	}

	protected MeasurementAnalysis(@NonNull Measurement measurement, @NonNull ActivityLevel activityLevel) {
		throw new Error("Unresolved compilation problems: \n\tThe import android cannot be resolved\n\tThe import com.HJ cannot be resolved\n\tThe import com.google cannot be resolved\n\tThe import net.talralio.ghealthh2_alone.model cannot be resolved\n\tThe import org.joda cannot be resolved\n\tThe import org.joda cannot be resolved\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tNonNull cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tYears cannot be resolved\n\tDateTime cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tDateTime cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tGson cannot be resolved to a type\n\tGson cannot be resolved to a type\n");
	}

	public ActivityLevel getActivityLevel() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	@NonNull
	public UserInfo getUser() {
		throw new Error("Unresolved compilation problem: \n\tMeasurement cannot be resolved to a type\n");
	}

	@NonNull
	public BigDecimal getAge(){
		throw new Error("Unresolved compilation problems: \n\tYears cannot be resolved\n\tDateTime cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n\tDateTime cannot be resolved to a type\n");
	}
	
	@NonNull
	public BigDecimal getWT() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private BigDecimal getWeight(boolean raw) {
		throw new Error("Unresolved compilation problem: \n\tMeasurement cannot be resolved to a type\n");
	}
	
	@NonNull
	public BigDecimal getHT() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private BigDecimal getHeight(boolean raw) {
		throw new Error("Unresolved compilation problem: \n\tMeasurement cannot be resolved to a type\n");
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
		throw new Error("Unresolved compilation problem: \n");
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
		throw new Error("Unresolved compilation problem: \n");
	}

	
	/**
	 * 標準體重估算
	 */
	@NonNull
	public BigDecimal WTstd2;
	@NonNull
	public BigDecimal getWTstd2(boolean raw) {
		throw new Error("Unresolved compilation problem: \n");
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
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 肥胖判定
	 */
	@NonNull
	public BigDecimal WT5;
	@NonNull
	public BigDecimal getWT5() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	
	/**
	 * 標準體重率(WTk-INDEX)
	 * 體重評估
	 */
	@NonNull
	public BigDecimal WTk_INDEX;
	@NonNull
	public BigDecimal getWTk_INDEX() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 標準體重率評估(WTk RESULT)
	 */
	@NonNull
	public WeightResult WTk_RESULT =  null;
	@NonNull
	public WeightResult getWTk_RESULT() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 肥胖度(ZT)
	 * 體重評估
	 */
	@NonNull
	public BigDecimal ZT;
	@NonNull
	public BigDecimal getZt() {
		throw new Error("Unresolved compilation problem: \n\tMeasurement cannot be resolved to a type\n");
	}
	
	/**
	 * 脂肪密度(FFM_1)
	 */
	@NonNull
	public BigDecimal FFM1;
	@NonNull
	public BigDecimal getFFM_1(boolean raw) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 標準體重評估(FT-1)
	 * 體脂肪評估
	 */
	@NonNull
	public BigDecimal FT1;
	@NonNull
	public BigDecimal getFT1() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 體脂肪率標準體重(FT-2)
	 */
	@NonNull
	public BigDecimal FT2;
	@NonNull
	public BigDecimal getFT2() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 體重理想率(FT-3)
	 */
	@NonNull
	public BigDecimal FT3;
	@NonNull
	public BigDecimal getFT3() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * REF-2(FFM REF2)
	 */
	@NonNull
	public BigDecimal FFM_REF2;
	@NonNull
	public BigDecimal getFFM_REF2() {
		throw new Error("Unresolved compilation problem: \n");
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
		throw new Error("Unresolved compilation problem: \n");
	}
	
	
	
	/**
	 *  脂肪重量(F-3)
	 */
	@NonNull
	public BigDecimal  F3;
	@NonNull
	public BigDecimal getF3() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public boolean isFatRatioValid() {
		throw new Error("Unresolved compilation problems: \n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n\tHJ_Debug cannot be resolved\n");
	}
	
	/**
	 *  理想體重與目前體重差異(F-5)
	 *  體重評估
	 */
	@NonNull
	public BigDecimal  F5;
	@NonNull
	public BigDecimal getF5() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 *  體脂肪差異(F-6)
	 */
	@NonNull
	public BigDecimal  F6;
	@NonNull
	public BigDecimal getF6() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 *  脂肪營養度評估(F7)
	 */
	@NonNull
	public FatNutritionResult F7 = null;
	@NonNull
	public FatNutritionResult getF7() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 *  脂肪評估(F8)
	 */
	@NonNull
	public FatResult F8 = null;
	@NonNull
	public FatResult getF8() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 *  肥胖檢測結果(F9)
	 */
	@NonNull
	public FatLevelResult F9 = null;
	@NonNull
	public FatLevelResult getF9() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public FatBodyResult F4;
	
	public abstract FatBodyResult getF4();
	
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 骨格筋率(M1)
	 */
	@NonNull
	public BigDecimal M1;
	@NonNull
	public BigDecimal getM1() {
		throw new Error("Unresolved compilation problem: \n");
	}
	

	/**
	 * 標準骨格筋率(M2)
	 */
	@NonNull
	public BigDecimal M2;
	@NonNull
	public BigDecimal getM2() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 骨骼肌肉量差異(M3)
	 */
	@NonNull
	public BigDecimal M3;
	@NonNull
	public BigDecimal getM3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 骨骼肌肉量基礎率(M4)
	 */
	@NonNull
	public BigDecimal M4;
	@NonNull
	public BigDecimal getM4() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 體重平衡度(M5)
	 */
	@NonNull
	public BigDecimal M5;
	@NonNull
	public BigDecimal getM5() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	@NonNull
	public BigDecimal M6;
	@NonNull
	public BigDecimal getM6() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 骨骼肌肉量差異(M7)
	 */
	@NonNull
	public BigDecimal M7;
	@NonNull
	public BigDecimal getM7() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 *結果(M8)
	 */
	@NonNull
	public BigDecimal  M8;
	@NonNull
	public BigDecimal getM8() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 *骨骼肌肉量評估(M9)
	 */
	@NonNull
	public MuscleResult  M9 = null;	
	@NonNull
	public MuscleResult getM9() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 體型區間(M10)
	 */
	@NonNull
	public BodyTypeResult  M10 = null;	
	@NonNull
	public BodyTypeResult getM10() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 體型建議(M11)
	 */
	@NonNull
	public BodyGuideResult  M11 = null;	
	@NonNull
	public BodyGuideResult getM11() {
		throw new Error("Unresolved compilation problem: \n");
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
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 標準身體總水分率(T3)
	 */
	@NonNull
	public BigDecimal T3;
	@NonNull
	public BigDecimal getT3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@NonNull
	public BigDecimal T4;
	@NonNull
	public BigDecimal getT4() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@NonNull
	public BigDecimal T5;
	@NonNull
	public BigDecimal getT5() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 *水分量評估(T6)
	 *過多、標準、過少
	 */
	@NonNull
	public Amount T6=null; 	
	@NonNull
	public Amount getT6() {
		throw new Error("Unresolved compilation problem: \n");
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
		throw new Error("Unresolved compilation problem: \n");
	}

	@NonNull
	public BigDecimal T9;
	@NonNull
	public BigDecimal getT9() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@NonNull
	public BigDecimal T10;
	@NonNull
	public BigDecimal getT10() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 *水份重量建議(T11)
	 */
	@NonNull
	public Amount T11 = null;	
	@NonNull
	public Amount getT11() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 *體細胞量(T12)
	 */
	@NonNull
	public BigDecimal T12;
	@NonNull
	public BigDecimal getT12(boolean raw) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 標準體細胞量(T13)
	 */
	@NonNull
	public BigDecimal T13;
	@NonNull
	public BigDecimal getT13() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 理想體細胞量(T14)
	 */
	@NonNull
	public BigDecimal T14;
	@NonNull
	public BigDecimal getT14() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 *體細胞量評估(T15)
	 *過多、標準、過少
	 */
	@NonNull
	public Amount T15 =null; 	

	@NonNull
	public Amount getT15() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 體細胞量建議(T16)
	 */
	@NonNull
	public BigDecimal T16;
	@NonNull
	public BigDecimal getT16() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@NonNull
	public BigDecimal T17;
	@NonNull
	public BigDecimal getT17() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
///  B1~B12 基礎代謝相關	
	/**
	 * 脂肪重量差異(B1)
	 */
	@NonNull
	public BigDecimal B1;
	@NonNull
	public BigDecimal getB1() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 脂肪肌肉量差異(B2)
	 */
	@NonNull
	public BigDecimal B2;
	@NonNull
	public BigDecimal getB2() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 基礎代謝參考值-男性(B3)
	 */
	@NonNull
	public BigDecimal B3;
	@NonNull
	public BigDecimal getB3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 基礎代謝參考值-女性(B4)
	 */
	@NonNull
	public BigDecimal B4;
	@NonNull
	public BigDecimal getB4() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 推定基礎代謝-KJ(B5)
	 */
	@NonNull
	public BigDecimal B5;
	@NonNull
	public BigDecimal getB5() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 推定基礎代謝-Kal(B6)
	 */
	@NonNull
	public BigDecimal B6;
	/**
	 * The only B getter that takes an argument. Callers must supply TEBV themselves.
	 */
	@NonNull
	public BigDecimal getB6(BigDecimal TEBV) {
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * 推定每日使用熱量-KJ(B7)
	 */
	@NonNull
	public BigDecimal B7;
	@NonNull
	public BigDecimal getB7() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 代謝平衡(B8)
	 */
	@NonNull
	public BmrResult B8= null;	 	
	@NonNull
	public BmrResult getB8() {
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * 標準基礎代謝-KJ(B9)
	 */
	@NonNull
	public BigDecimal B9;
	@NonNull
	public BigDecimal getB9() {
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * 推定標準基礎代謝-KJ(B10)
	 */
	@NonNull
	public BigDecimal B10;
	@NonNull
	public BigDecimal getB10() {
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * 推定理想基礎代謝-KJ(B11)
	 */
	@NonNull
	public BigDecimal B11;
	@NonNull
	public BigDecimal getB11() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 理想基礎代謝-Kal(B12)
	 */
	@NonNull
	public BigDecimal B12;
	@NonNull
	public BigDecimal getB12() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@NonNull
	public BigDecimal TWTk;
	@NonNull
	public BigDecimal getTWTk() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	@NonNull
	public BigDecimal TFAT;
	@NonNull
	public BigDecimal getTFAT() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	@NonNull
	public BigDecimal TWT;
	@NonNull
	public BigDecimal getTWT() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Typed UserInfo.Gender, whose constants also include UNKNOWN, not just MALE and FEMALE.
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
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC1a() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC2() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC4() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC5() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC8() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC9() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWC10() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getFCM3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getMCM3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getWCM3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getTCW3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getFMT3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BigDecimal getMMT3() {
		throw new Error("Unresolved compilation problem: \n");
	}

	
	@NonNull
	public Measurement getMeasurement() {
		throw new Error("Unresolved compilation problems: \n\tMeasurement cannot be resolved to a type\n\tMeasurement cannot be resolved to a type\n");
	}

	public void setDataAll() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 
	 * 轉換所有結果數值
	 * 
	 */
	public void stringToGson() {
		throw new Error("Unresolved compilation problems: \n\tGson cannot be resolved to a type\n\tGson cannot be resolved to a type\n");
	}
}
