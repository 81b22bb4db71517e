/*
 * Builds a male body-fat table from age-dependent band widths and supplies male-specific constants
 * to the MeasurementAnalysis base. The constructor picks seven widths by age bracket, then turns
 * them into seven back-to-back percent ranges starting at 6.0. The fat-ratio threshold getters
 * read lower bounds from that table and return null while it is missing or has fewer than seven
 * rows. getF4 grades getF3 into seven FatBodyResult levels using fixed cut points.
 */
package net.talralio.ghealthh2_alone.sdk;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.Measurement;

/**
 * 남성 분석
 *
 */
public class MaleMeasurementAnalysis extends MeasurementAnalysis {

    /**
     * Seven band widths in percent, kept as strings and turned into BigDecimal in
     * makeFatRatioTable; they are set only by initIncreseArrByAge.
     */
    public ArrayList<String> increseArr;
    public ArrayList<FatRatioTableRow> fatRatioTable;

    protected MaleMeasurementAnalysis(Measurement measure, MeasurementAnalysisEnum.ActivityLevel level) {
        super(measure, level);
        // getAge comes from the base class, so the table can only be built after super has run;
        // until then the threshold getters below return null.
        this.initIncreseArrByAge();
    }

    /**
     * The brackets are 60 and over, 50 to 59, 40 to 59, 30 to 39 and under 30, tested from oldest
     * down with inclusive bounds. Only the first and last widths change: the first grows from 1.9
     * to 5.9 with age while the last shrinks from 15.0 to 11.0, so their sum stays at 16.9.
     */
    private void initIncreseArrByAge() {
        this.increseArr = new ArrayList<String>();

        if (BigDecimalUtils.is(getAge()).gte(number(60))) {
            increseArr.add("5.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("11.0");

        } else if (BigDecimalUtils.is(getAge()).gte(number(50))) {
            increseArr.add("4.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("12.0");

        } else if (BigDecimalUtils.is(getAge()).gte(number(40))) {
            increseArr.add("3.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("13.0");

        } else if (BigDecimalUtils.is(getAge()).gte(number(30))) {
            increseArr.add("2.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("14.0");

            // 30세 미만
        } else {
            increseArr.add("1.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("15.0");
        }

        makeFatRatioTable(increseArr);
    }

    /**
     * Each row runs from minValue to minValue plus its width, and the next row starts 0.1 higher.
     * Under 30 this gives 6.0-7.9, 8.0-11.9, 12.0-14.9, 15.0-19.9, 20.0-24.9, 25.0-29.9 and
     * 30.0-45.0. At 60 and over it gives 6.0-11.9 up to 34.0-45.0, so every bracket ends at 45.0.
     */
    private void makeFatRatioTable(ArrayList<String> item) {

        fatRatioTable = new ArrayList<FatRatioTableRow>();

        BigDecimal minValue = number("6.0");
        // The array holds one label per row. It has seven entries, so a width list longer than
        // seven would throw ArrayIndexOutOfBoundsException. The last two rows share a label.
        String[] result = new String[]{"", "낮음", "표준", "경계", "경도비만", "비만", "비만"};
        for (int i = 0; i < item.size(); i++) {

            FatRatioTableRow row = new FatRatioTableRow();
            // Levels are numbered from the loop index, so they run from 0 to 6.
            row.level = i + "단계";
            row.result = result[i];
            row.minValue = minValue;
            row.maxValue = minValue.add(number(item.get(i)));

            minValue = row.maxValue.add(number("0.1"));

            fatRatioTable.add(row);
        }
    }

    @Override
    public BigDecimal getWT_STD_K() {
        return number(22);

    }


    /* overriding super class functions */
    @Override
    protected BigDecimal getWeightBalanceCoefficient() {
        return number("15.0");
    }

    @Override
    protected BigDecimal getTargetWeightCoefficient() {
        return number(22);
    }

    @Override
    protected BigDecimal getBodyAgeCoefficient() {
        return number(20);
    }

    @Override
    protected BigDecimal getFatFreeCoefficient() {
        return number(0);
    }

    @Override
    protected BigDecimal getStandardCoefficient() {
        return number("0.85");
    }

    @Override
    protected BigDecimal getStandardMuscleMassCoefficient() {
        return number("0.559");
    }

    @Override
    protected BigDecimal getValidFatRatioPercentMin() {
        // This matches the first row's lower bound, and the maximum below matches the last row's
        // upper bound.
        return number("6.0");
    }

    @Override
    protected BigDecimal getValidFatRatioPercentMax() {
        return number("45.0");
    }


    @Override
    public ArrayList<FatRatioTableRow> getFatRatioTable() {
        return fatRatioTable;
    }


    /**
     * Each threshold getter returns the lower bound of one table row, rows 0 to 6 in order. For
     * under 30 that gives 6.0, 8.0, 12.0, 15.0, 20.0, 25.0 and 30.0. The size check keeps get from
     * going out of range.
     */
    @Override
    protected BigDecimal getLowFatRatioPercentCoefficient00() {
        BigDecimal value = null;
        if (this.fatRatioTable != null && this.fatRatioTable.size() >= 7) {
            value = this.fatRatioTable.get(0).minValue;
        }
        return value;
    }

    @Override
    protected BigDecimal getLowFatRatioPercentCoefficient01() {
        BigDecimal value = null;
        if (this.fatRatioTable != null && this.fatRatioTable.size() >= 7) {
            value = this.fatRatioTable.get(1).minValue;
        }
        return value;
    }

    @Override
    protected BigDecimal getStandardFatRatioPercentCoefficient00() {
        BigDecimal value = null;
        if (this.fatRatioTable != null && this.fatRatioTable.size() >= 7) {
            value = this.fatRatioTable.get(2).minValue;
        }
        return value;
    }

    @Override
    protected BigDecimal getStandardFatRatioPercentCoefficient01() {
        BigDecimal value = null;
        if (this.fatRatioTable != null && this.fatRatioTable.size() >= 7) {
            value = this.fatRatioTable.get(3).minValue;
        }
        return value;
    }

    @Override
    protected BigDecimal getWarningFatRatioPercentCoefficient() {
        BigDecimal value = null;
        if (this.fatRatioTable != null && this.fatRatioTable.size() >= 7) {
            value = this.fatRatioTable.get(4).minValue;
        }
        return value;
    }

    @Override
    protected BigDecimal getLittleObesityFatRatioPercentCoefficient() {
        BigDecimal value = null;
        if (this.fatRatioTable != null && this.fatRatioTable.size() >= 7) {
            value = this.fatRatioTable.get(5).minValue;
        }
        return value;
    }

    @Override
    protected BigDecimal getObesityFatRatioPercentCoefficient() {
        BigDecimal value = null;
        if (this.fatRatioTable != null && this.fatRatioTable.size() >= 7) {
            value = this.fatRatioTable.get(6).minValue;
        }
        return value;
    }


    /**
     * Only the 35 boundary is inclusive and all the others are strict. So an F3 of exactly 30
     * gives FATBODY_5, 35 gives FATBODY_7, and 12 or less gives FATBODY_1. A null F3 returns null.
     */
    @Override
    public MeasurementAnalysisEnum.FatBodyResult getF4() {
        BigDecimal f3 = this.getF3();
        if (f3 == null) {
            return null;
        }

        MeasurementAnalysisEnum.FatBodyResult result = null;

        if (BigDecimalUtils.is(f3).gte(number(35))) {
            result = MeasurementAnalysisEnum.FatBodyResult.FATBODY_7;
        } else if (BigDecimalUtils.is(f3).gt(number(30))) {
            result = MeasurementAnalysisEnum.FatBodyResult.FATBODY_6;
        } else if (BigDecimalUtils.is(f3).gt(number(25))) {
            result = MeasurementAnalysisEnum.FatBodyResult.FATBODY_5;
        } else if (BigDecimalUtils.is(f3).gt(number(20))) {
            result = MeasurementAnalysisEnum.FatBodyResult.FATBODY_4;
        } else if (BigDecimalUtils.is(f3).gt(number(15))) {
            result = MeasurementAnalysisEnum.FatBodyResult.FATBODY_3;
        } else if (BigDecimalUtils.is(f3).gt(number(12))) {
            result = MeasurementAnalysisEnum.FatBodyResult.FATBODY_2;
        } else {
            result = MeasurementAnalysisEnum.FatBodyResult.FATBODY_1;
        }

        return result;

    }

}
