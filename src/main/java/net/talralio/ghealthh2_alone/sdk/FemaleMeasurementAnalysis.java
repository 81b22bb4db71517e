/*
 * Supplies female-specific constants and an age-based body-fat ratio table to the shared
 * MeasurementAnalysis logic. Once the superclass constructor has run, the age picks seven band
 * widths, and makeFatRatioTable turns them into seven adjoining rows that start at 10.0. The
 * overridden fat-ratio coefficient getters return the lower bounds of these rows, or null while
 * there is no table. The other overrides return fixed numbers. getF4 sorts the value from getF3
 * into seven fat-body bands.
 */
package net.talralio.ghealthh2_alone.sdk;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.Measurement;

public class FemaleMeasurementAnalysis extends MeasurementAnalysis {

    public ArrayList<String> increseArr;
    public ArrayList<FatRatioTableRow> fatRatioTable;

    /**
     * The table depends on getAge(), so it is built here after the superclass constructor has
     * run, as in the male analysis.
     */
    protected FemaleMeasurementAnalysis(Measurement measurement, MeasurementAnalysisEnum.ActivityLevel activityLevel) {
        super(measurement, activityLevel);
        this.initIncreseArrByAge();
    }

    private void initIncreseArrByAge() {
        increseArr = new ArrayList<String>();
        // Ages are tested from the oldest band down, so an age of exactly 60 takes this branch and
        // 35 falls to the 30 branch. Per band, the first width rises and the last falls by 1.0, so
        // in every branch the widths sum to 44.4. With the six 0.1 gaps, the top row always ends
        // at 55.0, the valid maximum.
        if (BigDecimalUtils.is(getAge()).gte(number(60))) {
            increseArr.add("9.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");

            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("13.0");
        } else if (BigDecimalUtils.is(getAge()).gte(number(50))) {
            increseArr.add("8.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");

            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("14.0");
        } else if (BigDecimalUtils.is(getAge()).gte(number(40))) {
            increseArr.add("7.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");

            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("15.0");
        } else if (BigDecimalUtils.is(getAge()).gte(number(30))) {
            increseArr.add("6.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");

            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("16.0");
        } else {
            increseArr.add("5.9");
            increseArr.add("3.9");
            increseArr.add("2.9");
            increseArr.add("4.9");

            increseArr.add("4.9");
            increseArr.add("4.9");
            increseArr.add("17.0");
        }
        // Must run after increseArr is filled, because the row getters below read only the
        // finished table.
        makeFatRatioTable(increseArr);
    }

    private void makeFatRatioTable(ArrayList<String> increseArr) {
        fatRatioTable = new ArrayList<FatRatioTableRow>();
        int i;
        // Each row runs from minValue to minValue plus its width, and the next row starts 0.1
        // above that maximum. For ages 30 to 39 the rows start at 10.0, 17.0, 21.0, 24.0, 29.0,
        // 34.0 and 39.0, and the last ends at 55.0.
        BigDecimal minValue = number("10.0");
        // Labels are indexed by row, and row 0 gets an empty one. The array has seven entries, so
        // more than seven widths would make tempName[i] throw.
        String[] tempName = {"", "\ub0ae\uc74c", "\ud45c\uc900", "\uacbd\uacc4", "\uacbd\ub3c4\ube44\ub9cc",
                "\ube44\ub9cc", "\ube44\ub9cc"};
        FatRatioTableRow row;
        for (i = 0; i < increseArr.size(); i++) {
            row = new FatRatioTableRow();
            // The level text is the row index, from 0, followed by a fixed suffix.
            row.level = i + "\ub2e8\uacc4";
            row.result = tempName[i];
            row.minValue = minValue;
            row.maxValue = minValue.add(number(increseArr.get(i)));
            minValue = row.maxValue.add(number("0.1"));
            fatRatioTable.add(row);
        }
    }

    @Override
    public BigDecimal getWT_STD_K() {
        return number(21);
    }

    @Override
    protected BigDecimal getFatFreeCoefficient() {
        return number("2.3");
    }

    @Override
    protected BigDecimal getValidFatRatioPercentMin() {
        return number("10.0");
    }

    @Override
    protected BigDecimal getValidFatRatioPercentMax() {
        return number("55.0");
    }

    @Override
    protected BigDecimal getStandardFatRatioPercentCoefficient00() {
        // The size check guards the fixed indices 0 to 6. Before the constructor body has built
        // the table, the field is still null and this returns null, so callers must handle null.
        if ((fatRatioTable != null) && (fatRatioTable.size() >= 7)) {
            return fatRatioTable.get(2).minValue;
        }
        return null;

    }

    @Override
    protected BigDecimal getStandardFatRatioPercentCoefficient01() {
        if ((fatRatioTable != null) && (fatRatioTable.size() >= 7)) {
            return fatRatioTable.get(3).minValue;
        }
        return null;
    }

    @Override
    protected BigDecimal getLowFatRatioPercentCoefficient00() {
        if ((fatRatioTable != null) && (fatRatioTable.size() >= 7)) {
            // Always 10.0 once the table exists. The low coefficients come from rows 0 and 1, the
            // standard ones from rows 2 and 3, and warning, little obesity and obesity from rows
            // 4, 5 and 6.
            return fatRatioTable.get(0).minValue;
        }
        return null;
    }

    @Override
    protected BigDecimal getLowFatRatioPercentCoefficient01() {
        if ((fatRatioTable != null) && (fatRatioTable.size() >= 7)) {
            return fatRatioTable.get(1).minValue;
        }
        return null;
    }

    @Override
    public ArrayList<FatRatioTableRow> getFatRatioTable() {
        return fatRatioTable;
    }

    @Override
    protected BigDecimal getBodyAgeCoefficient() {
        return number(22);
    }

    @Override
    public MeasurementAnalysisEnum.FatBodyResult getF4() {
        BigDecimal F3Value = getF3();
        // A null from getF3 is passed on rather than classified.
        if (F3Value == null) {
            return null;
        }
        // Only the top band uses gte and the others are strict, so 45 gives FATBODY_7, 40 gives
        // FATBODY_5, and 20 or less gives FATBODY_1.
        if (BigDecimalUtils.is(F3Value).gte(number(45)))
            return MeasurementAnalysisEnum.FatBodyResult.FATBODY_7;
        else if (BigDecimalUtils.is(F3Value).gt(number(40)))
            return MeasurementAnalysisEnum.FatBodyResult.FATBODY_6;
        else if (BigDecimalUtils.is(F3Value).gt(number(35)))
            return MeasurementAnalysisEnum.FatBodyResult.FATBODY_5;
        else if (BigDecimalUtils.is(F3Value).gt(number(30)))
            return MeasurementAnalysisEnum.FatBodyResult.FATBODY_4;
        else if (BigDecimalUtils.is(F3Value).gt(number(25)))
            return MeasurementAnalysisEnum.FatBodyResult.FATBODY_3;
        else if (BigDecimalUtils.is(F3Value).gt(number(20)))
            return MeasurementAnalysisEnum.FatBodyResult.FATBODY_2;
        else
            return MeasurementAnalysisEnum.FatBodyResult.FATBODY_1;
    }

    @Override
    protected BigDecimal getObesityFatRatioPercentCoefficient() {
        if ((fatRatioTable != null) && (fatRatioTable.size() >= 7)) {
            // 42.0 for ages 60 and over, 38.0 for ages under 30.
            return fatRatioTable.get(6).minValue;
        }
        return null;
    }

    @Override
    protected BigDecimal getLittleObesityFatRatioPercentCoefficient() {
        if ((fatRatioTable != null) && (fatRatioTable.size() >= 7)) {
            return fatRatioTable.get(5).minValue;
        }
        return null;
    }

    @Override
    protected BigDecimal getWarningFatRatioPercentCoefficient() {
        if ((fatRatioTable != null) && (fatRatioTable.size() >= 7)) {
            return fatRatioTable.get(4).minValue;
        }
        return null;
    }

    @Override
    protected BigDecimal getTargetWeightCoefficient() {
        return number(21);
    }

    @Override
    protected BigDecimal getStandardCoefficient() {
        return number("0.77");
    }

    @Override
    protected BigDecimal getStandardMuscleMassCoefficient() {
        return number("0.545");
    }

    @Override
    protected BigDecimal getWeightBalanceCoefficient() {
        return number("23.0");
    }
}
