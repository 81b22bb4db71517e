/*
 * Lets a user pick a country and, for code "ID", also a province and a district, either while
 * signing up or while editing saved user info; the "fromWhere" extra chooses the mode. onCreate
 * gives the presenter a repository, a SmartDBHelper and the saved user id and token, and
 * initMainView then asks it to load starting values. The presenter answers through the show*
 * methods, which set the labels, show or hide the province and district rows, and switch the next
 * button on or off. Each row click asks for a list that opens in a dialog, and the next button
 * leads to SMS certification, the join page or a presenter update.
 */
package com.lorvevan.elvasense.main.join.country;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.JoinActivity;
import com.lorvevan.elvasense.main.join.smsCertification.JoinSmsActivity;
import com.lorvevan.elvasense.settings.country.data.CountryData;
import com.lorvevan.elvasense.settings.country.data.CountryRepositoryImp;
import com.lorvevan.elvasense.settings.country.data.ProvinceData;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.List;
import java.util.Locale;

@SuppressWarnings("all")
public class JoinCountryActivity extends AppCompatActivity implements JoinCountryContract.ActivityView {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binding's unbind, so
     * these fields can only be used between those two calls.
     */
    @BindView(R.id.tv_country) TextView tv_country;
    @BindView(R.id.rel_province) RelativeLayout rel_province;
    @BindView(R.id.tv_province) TextView tv_province;
    @BindView(R.id.rel_districts) RelativeLayout rel_districts;
    @BindView(R.id.tv_districts) TextView tv_districts;
    @BindView(R.id.tv_next) TextView tv_next;

    /**
     * The activity keeps no selection of its own; it reads the country code, province and
     * districts back from the presenter whenever it needs them.
     */
    private JoinCountryContract.Presenter presenter;

    /**
     * All three list dialogs share this field, and each showXListView replaces it with a new
     * dialog. The showSelected* methods apply a pick only while this dialog is still showing.
     */
    private Dialog dialog;

    //prefs
    private SharedPreferences prefs;

    /**
     * Only the value "userInfoActivity" is tested for: it selects edit mode, and any other value
     * means sign-up mode.
     */
    private String fromWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_country);
        // Binding has to happen before initMainView, because that method already uses tv_next and
        // the row views.
        ButterKnife.bind(this);

        //prefs
        prefs = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);

        //data
        Intent intent = getIntent();
        fromWhere = intent.getStringExtra("fromWhere");

        //presenter
        presenter = new JoinCountryPresenterImp(new CountryRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));
        // Falls back to "anonymous" and an empty token when nothing is saved, and passes both on
        // to the presenter as they are.
        String user_id = prefs.getString("userEmail", "anonymous");
        String accessToken = prefs.getString("token", "");
        presenter.setUserId(user_id);
        presenter.setAccessToken(accessToken);

        // Called last, so the presenter already has its view, helper, id and token when the loads
        // inside run.
        initMainView();
    }

    /**
     * UI
     */
    private void initMainView(){
        setTitleView(findViewById(R.id.top_view_country));
        setBottomText(tv_next);

        // Edit mode loads the user's saved values and always turns next on. Sign-up mode loads
        // defaults and turns next off only for "ID". For example, in sign-up mode a default code
        // of "KR" skips the province and district loads, and the button is on at once.
        if (fromWhere.equals("userInfoActivity")) {
            presenter.loadUserInfoCountry();
            if (presenter.getCountryCode().equalsIgnoreCase("ID")) {
                presenter.loadUserInfoProvince();
                presenter.loadUserInfoDistricts();
            }
            checkActivateMainBottomLayout(true, tv_next);
        }else{
            presenter.initCountry();
            if(presenter.getCountryCode().equalsIgnoreCase("ID")){
                presenter.initProvince();
                presenter.initDistricts();
                checkActivateMainBottomLayout(false, tv_next);
            }else{
                checkActivateMainBottomLayout(true, tv_next);
            }
        }
        //check sms step
        presenter.checkSmsStepOn();
    }

    /**
     * The title and the bottom text follow the same mode test. Edit mode shows the user-info title
     * with an OK label, and sign-up mode shows the sign-up title with a next label.
     */
    private void setTitleView(View topView){
        TextView tv_title = (TextView)topView.findViewById(R.id.tv_title);
        tv_title.setText(fromWhere.equals("userInfoActivity") ?
                getResources().getString(R.string.setting_user_info) : getResources().getString(R.string.login_signup));
    }

    private void setBottomText(TextView tv_bottom){
        tv_bottom.setText(fromWhere.equals("userInfoActivity") ? getResources().getString(R.string.cm_ok) : getResources().getString(R.string.cm_next));
    }

    /**
     * override method
     */
    @Override
    public void showDefaultCountry(String country) {
        // A null country leaves the label and the rows untouched. Only the exact uppercase code
        // "ID" shows the province and district rows and turns next off until a district is set;
        // every other code hides the rows and turns next on.
        if(country != null){
            tv_country.setText(country);

            //check province show
            String countryCode = presenter.getCountryCode();
            if(countryCode != null && countryCode.equals("ID")) {
                rel_province.setVisibility(View.VISIBLE);
                rel_districts.setVisibility(View.VISIBLE);
                checkActivateMainBottomLayout(false, tv_next);
            }else{
                rel_province.setVisibility(View.GONE);
                rel_districts.setVisibility(View.GONE);
                checkActivateMainBottomLayout(true, tv_next);
            }

        }
    }


    @Override
    public void showFailView(String text) {
    }

    /**
     * onClick
     */
    @OnClick(R.id.rel_country)
    void clickCountry(){
        // Each row click picks its list source by mode, and the presenter then opens the list
        // through a showXListView call.
        if(fromWhere.equals("userInfoActivity")){
            presenter.loadUserInfoCountryList();
        }else {
            presenter.loadCountryList();
        }
    }

    /**
     * This row gets clicks only while it is visible, and the country callbacks make it visible
     * only for "ID".
     */
    @OnClick(R.id.rel_province)
    void clickProvince(){
        if(fromWhere.equals("userInfoActivity")){
            presenter.loadUserInfoProvinceList();
        }else {
            presenter.loadProvinceList();
        }
    }


    /**
     * showDefaultProvince disables this row while no province is chosen, so districts can only be
     * listed once a province is set.
     */
    @OnClick(R.id.rel_districts)
    void clickCity(){
        if(fromWhere.equals("userInfoActivity")){
            presenter.loadUserInfoDistrictsList();
        }else {
            presenter.loadDistrictsList();
        }
    }


    @OnClick(R.id.iv_back)
    void clickBack(){
        onBackPressed();
    }


    /**
     * A null code means no country has been chosen, and the user only sees a toast.
     */
    @OnClick(R.id.tv_next)
    void clickNext(){
        String countryCode = presenter.getCountryCode();

        if(countryCode != null) {
            if(fromWhere.equals("userInfoActivity")) {
                //update the user's country
                DialogView.showLoadingProgressDialog(this);
                // A Locale with an empty language and only a region turns the code into that
                // country's display name in the default locale. For example, "KR" gives the name
                // of Korea.
                Locale loc = new Locale("", countryCode);
                presenter.checkCountry(loc.getDisplayName(),countryCode, presenter.getProvince(),presenter.getDistricts());
            }else{
                // Only "kr", in any letter case, can go to the SMS page, and only when the
                // presenter's SMS step is on. Otherwise "kr" and every code except "ID" go to the
                // join page with an empty province and district.
                if (countryCode.equalsIgnoreCase("kr")) {
                    //go to next activity
                    if(presenter.isSmsStepOn()) {
                        //go to SMS certification page
                        Intent intent = new Intent(JoinCountryActivity.this, JoinSmsActivity.class);
                        // The SMS page is started without finishing this screen, so pressing back
                        // returns here; the join-page path finishes this screen instead.
                        intent.putExtra(StringUtils.IS_FROM_USER_INFO, false);
                        startActivity(intent);
                    }else {
                        intentToTermsRegisterPage(countryCode, "", "");
                    }
                } else if (countryCode.equalsIgnoreCase("ID")) {
                    //go to next activity
                    intentToTermsRegisterPage(countryCode, presenter.getProvince(), presenter.getDistricts());
                } else {
                    //other countries
                    intentToTermsRegisterPage(countryCode, "", "");
                }
            }
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.reg_input_country), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes the country, province and district to the join page, marked as coming from
     * registration, then finishes so that back from the join page skips this screen.
     */
    private void intentToTermsRegisterPage(String countryCode , String province, String districts){
        Intent intent = new Intent(JoinCountryActivity.this, JoinActivity.class);
        intent.putExtra(StringUtils.USER_COUNTRY , countryCode);
        intent.putExtra(StringUtils.USER_PROVINCE , province);
        intent.putExtra(StringUtils.USER_DISTRICTS , districts);
        intent.putExtra("fromWhere", "registerActivity");
        startActivity(intent);
        finish();
    }

    /**
     * COUNTRY
     */
    @Override
    public void showSelectedCountry(String country) {
        // Does nothing unless the list dialog is still open. Otherwise it applies the same row and
        // button rule as showDefaultCountry, but it does not reset the province or district
        // labels.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();

            tv_country.setText(country);

            //check province show
            String countryCode = presenter.getCountryCode();
            if(countryCode != null && countryCode.equals("ID")) {
                rel_province.setVisibility(View.VISIBLE);
                rel_districts.setVisibility(View.VISIBLE);
                checkActivateMainBottomLayout(false, tv_next);
            }else{
                rel_province.setVisibility(View.GONE);
                rel_districts.setVisibility(View.GONE);
                checkActivateMainBottomLayout(true, tv_next);
            }
        }
    }


    @Override
    public void showCountryListView(List<CountryData> list, int pos) {
        // Builds a new dialog on every call and stores it in the shared field, so the close button
        // and showSelectedCountry act on this latest dialog. The adapter receives the presenter so
        // it can report a tapped row, and pos is the row scrolled into view when the dialog opens.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customDialogView = inflater.inflate(R.layout.country_list_view, null);
        dialog = DialogView.getDefaultDialog(this , customDialogView);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RecyclerView mRecyclerView= (RecyclerView) customDialogView.findViewById(R.id.rv_country);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CountryAdapter adapter= new CountryAdapter();
        adapter.setPresenter(presenter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.replaceData(list);
        adapter.notifyAdapter();
        mRecyclerView.scrollToPosition(pos);
        ImageView iv_close = (ImageView)customDialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the dialog field when the click happens, not the dialog as it was when the
                // listener was created.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * PROVINCE
     */
    @Override
    public void showDefaultProvince(String province) {
        // A null value changes nothing. An empty string means no province yet, so the prompt is
        // shown and the district row is disabled until a province is picked.
        if(province != null){
            if(province.equals("")){
                tv_province.setText(getResources().getString(R.string.msg_first_province));
                //can't activate
                rel_districts.setEnabled(false);
            }else {
                tv_province.setText(province);
                //can activate
                rel_districts.setEnabled(true);
            }
        }
    }

    @Override
    public void showSelectedProvince(String province) {
        // A province pick enables the district row but leaves the next button as it was.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();

            tv_province.setText(province);
            rel_districts.setEnabled(true);
        }
    }

    /**
     * Uses the same dialog setup as showCountryListView, with the province layout, list and
     * adapter.
     */
    @Override
    public void showProvinceListView(List<ProvinceData> list, int pos) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customDialogView = inflater.inflate(R.layout.province_list_view, null);
        dialog = DialogView.getDefaultDialog(this , customDialogView);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RecyclerView mRecyclerView= (RecyclerView) customDialogView.findViewById(R.id.rv_province);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProvinceAdapter adapter= new ProvinceAdapter();
        adapter.setPresenter(presenter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.replaceData(list);
        adapter.notifyAdapter();
        mRecyclerView.scrollToPosition(pos);
        ImageView iv_close = (ImageView)customDialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * DISTRICTS
     */
    @Override
    public void showDefaultDistricts(String districts) {
        // An empty value means no district yet, so the prompt is shown and next is turned off. Any
        // other value is shown and turns next on, as do initMainView, the country callbacks and a
        // district pick.
        if(districts != null){
            if(districts.equals("")){
                tv_districts.setText(getResources().getString(R.string.msg_first_district));
                checkActivateMainBottomLayout(false, tv_next);
            }else {
                tv_districts.setText(districts);
                checkActivateMainBottomLayout(true, tv_next);
            }
        }
    }

    @Override
    public void showSelectedDistricts(String districts) {
        // Updates the label only while the district dialog is still open.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();

            tv_districts.setText(districts);
            checkActivateMainBottomLayout(true, tv_next);
        }
    }

    @Override
    public void showDistrictsListView(List<String> list, int pos) {
        // Uses the same dialog setup again, but here the items are plain strings rather than data
        // objects.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customDialogView = inflater.inflate(R.layout.districts_list_view, null);
        dialog = DialogView.getDefaultDialog(this , customDialogView);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RecyclerView mRecyclerView= (RecyclerView) customDialogView.findViewById(R.id.rv_districts);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DistrictsAdapter adapter= new DistrictsAdapter();
        adapter.setPresenter(presenter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.replaceData(list);
        adapter.notifyAdapter();
        mRecyclerView.scrollToPosition(pos);
        ImageView iv_close = (ImageView)customDialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void showModifyUserInfo() {
        // Shows the success toast and then closes this screen.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_info_update), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showHeightUnitWithCm() {
        // commit writes synchronously, so centimetres are saved as the height unit before this
        // method returns.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StringUtils.SHARED_HEIGHT_UNIT, StringUtils.SHARED_HEIGHT_CM);
        editor.commit();
    }


    @Override
    public void showLoginView() {
        // Hands DialogView the same prefs file that this screen reads the user id and token from.
        DialogView.showPopupView(getApplicationContext(), this, prefs);
    }


    /**
     * common
     **/
    private void checkActivateMainBottomLayout(boolean flag, TextView textView){
        // Off means a grey background and setClickable(false), while the text stays white in both
        // states. The binding sets the click listener first, so the later setClickable(false) is
        // what stops taps from reaching clickNext.
        if(flag){
            //on
            textView.setBackgroundColor(getResources().getColor(R.color.blue_5f8dda));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setClickable(true);
        }else{
            //off
            textView.setBackgroundColor(getResources().getColor(R.color.black_cc));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setClickable(false);
        }
    }


}
