/*
 * Shows glucose measurement statistics: a total count and, for 7, 14, 30, 60 and 90 days, a count
 * and an average in the user's unit. onCreate reads the unit, user id and token from shared
 * preferences. It then wires a SettingStatisticsPresenterImp to this view and a SmartDBHelper,
 * shows the loading dialog and asks the presenter to load. The presenter answers through
 * showSuccessView. The same unit string goes to the presenter and is used here to format, so both
 * agree on whether averages are whole numbers.
 */
package com.lorvevan.elvasense.settings.statistics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.statistics.data.SettingStatisticsData;
import com.lorvevan.elvasense.settings.statistics.data.SettingStatisticsRepositoryImp;

public class NewSettingStatisticsActivity extends AppCompatActivity implements SettingStatisticsContract.ActivityView{


    private SharedPreferences pref;

    @BindView(R.id.tv_total_measure_cnt) TextView tv_total_measure_cnt;
    @BindView(R.id.tv_7days_cnt) TextView tv_7days_cnt;
    @BindView(R.id.tv_7days_value) TextView tv_7days_value;
    @BindView(R.id.tv_14days_cnt) TextView tv_14days_cnt;
    @BindView(R.id.tv_14days_value) TextView tv_14days_value;
    @BindView(R.id.tv_30days_cnt) TextView tv_30days_cnt;
    @BindView(R.id.tv_30days_value) TextView tv_30days_value;
    @BindView(R.id.tv_60days_cnt) TextView tv_60days_cnt;
    @BindView(R.id.tv_60days_value) TextView tv_60days_value;
    @BindView(R.id.tv_90days_cnt) TextView tv_90days_cnt;
    @BindView(R.id.tv_90days_value) TextView tv_90days_value;

    private String unit;
    private String userid;
    private String token;


    private SettingStatisticsContract.Presenter presenter;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting_statistics);
        ButterKnife.bind(this);

        // Missing preferences fall back to "mg/dL" and "anonymous", so the presenter's empty-id
        // branch is taken only when an empty id has actually been stored.
        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        unit = pref.getString("userUnit", "mg/dL");
        userid = pref.getString("userEmail", "anonymous");
        token = pref.getString("token", "");

        // The view and the database helper must both be set before loadStatics, because loading
        // reads both of them.
        presenter = new SettingStatisticsPresenterImp(new SettingStatisticsRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDbHelper(new SmartDBHelper(this));

        // The presenter dismisses this dialog, also when it returns early on an empty user id.
        DialogView.showLoadingProgressDialog(this);
        presenter.loadStatics(userid, token, unit);
    }

    @OnClick(R.id.button_Toolbar_Back) void clickBack() {
        onBackPressed();
    }

    /**
     * Each period gets a count followed by the localized times label, and an average followed by
     * the unit string.
     */
    @Override
    public void showSuccessView(SettingStatisticsData data) {
        // 전체
        tv_total_measure_cnt.setText(data.getCnt_total() + " " + getResources().getString(R.string.TIMES));
        // 7일
        tv_7days_cnt.setText(data.getCnt_7days() + " " + getResources().getString(R.string.TIMES));
        // For mg/dL the presenter has already rounded the average to a whole number, so the int
        // cast drops only the ".0", e.g. 116.0 shows as "116". Other units get one decimal in the
        // default locale's format, e.g. 6.4 shows as "6.4" followed by the unit.
        String avg7Days = unit.equals("mg/dL") ? String.valueOf((int) data.getAvg_7days()) : String.format("%.1f", data.getAvg_7days());
        tv_7days_value.setText(avg7Days + " " + unit);
        // 14일
        tv_14days_cnt.setText(data.getCnt_14days() + " " + getResources().getString(R.string.TIMES));
        String avg14Days = unit.equals("mg/dL") ? String.valueOf((int) data.getAvg_14days()) : String.format("%.1f", data.getAvg_14days());
        tv_14days_value.setText(avg14Days + " " + unit);
        // 30일
        tv_30days_cnt.setText(data.getCnt_30days() + " " + getResources().getString(R.string.TIMES));
        String avg30Days = unit.equals("mg/dL") ? String.valueOf((int) data.getAvg_30days()) : String.format("%.1f", data.getAvg_30days());
        tv_30days_value.setText(avg30Days + " " + unit);
        // 60일
        tv_60days_cnt.setText(data.getCnt_60days() + " " + getResources().getString(R.string.TIMES));
        String avg60Days = unit.equals("mg/dL") ? String.valueOf((int) data.getAvg_60days()) : String.format("%.1f", data.getAvg_60days());
        tv_60days_value.setText(avg60Days + " " + unit);
        // 90일
        tv_90days_cnt.setText(data.getCnt_90days() + " " + getResources().getString(R.string.TIMES));
        String avg90Days = unit.equals("mg/dL") ? String.valueOf((int) data.getAvg_90days()) : String.format("%.1f", data.getAvg_90days());
        tv_90days_value.setText(avg90Days + " " + unit);
    }

    /**
     * Only shows a short toast with the given text; the statistic fields keep whatever they showed
     * before.
     */
    @Override
    public void showFailView(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
