/*
 * Formats chart value labels as whole numbers: %.0f rounds the float, so 123.6 is shown as "124".
 */
package com.lorvevan.elvasense.main.chart.data;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format("%.0f", value).toString();
    }
}
