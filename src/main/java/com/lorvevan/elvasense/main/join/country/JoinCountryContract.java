/*
 * Describes the two sides of the country-selection screen: a view that the presenter drives
 * through show* callbacks, and a presenter that the view feeds with setters, load requests and
 * getters. Country, province and districts each have a default, a selected and a list callback.
 */
package com.lorvevan.elvasense.main.join.country;

import com.lorvevan.elvasense.com.BaseActivityView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.country.data.CountryData;
import com.lorvevan.elvasense.settings.country.data.ProvinceData;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter
 */

public interface JoinCountryContract {

    /**
     * For each level, showDefault* gives the starting value, showSelected* gives the result of a
     * list pick, and show*ListView gives the items plus the index to scroll to.
     */
    interface ActivityView extends BaseActivityView {
        /**
         * Country
         */
        void showDefaultCountry(String country);
        void showSelectedCountry(String country);
        void showCountryListView(List<CountryData> list, int pos);
        /**
         * Province
         */
        void showDefaultProvince(String province);
        void showSelectedProvince(String province);
        void showProvinceListView(List<ProvinceData> list, int pos);
        /**
         * Districts
         */
        void showDefaultDistricts(String districts);
        void showSelectedDistricts(String districts);
        void showDistrictsListView(List<String> list, int pos);
        /**
         * modify user info
         */
        void showModifyUserInfo();
        void showHeightUnitWithCm();
        /**
         * login view
         */
        void showLoginView();
    }

    /**
     * The activity calls setActivityView, setSmartDBHelper, setUserId and setAccessToken before
     * any load or init call.
     */
    interface Presenter {
        void setActivityView(JoinCountryContract.ActivityView view);
        void setSmartDBHelper(SmartDBHelper smartDBHelper);
        /**
         * Country and province take data objects while districts is a plain string, matching the
         * item types that the list callbacks receive.
         */
        void setCountry(CountryData countryData);
        void setProvince(ProvinceData provinceData);
        void setDistricts(String districts);
        void setUserId(String user_id);
        void setAccessToken(String accessToken);

        /**
         * The init* methods load sign-up defaults, the loadUserInfo* methods are their edit-mode
         * counterparts, and the activity chooses one set based on its fromWhere extra.
         */
        void initCountry();
        void initProvince();
        void initDistricts();
        /**
         * Country
         */
        void loadCountryList();
        /**
         * Province
         */
        void loadProvinceList();
        /**
         * Districts
         */
        void loadDistrictsList();
        /**
         * UserInfo Country
         */
        void loadUserInfoCountry();
        void loadUserInfoCountryList();
        /**
         * UserInfo Province
         */
        void loadUserInfoProvince();
        void loadUserInfoProvinceList();
        /**
         * UserInfo Districts
         */
        void loadUserInfoDistricts();
        void loadUserInfoDistrictsList();

        /**
         * get Data
         */
        String getCountryCode();
        /**
         * The activity treats a null country code as meaning that no country has been chosen.
         */
        String getProvince();
        String getDistricts();
        /**
         * sms certification
         */
        void checkSmsStepOn();
        /**
         * Read in clickNext, after the activity has already called checkSmsStepOn in initMainView.
         */
        boolean isSmsStepOn();
        /**
         *
         * @param userCountry
         * @param countryCode
         * @param province
         * @param districts
         */
        void checkCountry(String userCountry, String countryCode, String province, String districts);
    }
}
