/*
 * Supplies settings screen. It shows the strip and lancet counts, lists banners, and opens the
 * purchase page and the strip or lancet settings screens. onCreate wires a presenter to the stored
 * user email, the database helper and a BannerAdapter, then loads the banners. onResume re-reads
 * both counts from the presenter each time the screen returns. Banner taps reach showPageLink
 * through the presenter and open the link in an external viewer.
 */
package com.lorvevan.elvasense.settings.manageSupplies;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.stripSetting.StripSettingActivity;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;
import com.lorvevan.elvasense.util.StringUtils;

public class ManageSuppliesActivity extends BaseActivity implements ManageSuppliesContract.ActivityView{

    @BindView(R.id.textView_ManageSupplies_ItemCnt01)
    TextView textView_ManageSupplies_ItemCnt01;

    @BindView(R.id.textView_ManageSupplies_ItemCnt02)
    TextView textView_ManageSupplies_ItemCnt02;

    @BindView(R.id.rv_banner)
    RecyclerView rv_banner;

    private ManageSuppliesContract.Presenter presenter;
    private SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__managesupplies);
        // ButterKnife must bind the views before anything below uses rv_banner or the count views.
        ButterKnife.bind(this);

        pref = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);

        presenter = new ManageSuppliesPresenterImp();
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));
        // With no stored email, the presenter runs its queries for the user id "anonymous".
        String userId = pref.getString("userEmail", "anonymous");
        presenter.setUserId(userId);
        // One adapter object plays both roles the presenter uses: it receives the data and it
        // refreshes the list.
        BannerAdapter adapter = new BannerAdapter();
        presenter.setAdapterModel(adapter);
        presenter.setAdapterView(adapter);
        // The adapter needs the presenter before the RecyclerView creates holders, and it is
        // attached only on the next line.
        adapter.setPresenter(presenter);
        rv_banner.setLayoutManager(new LinearLayoutManager(this));
        rv_banner.setAdapter(adapter);

        // This runs last, after the presenter has its view, database helper, user and adapter.
        presenter.loadBanner();
    }

    @Override
    public void showPageLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    @OnClick(R.id.ll_purchase)
    void clickItem03(){
        // The reorder URL depends on the stored country; an empty URL opens the no-shop dialog
        // instead.
        String url              = PHCommon.getReorderUrl(presenter.getCountry());

        if (url.length() > 0) {
            // The static flag is set just before the app hands off to the external viewer.
            PHCommon.bBlockBackgroudMode       = true;
            Intent intent       = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }else PHCommon.showNoShoppingMallDialog(this   );
    }


   @OnClick(R.id.linearLayout_ManageSupplies_Item02)
    void clickItem02(){
        Intent intent=new Intent(this, StripSettingActivity.class);
        // Both supply items open the same settings screen, and the extra tells it which supply to
        // edit.
        intent.putExtra(StringUtils.SUPPLY, StringUtils.TYPE_LANCET);
        startActivity(intent);
    }

    @OnClick(R.id.linearLayout_ManageSupplies_Item01)
    void clickItem01(){
        Intent intent=new Intent(this, StripSettingActivity.class);
        intent.putExtra(StringUtils.SUPPLY, StringUtils.TYPE_STRIP);
        startActivity(intent);
    }

    @OnClick(R.id.button_Toolbar_Back)
    void clickBack(){
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The counts are refreshed here rather than in onCreate, so a change made in the strip
        // settings screen shows when the user comes back.
        initViewData();
    }

    private void initViewData(){

        int stripCnt = presenter.getStripCnt();
        int lancetCnt = presenter.getLancetCnt();

        // Each count is shown as a plain integer string.
        textView_ManageSupplies_ItemCnt01.setText(String.format("%d", stripCnt));
        textView_ManageSupplies_ItemCnt02.setText(String.format("%d", lancetCnt));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_setting, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent=new Intent(this, SettingMainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing settings main screen in the back
                // stack instead of starting a new one above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter, R.anim.fade_out);

                return true;

            default:
                return false;
        }
    }
}
