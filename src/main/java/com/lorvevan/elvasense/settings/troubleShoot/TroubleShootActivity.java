/*
 * Screen that shows two troubleshooting pages in a ViewPager, with a pair of tab labels above it.
 * initView is the one place that selects a page and restyles the labels. Startup, tapping either
 * tab and swiping all go through initView, so the highlighted tab always matches the shown page.
 */
package com.lorvevan.elvasense.settings.troubleShoot;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;

public class TroubleShootActivity extends AppCompatActivity {
    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.tv_smart)
    TextView tv_smart;
    @BindView(R.id.tv_on)
    TextView tv_on;

    /**
     * These values go straight to setCurrentItem and arrive back as onPageSelected positions, so
     * they must match the page order of TroubleShootPagerAdapter.
     */
    private final int TYPE_SMART = 0;
    private final int TYPE_ON = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_shoot);
        // Must follow setContentView, because ButterKnife looks the views up in the inflated
        // layout; vp_main and the labels are null before this.
        ButterKnife.bind(this);

        // Keeps the soft keyboard hidden when this screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The adapter must be set before initView, whose setCurrentItem needs pages to select.
        setViewPagerAdapter(new TroubleShootPagerAdapter(getSupportFragmentManager()));
        initView(TYPE_SMART);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.ll_smart)
    void clickSmart() {
        initView(TYPE_SMART);
    }

    @OnClick(R.id.ll_on)
    void clickOn() {
        initView(TYPE_ON);
    }

    private void setViewPagerAdapter(TroubleShootPagerAdapter adapter) {
        vp_main.setAdapter(adapter);
        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab tap fires this too, so initView runs twice; the second setCurrentItem
                // targets the current page and does not fire the listener again, so there is no
                // loop.
                initView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(int type) {
        vp_main.setCurrentItem(type);

        // Both labels are first reset to white text on the green drawable, then the switch
        // highlights one; for example, type 1 leaves tv_smart green and gives tv_on blue text on
        // white.
        tv_smart.setTextColor(getResources().getColor(R.color.white));
        tv_smart.setBackground(getResources().getDrawable(R.drawable.find_pw_edge_circle_green40c1bc_solid));

        tv_on.setTextColor(getResources().getColor(R.color.white));
        tv_on.setBackground(getResources().getDrawable(R.drawable.find_pw_edge_circle_green40c1bc_solid));

        // A type other than 0 or 1 leaves both labels in the reset style.
        switch (type) {
            case TYPE_SMART:
                tv_smart.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                tv_smart.setBackground(getResources().getDrawable(R.drawable.find_pw_edge_circle_white_solid));
                break;
            case TYPE_ON:
                tv_on.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                tv_on.setBackground(getResources().getDrawable(R.drawable.find_pw_edge_circle_white_solid));
                break;
        }
    }

}
