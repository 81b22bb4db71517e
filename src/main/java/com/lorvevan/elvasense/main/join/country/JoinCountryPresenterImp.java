/*
 * Drives the country, province and district pickers used while joining, keeping the current choice
 * of each, building the choice lists and telling the activity view what to show. Countries come
 * from the platform's ISO codes. Provinces and their districts come from PHCommon.loadProvince()
 * and are used only for the country code "ID". Each list-loading method sorts its list in place,
 * finds the index of the current choice and passes both to the view, so the matching init or
 * loadUserInfo method must run first to build that list. checkCountry writes the choice to the
 * local users table and, for any user id but "anonymous", sends it through the repository,
 * recording the outcome in the syncyn column.
 */
package com.lorvevan.elvasense.main.join.country;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.country.CountryPresenterImp;
import com.lorvevan.elvasense.settings.country.data.CountryData;
import com.lorvevan.elvasense.settings.country.data.CountryRepository;
import com.lorvevan.elvasense.settings.country.data.ProvinceData;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JoinCountryPresenterImp implements JoinCountryContract.Presenter {

    /**
     * Current country choice, replaced by setCountry, initCountry and loadUserInfoCountry; null
     * until one of them runs with a usable code.
     */
    private CountryData countryData;

    /**
     * Built by initCountryList and reordered in place by each sort, so the order left behind is
     * the sorted one.
     */
    private List<CountryData> countryList;

    private ProvinceData provinceData;

    /**
     * Holds its own ProvinceData objects copied from PHCommon.loadProvince(); null until
     * initProvinceList runs, and the list-loading methods may remove its first entry.
     */
    private List<ProvinceData> provinceList;

    /**
     * Name of the chosen district, stored as plain text rather than as an object.
     */
    private String districtsData;

    /**
     * Districts of the current province only, rebuilt from provinceList by addDistrictsList.
     */
    private List<String> districtsList;

    /**
     * userId selects the row in the local users table; the value "anonymous" keeps checkCountry
     * from calling the server.
     */
    private String userId, accessToken;

    private CountryRepository repository;

    /**
     * Written from the Firebase callback on another pass of the event loop, so it stays false or
     * keeps its old value until the read finishes.
     */
    private boolean isStepOn;

    /**
     * Needed by every method that reads or writes the local users table, so setSmartDBHelper must
     * be called before those methods.
     */
    private SmartDBHelper smartDBHelper;

    private JoinCountryContract.ActivityView activityView;

    public JoinCountryPresenterImp(CountryRepository repository) {

        // Rejects a null repository here, so checkCountry can later call it without a null check.
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);

        this.repository = repository;
    }


    @Override
    public void setActivityView(JoinCountryContract.ActivityView activityView) {

        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        this.activityView = activityView;
    }

    @Override
    public void setCountry(CountryData countryData) {

        Asserts.checkNotNull(countryData, "CountryData is null");

        this.countryData = countryData;

        String selectedCountry = countryData.getCountry();
        if (selectedCountry != null) {
            activityView.showSelectedCountry(selectedCountry);
            String countryCode = getCountryCode();
            if (countryCode != null && countryCode.equals("ID")) {
                initProvince();
                initDistricts();
            }
        }
    }

    @Override
    public String getCountryCode() {
        String selectedCountryCode = null;
        if (countryData != null) {
            selectedCountryCode = countryData.getCountryCode();
            if (selectedCountryCode != null) {
                return selectedCountryCode;
            }
        }
        return selectedCountryCode;
    }

    @Override
    public void initCountry() {
        String countryCode = PHCommon.checkCountryCode();

        if (countryCode != null && countryCode.length() > 0) {
            countryCode = countryCode.toUpperCase();

            Locale locale = new Locale("", countryCode);

            countryData = new CountryData(locale.getDisplayCountry(), countryCode, false);
            activityView.showDefaultCountry(locale.getDisplayName());
        }

        initCountryList();
    }

    private void initCountryList() {
        // One entry per two-letter ISO 3166 code the platform knows, each named in the default
        // locale's language.
        String[] isoCountries = Locale.getISOCountries();
        countryList = new ArrayList<>();
        for (int i = 0; i < isoCountries.length; i++) {
            String countryCode = isoCountries[i];

            Locale locale = new Locale("", countryCode);

            CountryData countryData = new CountryData(locale.getDisplayCountry(), countryCode, false);

            countryList.add(countryData);
        }
    }

    @Override
    public void loadCountryList() {
        String selectedCountryCode = null;
        if (countryData != null) {
            selectedCountryCode = countryData.getCountryCode();
        }

        if (selectedCountryCode != null) {
            if (selectedCountryCode.length() > 0) {
                selectedCountryCode = selectedCountryCode.toUpperCase();
            }
        } else {
            selectedCountryCode = "";
        }

        // Sorting comes before the search so the index found refers to the order the view
        // receives.
        Collections.sort(countryList, new CountryPresenterImp.NameAscCompare());

        int defaultPosition = 0;
        for (int i = 0; i < countryList.size(); i++) {
            String countryCode = countryList.get(i).getCountryCode();

            if (selectedCountryCode.equalsIgnoreCase(countryCode)) {
                defaultPosition = i;
                break;
            }
        }

        activityView.showCountryListView(countryList, defaultPosition);
    }

    @Override
    public void checkSmsStepOn() {

        DatabaseReference database = FirebaseDatabase.getInstance().getReference();
        DatabaseReference reference = database.child(StringUtils.FIREBASE_SMS_STEP_MAIN_KEY);

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot != null) {
                    // The node's children are read as a map from key to value.
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();

                    if (map != null) {

                        if (map.containsKey(StringUtils.FIREBASE_SMS_STEP_ON_KEY)) {
                            // Only a Boolean value changes the flag; a missing key or a value of
                            // another type leaves the previous value.
                            if (map.get(StringUtils.FIREBASE_SMS_STEP_ON_KEY).getClass().equals(Boolean.class)) {

                                isStepOn = (boolean) map.get(StringUtils.FIREBASE_SMS_STEP_ON_KEY);
                            }
                        }
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled or refused read turns the flag off.
                isStepOn = false;
            }
        });

    }

    @Override
    public boolean isSmsStepOn() {
        return isStepOn;
    }

    @Override
    public void setProvince(ProvinceData provinceData) {

        Asserts.checkNotNull(provinceData, "provinceData is null");

        this.provinceData = provinceData;

        String selectedProvince = provinceData.getProvince();
        if (provinceData != null) {
            activityView.showSelectedProvince(selectedProvince);
            initDistricts();
        }
    }

    @Override
    public String getProvince() {
        String selectedProvince = null;
        if (provinceData != null) {
            selectedProvince = provinceData.getProvince();
            if (selectedProvince != null) {
                return selectedProvince;
            }
        }
        return selectedProvince;
    }

    @Override
    public void initProvince() {
        initProvinceList();

        String province = PHCommon.loadProvince().get(provinceList.size() - 1).getProvince();
        List<String> districts = PHCommon.loadProvince().get(provinceList.size() - 1).getDistrictsDataList();

        if (province != null) {
            provinceData = new ProvinceData(province, districts);

            activityView.showDefaultProvince(provinceData.getProvince());
        }
    }

    /**
     * Builds a new list, so sorting provinceList or removing its first entry later leaves the list
     * from loadProvince unchanged.
     */
    private void initProvinceList() {
        provinceList = new ArrayList<>();
        for (int i = 0; i < PHCommon.loadProvince().size(); i++) {
            ProvinceData provinceData = new ProvinceData(PHCommon.loadProvince().get(i).getProvince(), PHCommon.loadProvince().get(i).getDistrictsDataList());

            provinceList.add(provinceData);
        }
    }

    @Override
    public void loadProvinceList() {
        String selectedProvince = null;
        if (provinceData != null) {
            selectedProvince = provinceData.getProvince();
        }

        Collections.sort(provinceList, new Comparator<ProvinceData>() {
            @Override
            public int compare(ProvinceData e1, ProvinceData e2) {
                return e1.getProvince().compareToIgnoreCase(e2.getProvince());
            }
        });

        int defaultPosition = 0;
        for (int i = 0; i < provinceList.size(); i++) {
            String province = provinceList.get(i).getProvince();

            if (selectedProvince.equalsIgnoreCase(province)) {
                defaultPosition = i;
                break;
            }
        }

        // The empty placeholder is removed after the index is found, and the index is shifted to
        // match the item's new position.
        if (provinceList.get(0).getProvince().equals("")) {
            provinceList.remove(0);
            if (defaultPosition > 0) {
                defaultPosition--;
            }
        }
        activityView.showProvinceListView(provinceList, defaultPosition);
    }

    @Override
    public void setDistricts(String districtsData) {

        Asserts.checkNotNull(districtsData, "DistrictsData is null");

        this.districtsData = districtsData;

        if (districtsData != null) {
            activityView.showSelectedDistricts(districtsData);
        }
    }

    @Override
    public String getDistricts() {
        String districtsData1 = null;
        if (districtsData == null) {
            return null;
        } else if (districtsData == null) {
            return districtsData1;
        } else {
            return districtsData;
        }
    }

    @Override
    public void initDistricts() {
        String districtsData1 = null;
        for (int i = 0; i < provinceList.size(); i++) {

            // No match leaves districtsData as it was.
            if (provinceList.get(i).getProvince().equalsIgnoreCase(getProvince())) {
                districtsData1 = provinceList.get(i).getDistrictsDataList().get(0);
            }
        }
        if (districtsData1 != null) {
            districtsData = districtsData1;
            activityView.showDefaultDistricts(districtsData1);
        }
        addDistrictsList();
    }

    /**
     * Copies the districts of the first province that matches getProvince(), ignoring case. When
     * no province is chosen, equalsIgnoreCase(null) is false for every entry, so the list stays
     * empty.
     */
    private void addDistrictsList() {
        districtsList = new ArrayList<>();

        if (!districtsList.isEmpty()) {
            districtsList.clear();
        }

        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getProvince().equalsIgnoreCase(getProvince())) {
                for (int j = 0; j < provinceList.get(i).getDistrictsDataList().size(); j++) {
                    String districts = provinceList.get(i).getDistrictsDataList().get(j);
                    districtsList.add(districts);
                }
                break;
            }
        }
    }

    @Override
    public void loadDistrictsList() {
        String selectedDistricts = null;
        if (districtsData != null) {
            selectedDistricts = districtsData;
        }

        Collections.sort(districtsList, new Comparator<String>() {
            @Override
            public int compare(String e1, String e2) {
                return e1.compareToIgnoreCase(e2);
            }
        });

        int defaultPosition = 0;
        for (int i = 0; i < districtsList.size(); i++) {
            String districts = districtsList.get(i);
            if (selectedDistricts.equalsIgnoreCase(districts)) {
                defaultPosition = i;
                break;
            }
        }

        if (districtsList.get(0).equals("")) {
            districtsList.remove(0);
            if (defaultPosition > 0) {
                defaultPosition--;
            }
        }
        activityView.showDistrictsListView(districtsList, defaultPosition);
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

    private String getUserCountryCode() {
        // Reads the stored value for userId from the local users table.
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    private String getUserProvince() {
        return DBAccess.getProvince(smartDBHelper, userId);
    }

    private String getUserDistricts() {
        return DBAccess.getDistricts(smartDBHelper, userId);
    }

    @Override
    public void loadUserInfoCountry() {
        String userCountryCode = getUserCountryCode();

        if (userCountryCode != null && userCountryCode.length() > 0) {
            userCountryCode = userCountryCode.toUpperCase();

            Locale locale = new Locale("", userCountryCode);

            countryData = new CountryData(locale.getDisplayCountry(), userCountryCode, false);

            activityView.showDefaultCountry(locale.getDisplayName());
        }
        initCountryList();
    }

    @Override
    public void loadUserInfoCountryList() {
        String selectedCountryCode = null;
        if (countryData != null) {
            selectedCountryCode = countryData.getCountryCode();
        }

        if (selectedCountryCode != null) {
            if (selectedCountryCode.length() > 0) {
                selectedCountryCode = selectedCountryCode.toUpperCase();
            }
        } else {
            selectedCountryCode = "";
        }

        Collections.sort(countryList, new CountryPresenterImp.NameAscCompare());

        int countrySelectedPosition = 0;

        for (int i = 0; i < countryList.size(); i++) {
            String countryCode = countryList.get(i).getCountryCode();

            if (selectedCountryCode.equalsIgnoreCase(countryCode)) {
                countrySelectedPosition = i;
                break;
            }
        }

        activityView.showCountryListView(countryList, countrySelectedPosition);
    }

    @Override
    public void loadUserInfoProvince() {
        String userProvince = getUserProvince();
        List<String> districts = null;
        if (userProvince != null && userProvince.length() > 0) {

            for(int i=0; i<PHCommon.loadProvince().size(); i++){
                if(PHCommon.loadProvince().get(i).getProvince().equalsIgnoreCase(userProvince)){
                    districts = PHCommon.loadProvince().get(i).getDistrictsDataList();
                }
            }
            provinceData = new ProvinceData(userProvince, districts);
            activityView.showDefaultProvince(userProvince);
        }

        initProvinceList();
    }


    @Override
    public void loadUserInfoProvinceList() {
        String selectedUserProvince = getUserProvince();

        if (!provinceData.getProvince().equals(getUserProvince())) {
            selectedUserProvince = provinceData.getProvince();
        }

        Collections.sort(provinceList, new Comparator<ProvinceData>() {
            @Override
            public int compare(ProvinceData e1, ProvinceData e2) {
                return e1.getProvince().compareToIgnoreCase(e2.getProvince());
            }
        });

        int provinceSelectedPosition = 0;

        for (int i = 0; i < provinceList.size(); i++) {
            String province = provinceList.get(i).getProvince();

            if (selectedUserProvince.equalsIgnoreCase(province)) {
                provinceSelectedPosition = i;
                break;
            }
        }


        // Here the index is always lowered by one when the placeholder is removed. Example: for
        // the stored value "B" in "", "A", "B", the search gives 2 and the view gets 1.
        if (provinceList.get(0).getProvince().equals("")) {
            provinceList.remove(0);
            activityView.showProvinceListView(provinceList, provinceSelectedPosition - 1);
        } else {
            activityView.showProvinceListView(provinceList, provinceSelectedPosition);
        }
    }

    @Override
    public void loadUserInfoDistricts() {
        String userDistricts = getUserDistricts();

        if (userDistricts != null && userDistricts.length() > 0) {
            districtsData = userDistricts;
            activityView.showDefaultDistricts(userDistricts);
        }
        addDistrictsList();
    }

    @Override
    public void loadUserInfoDistrictsList() {
        String selectedUserDistricts = getUserDistricts();

        if (!districtsData.equals(getUserDistricts())) {
            selectedUserDistricts = districtsData;
        }

        Collections.sort(districtsList, new Comparator<String>() {
            @Override
            public int compare(String e1, String e2) {
                return e1.compareToIgnoreCase(e2);
            }
        });

        int districtsSelectedPosition = 0;
        for (int i = 0; i < districtsList.size(); i++) {
            String districts = districtsList.get(i);
            if (selectedUserDistricts.equalsIgnoreCase(districts)) {
                districtsSelectedPosition = i;
                break;
            }
        }

        if (districtsList.get(0).equals("")) {
            districtsList.remove(0);
            activityView.showDistrictsListView(districtsList, districtsSelectedPosition - 1);
        } else {
            activityView.showDistrictsListView(districtsList, districtsSelectedPosition);
        }
    }

    /**
     * Returns the unit_height column of the user's row, or null when there is no such row. The
     * cursor and the database are closed on both paths.
     */
    private String selectHeightUnit() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = "SELECT unit_height FROM " + "users" + " WHERE userid = ?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});

        c.moveToFirst();

        if (c.getCount() == 0) {
            c.close();
            db.close();
            return null;
        }
        String unitHeight = c.getString(0);
        c.close();
        db.close();

        return unitHeight;
    }

    /**
     * Writes the sync flag together with a new modifydate on the user's row, then closes the
     * helper.
     */
    private void updateSyncYN(String yN) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("syncyn", yN);

        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values, "userid= ? ", new String[]{userId});

        smartDBHelper.close();
    }

    // 국가 코드를 로컬 db에 저장/
    private void updateCountryCode(String country, String province, String districts, boolean changeUnitHeight) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // unit_height is written only when asked; otherwise the column keeps its stored value.
        if (changeUnitHeight == true) {
            values.put("unit_height", "1");
        }
        values.put("country", country);
        values.put("province", province);
        values.put("districts", districts);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values, "userid= ?", new String[]{userId});

        db.close();
    }

    @Override
    public void checkCountry(String countryName, String countryCode, String province, String districts) {

        boolean changeUnitHeight = false;
        // mx국가에서 cm단위를 사용하는 사람일경우
        if (countryCode.equalsIgnoreCase("mx")) {
            String heightUnit = selectHeightUnit();

            if (heightUnit != null && heightUnit.equals("2")) {
                changeUnitHeight = true;
                activityView.showHeightUnitWithCm();
            }
        }

        // Only "ID" keeps a province and a district; any other code stores and sends empty strings
        // for both.
        if (countryCode != null && !countryCode.equalsIgnoreCase("ID")) {
            province = "";
            districts = "";
        }

        // 로컬에 변경된 국가/주/구 코드를 저장한다.
        updateCountryCode(countryCode, province, districts, changeUnitHeight);

        // 해당 국가가 both 타입이 아닐경우에만 유닛 타입을 변경한다
        if (!PHCommon.isUsingBothUnit(countryCode)) {
            PHCommon.setCountryUnit(countryCode);
        }

        // An "anonymous" user is updated only locally: no request is sent and syncyn is not
        // touched.
        if (!userId.equals("anonymous")) {
            Hashtable<String, Object> options = new Hashtable<>();
            options.put("userid", userId);
            options.put("country", countryCode);
            options.put("province", province);
            options.put("districts", districts);

            // cm단위로 사용할 경우
            if (changeUnitHeight == true) {
                options.put("unit_height", "1");
            }

            // After an auth failure syncyn becomes "N" and the login view opens. After success it
            // becomes "Y". After any other failure it becomes "N", yet the view still proceeds as
            // if the change was made. Each path dismisses the dialog.
            repository.modify(options, accessToken, new CountryRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    updateSyncYN("N");
                    activityView.showLoginView();

                    DialogView.dismissDialog();
                }

                @Override
                public void onModifyCallBackData() {
                    activityView.showModifyUserInfo();

                    updateSyncYN("Y");

                    DialogView.dismissDialog();
                }

                @Override
                public void onFail(String message) {
                    activityView.showModifyUserInfo();

                    updateSyncYN("N");

                    DialogView.dismissDialog();
                }
            });
            // anonymous
        } else {
            activityView.showModifyUserInfo();

            DialogView.dismissDialog();
        }

    }

}
