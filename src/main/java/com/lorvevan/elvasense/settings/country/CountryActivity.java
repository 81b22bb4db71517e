/*
 * Screen that lists countries. onCreate binds the views, reads the user email and token from the
 * ELVASENSE preferences, and builds a CountryPresenterImp over a CountryRepositoryImp. It hands
 * the presenter this activity, a SmartDBHelper and the credentials before starting the load. A
 * CountryAdapter serves as both the presenter's data model and its view. The presenter drives this
 * activity back through the ActivityView callbacks for progress, scrolling, the login popup, the
 * height unit and the banner. The banner check reads Firebase once and refills the shared
 * PHCommon.bannerDataList with the enabled entries.
 */
package com.lorvevan.elvasense.settings.country;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.EventData;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.country.data.CountryRepositoryImp;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryActivity extends AppCompatActivity implements CountryContract.ActivityView {

    @BindView(R.id.rv_country)
    RecyclerView rv_country;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private CountryContract.Presenter presenter;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        // Views must be bound before any presenter callback can touch rv_country or progressBar.
        ButterKnife.bind(this);

        prefs = getSharedPreferences("ELVASENSE", MODE_PRIVATE);



        presenter = new CountryPresenterImp(new CountryRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));
        // When no email is stored, the presenter gets "anonymous" as the user id.
        String userEmail = prefs.getString("userEmail", "anonymous");
        String token = prefs.getString("token", "");
        presenter.setUserId(userEmail);
        presenter.setAccessToken(token);



        CountryAdapter countryAdapter = new CountryAdapter();
        // The same adapter acts as the presenter's model, which receives data through replaceData,
        // and as its view, which is refreshed through notifyAdapter. It also needs the presenter
        // before rows are created.
        presenter.setAdapterModel(countryAdapter);
        presenter.setAdapterView(countryAdapter);
        countryAdapter.setPresenter(presenter);
        rv_country.setLayoutManager(new LinearLayoutManager(this));
        rv_country.setAdapter(countryAdapter);
        // Loading starts last, so every collaborator is in place before the presenter can call
        // back.
        presenter.loadCountry();

    }


    @Override
    public void showHeightUnitWithCm() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StringUtils.SHARED_HEIGHT_UNIT, StringUtils.SHARED_HEIGHT_CM);
        // commit writes synchronously, so the cm unit is stored by the time this returns.
        editor.commit();
    }

    @Override
    public void showProgressBar(boolean isVisible) {
        if(isVisible) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(this.getApplicationContext(), this, prefs);
    }

    @Override
    public void showPosition(int position) {
        rv_country.scrollToPosition(position);
    }

    @OnClick(R.id.button_Toolbar_Back)
    void clickBack() {
        onBackPressed();
    }

    @Override
    public void setBanner() {
        checkBannerOn();
    }

    private void checkBannerOn() {
        if (DeviceSettingCommon.isNetworkAvailable(this.getApplicationContext())) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            // A single-value read fetches the banner node once and does not keep listening.
            // Nothing is read when the network is unavailable.
            databaseReference.child(StringUtils.FIREBASE_EVENT_MAIN_KEY).child("banner").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        List<Map<?, ?>> eventData = (List<Map<?, ?>>) dataSnapshot.getValue();
                        // The shared list is replaced only when the snapshot holds a non-empty
                        // list; otherwise the previous banners stay.
                        if(eventData != null && eventData.size() > 0) {

                            PHCommon.bannerDataList = new ArrayList<>();

                            for (int i = 0; i < eventData.size(); i++) {
                                Map<?, ?> data = eventData.get(i);
                                boolean on = false;
                                String imgurl = "";
                                String pagelink = "";
                                // Each field is taken only when it is present with the expected
                                // type. Otherwise on stays false and the strings stay empty, so
                                // entries without a Boolean on flag are dropped.
                                if (data.containsKey(StringUtils.FIREBASE_EVENT_ON) && data.get(StringUtils.FIREBASE_EVENT_ON).getClass().equals(Boolean.class)) {
                                    on = (boolean) data.get(StringUtils.FIREBASE_EVENT_ON);
                                }
                                if (data.containsKey(StringUtils.FIREBASE_EVENT_IMG_URL) && data.get(StringUtils.FIREBASE_EVENT_IMG_URL).getClass().equals(String.class)) {
                                    imgurl = (String) data.get(StringUtils.FIREBASE_EVENT_IMG_URL);
                                }
                                if (data.containsKey(StringUtils.FIREBASE_EVENT_PAGE_LINK) && data.get(StringUtils.FIREBASE_EVENT_PAGE_LINK).getClass().equals(String.class)) {
                                    pagelink = (String) data.get(StringUtils.FIREBASE_EVENT_PAGE_LINK);
                                }
                                if (on) {
                                    PHCommon.bannerDataList.add(new EventData(imgurl, on, pagelink));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }
}
