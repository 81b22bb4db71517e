/*
 * Defines the two sides of the unit settings screen. The presenter loads and stores units and
 * reports back through showUnitView, or through showLoginView when the server rejects the session.
 */
package com.lorvevan.elvasense.settings.settingUnit;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.settingUnit.data.UnitData;

public interface SettingUnitContract {

    interface ActivityView {
        void showUnitView(UnitData unitData);
        void showLoginView();
    }

    interface Presenter {

        void setActivityView(ActivityView view);
        void setUserId(String userId);
        void setAccessToken(String token);
        void setSmartDBHelper(SmartDBHelper smartDBHelper);
        void loadUnit();
        void setGlcUnit(boolean isMGDL);
        void setHeightUnit(String unitHeight);
        void setWeightUnit(boolean isKG);
        String getUserCountryCode();

    }

}
