/*
 * Presents the country-selection screen. loadCountry builds one entry per ISO country code, named
 * in the default locale, and marks the user's stored country. It then sorts the list by name and
 * scrolls the view to that country. checkCountry writes the chosen code to the local users table
 * and, unless the user is "anonymous", also sends it to the server, records the sync result in
 * syncyn and moves the check mark. Every setter has to run first, because both flows use the
 * database helper, user id, adapter and activity view directly. countryList is shared state:
 * loadCountry fills it and updateView later edits it in place.
 */
package com.lorvevan.elvasense.settings.country;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.country.data.CountryData;
import com.lorvevan.elvasense.settings.country.data.CountryRepository;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class CountryPresenterImp implements CountryContract.Presenter{

    private CountryContract.ActivityView activityView;

    private CountryRepository repository;

    private BaseAdapter.Model<List<CountryData>> adapterModel;

    private BaseAdapter.View adapterView;

    private List<CountryData> countryList;

    private SmartDBHelper smartDBHelper;

    private String userId;

    private String accessToken;

    public CountryPresenterImp(CountryRepository countryRepository) {
        Asserts.checkNotNull(countryRepository, StringUtils.REPOSITORY_NULL);
        repository = countryRepository;
    }

    @Override
    public void setActivityView(CountryContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setAdapterModel(BaseAdapter.Model<List<CountryData>> adapterModel) {
        Asserts.checkNotNull(adapterModel, "AdapterModel Is Null");
        this.adapterModel = adapterModel;
    }

    @Override
    public void setAdapterView(BaseAdapter.View adapterView) {
        Asserts.checkNotNull(adapterView, "AdapterView Is Null");
        this.adapterView = adapterView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper Is Null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, "UserId is null");
        this.userId = userId;
    }

    @Override
    public void setAccessToken(String accessToken) {
        Asserts.checkNotNull(accessToken, "AccessToken is null");
        this.accessToken = accessToken;
    }

    @Override
    public void loadCountry() {
        String userCountry = getUserCountryCode();
        int defaultPosition = 0;

        String[] countryCodes = Locale.getISOCountries();
        countryList = new ArrayList<>();

        for (int i = 0 ; i < countryCodes.length ; i++) {
            String tempCode = countryCodes[i];
            // Empty language plus a country code makes getDisplayCountry return that country's
            // name in the default locale, e.g. "DE" gives "Germany" under an English locale.
            Locale locale = new Locale("", tempCode);
            CountryData data = new CountryData(locale.getDisplayCountry(), tempCode, false);

            // Compared ignoring case, so a stored lowercase code such as "kr" still matches the
            // ISO "KR".
            if (userCountry.equalsIgnoreCase(tempCode)) {
                data.setChecked(true);
            }
            countryList.add(data);
        }

        // Sorting changes the order, so the loop index above is no longer the display index, which
        // is why the position is searched again below.
        Collections.sort(countryList, new NameAscCompare());

        for(int i = 0 ; i < countryList.size() ; i++) {
            if (userCountry.equalsIgnoreCase(countryList.get(i).getCountryCode())) {
                // If no code matches the stored one, defaultPosition stays 0 and the view shows
                // the top of the list.
                defaultPosition = i;
                break;
            }
        }

        adapterModel.replaceData(countryList);
        adapterView.notifyAdapter();

        activityView.showPosition(defaultPosition);
    }

    /**
     * Returns unit_height from the user's row, or null when there is no row; the cursor and
     * database are closed on both paths.
     */
    private String selectHeightUnit() {

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql= "SELECT unit_height FROM users WHERE userid = ?";

        Cursor c = db.rawQuery(sql, new String[]{userId});

        // The count check below guards the empty result before getString(0) reads the first row.
        c.moveToFirst();

        String heightUnit = null;
        if (c.getCount() == 0) {
            c.close();
            db.close();
            return heightUnit;
        }

        heightUnit = c.getString(0);
        c.close();
        db.close();
        return heightUnit;
    }

    @Override
    public void checkCountry(final String country, final String countryCode) {

        boolean checkHeightUnitChange = false;

        activityView.showProgressBar(true);

        // For Mexico only, a stored height unit of "2" is rewritten as "1", both locally through
        // the flag and in the server params, and the view is told.
        if (countryCode.equalsIgnoreCase("mx")) {
            String heightUnit = selectHeightUnit();
            if (heightUnit != null && heightUnit.equals("2")) {
                checkHeightUnitChange = true;
                activityView.showHeightUnitWithCm();
            }
        }

        // The local row is written before the server request and regardless of its outcome; syncyn
        // later records whether the server accepted it.
        updateCountryCode(countryCode, checkHeightUnitChange);

        if (!PHCommon.isUsingBothUnit(countryCode)) {
            PHCommon.setCountryUnit(countryCode);
        }

        if (countryCode.equalsIgnoreCase("kr")) {
            activityView.setBanner();
        }

        // The "anonymous" user never reaches the server, so the progress bar is hidden and the
        // mark moves at once, leaving syncyn untouched.
        if (!userId.equals("anonymous")) {
            Hashtable<String, Object> params = new Hashtable<>();

            params.put("userid", userId);
            params.put("country", countryCode);

            if (checkHeightUnitChange)
                params.put("unit_height", "1");

            // Invalid auth sets syncyn to N and opens login without moving the mark; success sets
            // Y; any other failure sets N but still moves the mark, since the local row already
            // holds the new code.
            repository.modify(params, accessToken, new CountryRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    activityView.showProgressBar(false);
                    updateSyncYN("N");
                    activityView.showLoginView();
                }

                @Override
                public void onModifyCallBackData() {
                    activityView.showProgressBar(false);
                    updateSyncYN("Y");
                    updateView(country);
                }

                @Override
                public void onFail(String fail) {
                    activityView.showProgressBar(false);
                    updateSyncYN("N");
                    updateView(country);
                }
            });
        } else {
            activityView.showProgressBar(false);
            updateView(country);
        }
    }

    /**
     * Stamps the sync state and a fresh modifydate on the current user's row.
     */
    private void updateSyncYN(String state) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("syncyn", state);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values, "userid= ? ",
                new String[]{userId});

        smartDBHelper.close();
    }

    /**
     * Moves selection: clears the old checked row and checks the row whose display name matches.
     * Matching is by name, not code.
     */
    private void updateView(String country) {
        // Names here come from getDisplayCountry, and the view holder passes back the same string,
        // so name matching finds the row; only previously checked rows are cleared before the
        // whole list is redrawn.
        for(int i=0; i < countryList.size() ; i++) {
            CountryData data = countryList.get(i);
            if (data.getCountry().equalsIgnoreCase(country)) {
                data.setChecked(true);
            } else if (data.isChecked()) {
                data.setChecked(false);
            }
        }
        adapterView.notifyAdapter();
    }

    /**
     * unit_height is written only when the Mexico rule applied; country and modifydate are written
     * every time.
     */
    private void updateCountryCode(String cc, boolean heightUnitTrue) {

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (heightUnitTrue) {
            values.put("unit_height", "1");
        }
        values.put("country", cc);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values, "userid= ?",
                new String[]{userId});

        db.close();
    }

    private String getUserCountryCode() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    /**
     * Orders by display name ignoring case, e.g. "canada" sorts before "Chile" because 'a' comes
     * before 'h'.
     */
    public static class NameAscCompare implements Comparator<CountryData> {
        @Override
        public int compare(CountryData lhs, CountryData rhs) {
            return lhs.getCountry().compareToIgnoreCase(rhs.getCountry());
        }
    }
}
