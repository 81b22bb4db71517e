/*
 * Declares the input and result enums that MeasurementAnalysis reads and returns; for
 * BodyTypeResult and MuscleResult, declaration order matters because the analysis indexes or
 * compares them by position.
 */
package net.talralio.ghealthh2_alone.sdk;

import java.math.BigDecimal;

public class MeasurementAnalysisEnum {
    /**
     * Parsed from a string, so each factor is held exactly.
     */
    protected static BigDecimal number(final String str) {
        return new BigDecimal(str);
    }
    
    /**
     * getB7 multiplies the basal rate by 1 + factor, so INACTIVE gives 1.2 times the rate and
     * VERY_ACTIVE 1.725 times.
     */
    public enum ActivityLevel {
        INACTIVE(number("0.2")),
        LIGHTLY_ACTIVE(number("0.375")),
        MODERATELY_ACTIVE(number("0.555")),
        VERY_ACTIVE(number("0.725"));
    
        private final BigDecimal mFactor;
        
        ActivityLevel(BigDecimal factor) {
            mFactor = factor;
        }
        
        public BigDecimal getFactor() {
            return mFactor;
        }
    }

    /**
	 * 
	 *  BMI 結果分析區間
	 *  VERY_LOW: 身體過輕，不符合健康
	 *  UNDERWEIGHT: 身體過輕
	 *  NORMAL: 身體正常
	 *  OVERWEIGHT: 身體過胖
	 *  OBSES: 身體過胖
	 *  VERY_OBESE: 身體過胖，不符合健康
	 * 
	 */
	public enum BmiResult {
		VERY_LOW,
		UNDERWEIGHT,
		NORMAL,
		OVERWEIGHT,
		OBSES,
		VERY_OBESE,
	}

	/**
	 * 
	 * 體重區間
	 * 
	 *
	 */
	public enum WeightResult {
		VERY_LIGHT,
		LIGHT,
		NORMAL,
		OVERWEIGHT,
		ABOVE_OVERWEIGHT,
	}
	
	/**
	 * 脂肪體重評估區間 
	 *  
	 *
	 */
	public enum FatBodyResult {
		FATBODY_1,
		FATBODY_2,
		FATBODY_3,
		FATBODY_4,
		FATBODY_5,
		FATBODY_6,
		FATBODY_7,
	}

	public enum FatNutritionResult {
		WEAK, STANDARD, HIGH,
	}

	public enum FatResult {
		LOW, STANDARD, WARNING, LITTLE_OBESITY, OBESITY,
	}

	public enum FatLevelResult {
		FIRST, SECOND, THIRD, FOURTH, FIFTH , SIXTH,
	}

	
	/**
	 * getM10 compares these by declaration order, so the constants must stay ordered from weakest
	 * to strongest.
	 */
	public enum MuscleResult {
		VERY_WEAK, WEAK , STANDARD, STRONG , VERY_STRONG,
	}
	
	/**
	 *體型區間結果系列
	 *
	 */
	public enum BodyTypeResult {
		/**
		 * getM11 maps each constant to a guide by ordinal, so reordering or adding constants also
		 * requires changing its guide array.
		 */
		THIN_WEAK,
	    THIN_STD,
	    THIN_STRONG,
	    NORMAL_WEAK,
	    NORMAL_STD,
	    NORMAL_STRONG,
	    FAT_WEAK,
	    MARGINAL_STD,
	    MARGINAL_STRONG,
	    FAT_STD,
	    FAT_STRONG,
	}
	
	public enum BodyGuideResult {
		GUIDE1,
		GUIDE2,
		GUIDE3,
		GUIDE4,
		GUIDE5,
		GUIDE6,
		GUIDE7,
		GUIDE8,
		GUIDE9
	}

	/**
	 *  評估 : 過少   標準   過多
	 * 
	 */
	public enum Amount {
		/**
		 * amount() returns SHORT below 95 % of the standard, MUCH above 105 %, and GOOD from 95 to
		 * 105 inclusive.
		 */
		SHORT ,GOOD , MUCH,
	}
	
	public enum BmrResult {
		LACK, BALANCED , EXCEED,
	}

}
