/*
 * Draws measured values for one chosen event filter as a bubble chart across days and, once a
 * bubble is tapped, as a bar chart over that day's hours. onCreate reads the user settings,
 * configures both charts, hands the user id, token, unit and a 90 period to the presenter, asks it
 * for data, and then selects the all filter. Each filter tap stores eventType and calls
 * presenter.loadBubbleData, which calls back showBubbleView or showBubbleAllView. A bubble tap
 * calls presenter.loadBarChartData, which calls back showBarView or showBarAllView. The fields
 * eventType and unitString are shared by every later step: colors, limit lines, value text and
 * labels all read them.
 */
package com.lorvevan.elvasense.main.chart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.chart.data.ChartData;
import com.lorvevan.elvasense.main.chart.data.ChartRepositoryImp;
import com.lorvevan.elvasense.main.chart.data.ValueFormatter;
import com.lorvevan.elvasense.settings.statistics.NewSettingStatisticsActivity;
import com.lorvevan.elvasense.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as both the presenter's view and the bubble chart's selection listener, so data arrives
 * through the show callbacks and taps arrive through onValueSelected and onNothingSelected.
 */
public class BubbleChartActivity extends AppCompatActivity implements ChartContract.ActivityView, OnChartValueSelectedListener {

    @BindView(R.id.hs_type)
    HorizontalScrollView hs_type;

    @BindView(R.id.tv_all)
    TextView tv_all;

    @BindView(R.id.tv_before_eat)
    TextView tv_before_eat;

    @BindView(R.id.tv_after_eat)
    TextView tv_after_eat;

    @BindView(R.id.tv_before_sleep)
    TextView tv_before_sleep;

    @BindView(R.id.tv_etc)
    TextView tv_etc;

    @BindView(R.id.tv_not_eat)
    TextView tv_not_eat;

    @BindView(R.id.tv_date_result_value)
    TextView tv_date_result_value;

    @BindView(R.id.tv_average_value)
    TextView tv_average_value;

    @BindView(R.id.bubbleChart)
    BubbleChart bubbleChart;

    @BindView(R.id.barChart)
    BarChart barChart;

    /**
     * Created and wired in onCreate before any other method can use it; every data load and every
     * reference-value lookup goes through it.
     */
    private ChartContract.Presenter presenter;
    /**
     * eventType holds the current filter code and is set only in initType; getChartColor, the
     * limit lines and the result text read it later, so it must be set before the presenter's
     * callbacks arrive.
     */
    private String userid, token, unitString, eventType;
    /**
     * Kept as a field because showLimitLine reads the unit from it again on each call.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_chart);
        ButterKnife.bind(this);

        // The presenter gets its view and database helper before any load call, because the loads
        // below report back through this activity.
        presenter = new ChartPresenterImp(new ChartRepositoryImp());
        presenter.setActivityView(this);
        presenter.setDBHelper(new SmartDBHelper(this));

        // Missing keys fall back to defaults, so a user who has never logged in runs with the id
        // "anonymous", an empty token and the unit mg/dL.
        prefs = getSharedPreferences("ELVASENSE", 0);
        userid = prefs.getString("userEmail", "anonymous");
        token = prefs.getString("token", "");
        unitString = prefs.getString("userUnit", "mg/dL");
        // The unit goes to the presenter before getNewChartData so that the data it returns is
        // built for the same unit that this activity uses to format text.
        presenter.setUnit(unitString);

        // Both charts are configured before any data is requested, so the callbacks that later set
        // data find listeners, axes and legends already in place.
        initUnitView();
        initBubbleChart();
        initBarChart();

        presenter.setUserId(userid);
        presenter.setAccessToken(token);
        presenter.setPeriod(90);
        presenter.getNewChartData();

        // Runs after getNewChartData and selects the all filter, which sets eventType and requests
        // the first bubble data.
        initType("aa");
    }

    private void initUnitView() {
        TextView tv_unit = findViewById(R.id.tv_unit);
        tv_unit.setText(unitString);
    }

    @OnClick(R.id.btn_statistics)
    void clickStatistics() {
        startActivity(new Intent(this, NewSettingStatisticsActivity.class));
    }

    @OnClick(R.id.tv_all)
    void clickAll() {
        initType("aa");
    }

    @OnClick(R.id.tv_not_eat)
    void clickNotEat() {
        initType("00");
    }

    @OnClick(R.id.tv_before_eat)
    void clickBeforeEat() {
        initType("b0");
    }

    @OnClick(R.id.tv_after_eat)
    void clickAfterEat() {
        initType("a0");
    }

    @OnClick(R.id.tv_before_sleep)
    void clickBeforeSleep() {
        initType("b4");
    }

    @OnClick(R.id.tv_etc)
    void clickEtc() {
        initType("90");
    }

    /**
     * Handles every filter button: it stores the code, clears all highlights, highlights the
     * matching label, scrolls the strip so PHLib.goCenter can place that label, then reloads
     * bubble data. A code with no matching branch leaves no label highlighted but still triggers
     * the load.
     */
    private void initType(String eventType) {
        this.eventType = eventType;

        // All six backgrounds are cleared first so that exactly one label shows as selected after
        // a known code is chosen.
        initDefault();

        if(eventType.equals("aa")) {
            initSelect(tv_all);
            hs_type.smoothScrollTo(PHLib.goCenter(this, tv_all), 0);
        } else if(eventType.equals("00")) {
            initSelect(tv_not_eat);
            hs_type.smoothScrollTo(PHLib.goCenter(this, tv_not_eat), 0);
        } else if(eventType.equals("b0")) {
            initSelect(tv_before_eat);
            hs_type.smoothScrollTo(PHLib.goCenter(this, tv_before_eat), 0);
        } else if(eventType.equals("a0")) {
            initSelect(tv_after_eat);
            hs_type.smoothScrollTo(PHLib.goCenter(this, tv_after_eat), 0);
        } else if(eventType.equals("b4")) {
            initSelect(tv_before_sleep);
            hs_type.smoothScrollTo(PHLib.goCenter(this, tv_before_sleep), 0);
        } else if(eventType.equals("90")) {
            initSelect(tv_etc);
            hs_type.smoothScrollTo(PHLib.goCenter(this, tv_etc), 0);
        }

        // Always runs last, so the chart reload happens even when the same filter is tapped again.
        presenter.loadBubbleData(eventType);
    }

    private void initDefault() {
        tv_all.setBackground(null);
        tv_not_eat.setBackground(null);
        tv_before_eat.setBackground(null);
        tv_after_eat.setBackground(null);
        tv_before_sleep.setBackground(null);
        tv_etc.setBackground(null);
    }

    private void initSelect(TextView tv) {
        // Gives the selected label the solid green circle drawable; initDefault is what removes it
        // again.
        tv.setBackground(getResources().getDrawable(R.drawable.layout_edge_circle_green_solid));
    }

    /**
     * Dragging stays on while scaling and pinch zoom are off, so the user can pan sideways but the
     * visible width stays at the seven x units set when data arrives. The legend is configured and
     * then disabled, and the right axis is off, so only the left axis shows values.
     */
    private void initBubbleChart() {
        bubbleChart.getDescription().setEnabled(false);
        bubbleChart.setOnChartValueSelectedListener(this);
        bubbleChart.setDrawGridBackground(false);
        bubbleChart.setTouchEnabled(true);
        bubbleChart.setDragEnabled(true);
        bubbleChart.setScaleEnabled(false);
        bubbleChart.setMaxVisibleValueCount(200);
        bubbleChart.setPinchZoom(false);

        Legend l = bubbleChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);

        YAxis yLeftAxis = bubbleChart.getAxisLeft();
        // These paddings only apply while the axis range is automatic; once data arrives, the
        // range is fixed to 0 and maxY.
        yLeftAxis.setSpaceTop(30f);
        yLeftAxis.setSpaceBottom(30f);
        yLeftAxis.setDrawZeroLine(false);
        yLeftAxis.setDrawAxisLine(false);
        yLeftAxis.setDrawGridLines(false);
        yLeftAxis.setGridColor(getResources().getColor(R.color.black_ee));

        YAxis yRightAxis = bubbleChart.getAxisRight();
        yRightAxis.setEnabled(false);

        bubbleChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * Granularity 1 on the x axis stops labels at fractional steps; the x range and label
     * formatter are replaced later by the bar callbacks, which use millisecond time values.
     */
    private void initBarChart() {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);

        XAxis xLabels = barChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setGranularity(1f);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = barChart.getLegend();
        l.setEnabled(false);
    }

    @OnClick(R.id.ib_left)
    void clickBack() {
        onBackPressed();
    }

    /**
     * Builds the result line from the x-axis label at index 89, using whatever formatter the last
     * bubble load installed, plus the event name for the current filter, then shows the
     * presenter's average in the unit's format.
     */
    @Override
    public void showAverageView(float value, String unitString) {
        String result = bubbleChart.getXAxis().getValueFormatter().getFormattedValue(89, bubbleChart.getXAxis());
        String date_result_unit = getResources().getString(R.string.chart_result);
        String date = PHLib.getStrEvent(getApplicationContext(), eventType);
        tv_date_result_value.setText(result + " " + date + " " + date_result_unit);

        String valStr = getValStr(value);
        tv_average_value.setText(valStr);
    }

    /**
     * Turns a reading into display text using the unit's own bounds from PHCommon. Values above
     * zero but under the minimum become "LOW", values over the maximum become "HIGH", and anything
     * else is formatted. For example, in mg/dL 123.6 gives "124", and in the other unit 5.46 gives
     * "5.5". A value of exactly 0 skips the LOW check and formats as "0" or "0.0".
     */
    private String getValStr(float val) {
        String valStr = "";
        if(unitString.equals(StringUtils.UNIT_MGDL)) {
            if (val > 0 && val < PHCommon.nMinGlcMeasure) {
                valStr = "LOW";
            } else if (val > PHCommon.nMaxGlcMeasure) {
                valStr = "HIGH";
            } else {
                valStr = String.format("%.0f", val).toString();
            }
        } else {
            if (val > 0 && val < PHCommon.fMinGlcMeasure) {
                valStr = "LOW";
            } else if (val > PHCommon.fMaxGlcMeasure) {
                valStr = "HIGH";
            } else {
                valStr = String.format("%.1f", val).toString();
            }
        }

        return valStr;
    }

    @Override
    public void showBubbleView(ArrayList<BubbleEntry> values, String pattern, List<ChartData> list, float maxY) {
        setBubbleData(values, pattern, list, maxY);
    }

    @Override
    public void showBubbleAllView(ArrayList<BubbleEntry> values, ArrayList<BubbleEntry> allValues, ArrayList<BubbleEntry> notEatValues, ArrayList<BubbleEntry> beforeEatValues, ArrayList<BubbleEntry> afterEatValues, ArrayList<BubbleEntry> beforeSleepValues, ArrayList<BubbleEntry> etcValues, String pattern, List<ChartData> list, float maxY) {
        if (bubbleChart.getData() != null) {
            BubbleData data = (BubbleData) bubbleChart.getData();
            data.clearValues();
        }

        // Limits the viewport to seven x units, so a long range of days is panned rather than
        // squeezed into one screen.
        bubbleChart.setVisibleXRangeMaximum(7);

        // The range is taken from the first and last entries, so it assumes the presenter sends
        // them sorted by x. One unit of padding is added on each side; for example, x values 0 to
        // 89 give an axis from -1 to 90. The view then jumps to the newest entry. An empty list
        // skips all of this and leaves the old range in place.
        if(values.size() > 0) {
            bubbleChart.getXAxis().setAxisMinimum(values.get(0).getX() - 1);
            bubbleChart.getXAxis().setAxisMaximum(values.get(values.size() - 1).getX() + 1);
            YAxis yLeftAxis = bubbleChart.getAxisLeft();
            yLeftAxis.setAxisMinimum(0);
            yLeftAxis.setAxisMaximum(maxY);
            bubbleChart.moveViewToX(values.get(values.size() - 1).getX());
        }

        // Normalization is off, so each bubble's drawn size comes from the entry's own size value
        // rather than being rescaled against the largest bubble in the set.
        BubbleDataSet bubbleDataSetNoData = new BubbleDataSet(notEatValues, "");
        bubbleDataSetNoData.setDrawIcons(false);
        bubbleDataSetNoData.setNormalizeSizeEnabled(false);
        bubbleDataSetNoData.setColors(new int[]{getChartColor("00")});
        // Truncates in mg/dL, so 123.9 becomes "123", and prints the raw float in other units.
        // Since setDrawValues(false) is applied below, these labels only show if value drawing is
        // turned back on.
        bubbleDataSetNoData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if(unitString.equals("mg/dL")) {
                    return String.valueOf((int)value);
                } else {
                    return String.valueOf(value);
                }
            }
        });

        BubbleDataSet bubbleDataSetBeforeEat = new BubbleDataSet(beforeEatValues, "");
        bubbleDataSetBeforeEat.setDrawIcons(false);
        bubbleDataSetBeforeEat.setNormalizeSizeEnabled(false);
        bubbleDataSetBeforeEat.setColors(new int[]{getChartColor("b0")});
        bubbleDataSetBeforeEat.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if(unitString.equals("mg/dL")) {
                    return String.valueOf((int)value);
                } else {
                    return String.valueOf(value);
                }
            }
        });

        BubbleDataSet bubbleDataSetAfterEat = new BubbleDataSet(afterEatValues, "");
        bubbleDataSetAfterEat.setDrawIcons(false);
        bubbleDataSetAfterEat.setNormalizeSizeEnabled(false);
        bubbleDataSetAfterEat.setColors(new int[]{getChartColor("a0")});
        bubbleDataSetAfterEat.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if(unitString.equals("mg/dL")) {
                    return String.valueOf((int)value);
                } else {
                    return String.valueOf(value);
                }
            }
        });

        BubbleDataSet bubbleDataSetBeforeSleep = new BubbleDataSet(beforeSleepValues, "");
        bubbleDataSetBeforeSleep.setDrawIcons(false);
        bubbleDataSetBeforeSleep.setNormalizeSizeEnabled(false);
        bubbleDataSetBeforeSleep.setColors(new int[]{getChartColor("b4")});
        bubbleDataSetBeforeSleep.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if(unitString.equals("mg/dL")) {
                    return String.valueOf((int)value);
                } else {
                    return String.valueOf(value);
                }
            }
        });

        BubbleDataSet bubbleDataSetEtc = new BubbleDataSet(etcValues, "");
        bubbleDataSetEtc.setDrawIcons(false);
        bubbleDataSetEtc.setNormalizeSizeEnabled(false);
        bubbleDataSetEtc.setColors(new int[]{getChartColor("90")});
        bubbleDataSetEtc.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if(unitString.equals("mg/dL")) {
                    return String.valueOf((int)value);
                } else {
                    return String.valueOf(value);
                }
            }
        });

        BubbleDataSet bubbleDataSetAll = new BubbleDataSet(allValues, "");
        bubbleDataSetAll.setDrawIcons(false);
        bubbleDataSetAll.setNormalizeSizeEnabled(false);
        // The "nu" code selects the all color in getChartColor; none of the filter buttons use it.
        bubbleDataSetAll.setColors(new int[]{getChartColor("nu")});
        bubbleDataSetAll.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if(unitString.equals("mg/dL")) {
                    return String.valueOf((int)value);
                } else {
                    return String.valueOf(value);
                }
            }
        });

        // This order fixes the dataset indices in the BubbleData and the order in which the sets
        // are drawn, with the combined set added last.
        ArrayList<IBubbleDataSet> dataSets = new ArrayList<>();
        dataSets.add(bubbleDataSetNoData);
        dataSets.add(bubbleDataSetBeforeEat);
        dataSets.add(bubbleDataSetAfterEat);
        dataSets.add(bubbleDataSetBeforeSleep);
        dataSets.add(bubbleDataSetEtc);
        dataSets.add(bubbleDataSetAll);

        BubbleData bubbleData = new BubbleData(dataSets);
        bubbleData.setDrawValues(false);
        // Sets the width of the ring drawn around a highlighted bubble.
        bubbleData.setHighlightCircleWidth(0.5f);

        bubbleChart.setData(bubbleData);

        // Must run after setData because showLimitLine reads reference values for the current
        // eventType and replaces the left axis's limit lines.
        showLimitLine(bubbleChart.getAxisLeft());

        // The old vertical marker, possibly moved by an earlier tap, is removed before the default
        // marker at x 89 is placed back, so markers never stack.
        bubbleChart.getXAxis().removeAllLimitLines();
        LimitLine llXAxis = new LimitLine(89, "");
        llXAxis.setLineColor(getResources().getColor(R.color.black));
        llXAxis.setLineWidth(2f);
        bubbleChart.getXAxis().addLimitLine(llXAxis);

        // One label per list item, where index i becomes a date string in the presenter's pattern.
        // IndexAxisValueFormatter maps an axis value to that array index and gives an empty label
        // outside the array, such as the padded -1 position.
        String[] xVals = new String[list.size()];
        for(int i=0;i<list.size();i++) {
            Date date = new Date();
            date.setTime(list.get(i).getDate());
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            xVals[i] = format.format(date);
        }
        bubbleChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));

        bubbleChart.invalidate();
    }

    @Override
    public void showBarView(ArrayList<BarEntry> values, long date, float maxY) {
        setBarChartData(values, date, maxY);
    }

    @Override
    public void showBarAllView(ArrayList<BarEntry> values, ArrayList<BarEntry> allValues, ArrayList<BarEntry> notEatValues, ArrayList<BarEntry> beforeEatValues, ArrayList<BarEntry> afterEatValues, ArrayList<BarEntry> beforeSleepValues, ArrayList<BarEntry> etcValues, long date, float maxY) {

        if (barChart.getData() != null) {
            BarData data = (BarData) barChart.getData();
            data.clearValues();
        }

        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Date date = new Date();
                date.setTime((long)value);
                SimpleDateFormat format = new SimpleDateFormat("a hh");
                return format.format(date);
            }
        });

        // Rolls the given time back to the start of its local day by zeroing the hour, minute and
        // second, so the axis spans that whole day rather than starting at the reading time.
        Date date1 = new Date();
        date1.setTime(date);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        barChart.getXAxis().setAxisMinimum(cal.getTimeInMillis());
        // The maximum is 24 hours after the minimum, 86,400,000 ms, so a bar placed at any hour of
        // that day falls inside the axis.
        barChart.getXAxis().setAxisMaximum(cal.getTimeInMillis() + ((1000 * 60 * 60 * 24f)));
        // Asks for about four x labels across the day.
        barChart.getXAxis().setLabelCount(4);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(maxY);

        // The reuse branch reads datasets by index 0 to 5, which matches the order in which the
        // create branch builds them. It only swaps values and formatters, so colors and bar width
        // stay as they were when the data was created.
        if(barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet BarDataSetNoData = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            BarDataSetNoData.setValues(notEatValues);

            BarDataSet BarDataSetBeforeEat = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(1);
            BarDataSetBeforeEat.setValues(beforeEatValues);

            BarDataSet BarDataSetAfterEat = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(2);
            BarDataSetAfterEat.setValues(afterEatValues);

            BarDataSet BarDataSetBeforeSleep = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(3);
            BarDataSetBeforeSleep.setValues(beforeSleepValues);

            BarDataSet BarDataSetEtc = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(4);
            BarDataSetEtc.setValues(etcValues);

            BarDataSet BarDataSetAll = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(5);
            BarDataSetAll.setValues(allValues);

            // The ValueFormatter is attached only for mg/dL, and other units keep the chart's
            // default value text.
            if(unitString.equals(StringUtils.UNIT_MGDL)) {
                BarDataSetNoData.setValueFormatter(new ValueFormatter());
                BarDataSetBeforeEat.setValueFormatter(new ValueFormatter());
                BarDataSetAfterEat.setValueFormatter(new ValueFormatter());
                BarDataSetBeforeSleep.setValueFormatter(new ValueFormatter());
                BarDataSetEtc.setValueFormatter(new ValueFormatter());
                BarDataSetAll.setValueFormatter(new ValueFormatter());
            }

            // Called on every refresh because limit lines depend on eventType, which may have
            // changed since the datasets were created.
            showLimitLine(barChart.getAxisLeft());

            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet BarDataSetNoData = new BarDataSet(notEatValues, "");
            BarDataSetNoData.setDrawIcons(false);
            BarDataSetNoData.setColors(new int[]{getChartColor("00")});

            BarDataSet BarDataSetBeforeEat = new BarDataSet(beforeEatValues, "");
            BarDataSetBeforeEat.setDrawIcons(false);
            BarDataSetBeforeEat.setColors(new int[]{getChartColor("b0")});

            BarDataSet BarDataSetAfterEat = new BarDataSet(afterEatValues, "");
            BarDataSetAfterEat.setDrawIcons(false);
            BarDataSetAfterEat.setColors(new int[]{getChartColor("a0")});

            BarDataSet BarDataSetBeforeSleep = new BarDataSet(beforeSleepValues, "");
            BarDataSetBeforeSleep.setDrawIcons(false);
            BarDataSetBeforeSleep.setColors(new int[]{getChartColor("b4")});

            BarDataSet BarDataSetEtc = new BarDataSet(etcValues, "");
            BarDataSetEtc.setDrawIcons(false);
            BarDataSetEtc.setColors(new int[]{getChartColor("90")});

            BarDataSet BarDataSetAll = new BarDataSet(allValues, "");
            BarDataSetAll.setDrawIcons(false);
            BarDataSetAll.setColors(new int[]{getChartColor("nu")});

            if(unitString.equals(StringUtils.UNIT_MGDL)) {
                BarDataSetNoData.setValueFormatter(new ValueFormatter());
                BarDataSetBeforeEat.setValueFormatter(new ValueFormatter());
                BarDataSetAfterEat.setValueFormatter(new ValueFormatter());
                BarDataSetBeforeSleep.setValueFormatter(new ValueFormatter());
                BarDataSetEtc.setValueFormatter(new ValueFormatter());
                BarDataSetAll.setValueFormatter(new ValueFormatter());
            }

            // The argument order sets indices 0 to 5, which the reuse branch above relies on.
            BarData dataSets = new BarData(BarDataSetNoData, BarDataSetBeforeEat, BarDataSetAfterEat,
                    BarDataSetBeforeSleep, BarDataSetEtc, BarDataSetAll);
            dataSets.setValueTextSize(10f);
            // With x in milliseconds, one hour is 3,600,000, so each bar is as wide as one hour on
            // the axis.
            dataSets.setBarWidth(1000 * 60 * 60);

            barChart.setData(dataSets);
            showLimitLine(barChart.getAxisLeft());
        }

        barChart.invalidate();
    }

    /**
     * Maps a filter code to a color resource. Any code not listed, including the all filter's
     * "aa", falls back to the before-eat color, which is also the starting value.
     */
    private int getChartColor(String event) {
        int color = getResources().getColor(R.color.before_eat);
        if(event.equals("b0")) {
            color = getResources().getColor(R.color.before_eat);
        } else if(event.equals("a0")) {
            color = getResources().getColor(R.color.after_eat);
        } else if(event.equals("b4")) {
            color = getResources().getColor(R.color.before_sleep);
        } else if(event.equals("90")) {
            color = getResources().getColor(R.color.etc);
        } else if(event.equals("00")) {
            color = getResources().getColor(R.color.not_eat);
        } else if(event.equals("nu")) {
            color = getResources().getColor(R.color.all);
        }

        return color;
    }

    /**
     * Same day layout as showBarAllView but with a single dataset. On reuse only the values and
     * formatter of index 0 change, and its color stays the one chosen from eventType when the
     * dataset was created.
     */
    private void setBarChartData(ArrayList<BarEntry> values, long date, float maxY) {
        if (barChart.getData() != null) {
            BarData data = (BarData) barChart.getData();
            data.clearValues();
        }

        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Date date = new Date();
                date.setTime((long)value);
                SimpleDateFormat format = new SimpleDateFormat("a hh");
                return format.format(date);
            }
        });

        Date date1 = new Date();
        date1.setTime(date);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        barChart.getXAxis().setAxisMinimum(cal.getTimeInMillis());
        // As in showBarAllView, the axis spans from local midnight of the given day to 24 hours
        // later.
        barChart.getXAxis().setAxisMaximum(cal.getTimeInMillis() + ((1000 * 60 * 60 * 24f)));
        barChart.getXAxis().setLabelCount(4);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(maxY);

        if(barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet BarDataSetNoData = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            BarDataSetNoData.setValues(values);
            if(unitString.equals(StringUtils.UNIT_MGDL)) {
                BarDataSetNoData.setValueFormatter(new ValueFormatter());
            }
            showLimitLine(barChart.getAxisLeft());
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // The color comes from the current eventType at creation time, which is why the filter
            // must be set before this callback arrives.
            BarDataSet BarDataSetNoData = new BarDataSet(values, "");
            BarDataSetNoData.setDrawIcons(false);
            BarDataSetNoData.setColors(new int[]{getChartColor(eventType)});
            if(unitString.equals(StringUtils.UNIT_MGDL)) {
                BarDataSetNoData.setValueFormatter(new ValueFormatter());
            }

            ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
            barDataSets.add(BarDataSetNoData);
            BarData dataSets = new BarData(barDataSets);
            dataSets.setValueTextSize(10f);
            // Bars are one hour wide in milliseconds, as on the all-filter path.
            dataSets.setBarWidth(1000 * 60 * 60);
            barChart.setData(dataSets);
            showLimitLine(barChart.getAxisLeft());
        }

        barChart.invalidate();
    }

    /**
     * Draws the single-filter bubble chart. It sets the range and scroll position from the sorted
     * entries, refills or creates dataset 0, puts the default x marker back at 89, and installs
     * date labels for each list index.
     */
    private void setBubbleData(ArrayList<BubbleEntry> values, String pattern, List<ChartData> list, float maxY) {
        if (bubbleChart.getData() != null) {
            BubbleData data = (BubbleData) bubbleChart.getData();
            data.clearValues();
        }

        bubbleChart.setVisibleXRangeMaximum(7);

        if(values.size() > 0) {
            bubbleChart.getXAxis().setAxisMinimum(values.get(0).getX() - 1);
            bubbleChart.getXAxis().setAxisMaximum(values.get(values.size() - 1).getX() + 1);
            YAxis yLeftAxis = bubbleChart.getAxisLeft();
            yLeftAxis.setAxisMinimum(0);
            yLeftAxis.setAxisMaximum(maxY);
            bubbleChart.moveViewToX(values.get(values.size() - 1).getX());
        }

        // Reuse only replaces the values of dataset 0. Color and formatter stay as set when
        // BubbleData was first created here or by showBubbleAllView.
        if(bubbleChart.getData() != null &&
                ((BubbleData) bubbleChart.getData()).getDataSetCount() > 0) {
            BubbleDataSet bubbleDataSet = (BubbleDataSet) ((BubbleData) bubbleChart.getData()).getDataSetByIndex(0);
            bubbleDataSet.setValues(values);
            showLimitLine(bubbleChart.getAxisLeft());
            ((BubbleData) bubbleChart.getData()).notifyDataChanged();
            bubbleChart.notifyDataSetChanged();
        } else {
            BubbleDataSet bubbleDataSet = new BubbleDataSet(values, "");
            bubbleDataSet.setDrawIcons(false);
            // Uses setColor here while the all path uses setColors with one-element arrays; both
            // give every bubble in the set a single color.
            bubbleDataSet.setColor(getChartColor(eventType));
            bubbleDataSet.setNormalizeSizeEnabled(false);
            bubbleDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if(unitString.equals("mg/dL")) {
                        return String.valueOf((int)value);
                    } else {
                        return String.valueOf(value);
                    }
                }
            });

            ArrayList<IBubbleDataSet> dataSets = new ArrayList<>();
            dataSets.add(bubbleDataSet);
            BubbleData bubbleData = new BubbleData(dataSets);
            bubbleData.setDrawValues(false);
            bubbleData.setHighlightCircleWidth(0.5f);

            bubbleChart.setData(bubbleData);

            showLimitLine(bubbleChart.getAxisLeft());
        }

        // Any marker moved by a tap is dropped and the default one at x 89 is put back on each
        // reload.
        bubbleChart.getXAxis().removeAllLimitLines();
        LimitLine llXAxis = new LimitLine(89, "");
        llXAxis.setLineColor(getResources().getColor(R.color.black));
        llXAxis.setLineWidth(2f);
        bubbleChart.getXAxis().addLimitLine(llXAxis);

        // Each list item becomes the label for its index, formatted with the pattern the presenter
        // passes, as in showBubbleAllView.
        String[] xVals = new String[list.size()];
        for(int i=0;i<list.size();i++) {
            Date date = new Date();
            date.setTime(list.get(i).getDate());
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            xVals[i] = format.format(date);
        }
        bubbleChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));

        bubbleChart.invalidate();
    }

    /**
     * Replaces the axis's limit lines with a dashed upper line labelled at the top right and a
     * dashed lower line labelled at the bottom right, placed at the current event's reference
     * values. Old lines are always removed first, and new ones are added only when both references
     * are above zero, so a missing reference leaves the axis with no lines at all.
     */
    private void showLimitLine(YAxis yAxis) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        float max = getEventHighData();
        float min = getEventLowData();
        LimitLine ll1;
        LimitLine ll2;
        yAxis.removeAllLimitLines();
        // The unit is read again from preferences, defaulting to mg/dL, rather than taken from
        // unitString; it only decides label precision.
        String color = prefs.getString("userUnit", StringUtils.UNIT_MGDL);
        if(max > 0 && min > 0) {
            ll1 = new LimitLine(max, "");
            ll1.setLineWidth(2f);
            ll1.enableDashedLine(15f, 5f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(10f);
            ll1.setTypeface(tf);
            ll1.setLineColor(Color.rgb(255, 128, 15));

            // mg/dL labels have no decimals, so 180 shows "180". Other units keep one decimal, so
            // 10 shows "10.0".
            String valStr1 = !color.equals(StringUtils.UNIT_MGDL) ? String.format("%.1f", max).toString() : String.format("%.0f", max).toString();
            ll1.setLabel(valStr1);

            ll2 = new LimitLine(min, "");
            ll2.setLineWidth(2f);
            ll2.enableDashedLine(15f, 5f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(10f);
            ll2.setTypeface(tf);
            ll2.setLineColor(Color.rgb(98, 190, 243));

            String valStr2 = !color.equals(StringUtils.UNIT_MGDL) ? String.format("%.1f", min).toString() : String.format("%.0f", min).toString();
            ll2.setLabel(valStr2 + "");

            yAxis.addLimitLine(ll1);
            yAxis.addLimitLine(ll2);
        }
    }

    /**
     * Asks the presenter for the current event's low reference and scales it when the unit is not
     * mg/dL; for example, 70 becomes about 3.89, which showLimitLine labels as "3.9".
     */
    private float getEventLowData() {
        float lowRef = presenter.getLowReference(eventType);
        if(!unitString.equals("mg/dL")) {
            // reference is stored in mg/dL; convert to mmol/L
            lowRef = lowRef / 18.0f;
        }

        return lowRef;
    }

    /**
     * Gives the upper reference for showLimitLine; scaling it by 18 keeps the line on the same
     * axis scale as the plotted values.
     */
    private float getEventHighData() {
        float highRef = presenter.getHighReference(eventType);
        if(!unitString.equals("mg/dL")) {
            // reference is stored in mg/dL; convert to mmol/L
            highRef = highRef / 18.0f;
        }

        return highRef;
    }

    /**
     * On a bubble tap, it shows the tapped value through getValStr, moves the vertical marker to
     * the tapped x, requests that day's bar data, and rewrites the result line with the date label
     * at that x.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        float barIndex = e.getX();
        // Reads the label through the index formatter installed at the last bubble load, so it
        // names the day at that index.
        String result = bubbleChart.getXAxis().getValueFormatter().getFormattedValue(barIndex, bubbleChart.getXAxis());

        float value = e.getY();
        tv_average_value.setText(getValStr(value));

        bubbleChart.getXAxis().removeAllLimitLines();
        // The marker uses the entry resolved from the highlight, so it sits on the same x that was
        // just tapped.
        final Entry selectedEntry =  ((BubbleData) bubbleChart.getData()).getEntryForHighlight(h);
        final LimitLine currentTime = new LimitLine(selectedEntry.getX(), "");
        currentTime.setLineColor(getResources().getColor(R.color.black));
        currentTime.setLineWidth(2f);

        bubbleChart.getXAxis().addLimitLine(currentTime);

        // The x is truncated to an int index and sent with the current filter. The presenter
        // answers through showBarView or showBarAllView.
        presenter.loadBarChartData((int)barIndex, eventType);

        String date_result_unit = getResources().getString(R.string.chart_result);
        String date = PHLib.getStrEvent(getApplicationContext(), eventType);
        tv_date_result_value.setText(result + " " + date + " " + date_result_unit);
    }

    /**
     * Removes every x-axis marker, including the default line at 89, and leaves it removed until
     * the next reload or tap.
     */
    @Override
    public void onNothingSelected() {
        bubbleChart.getXAxis().removeAllLimitLines();
    }

    @Override
    public void showFailView(String errorMessage) {
    }

    @Override
    public void showNoData() {
    }
}
