/*
 * Declares the contract between the country screen's presenter and its activity. The activity
 * feeds the presenter its collaborators and credentials before calling loadCountry, and the
 * presenter answers through the ActivityView callbacks.
 */
package com.lorvevan.elvasense.settings.country;

import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.country.data.CountryData;

import java.util.List;

public interface CountryContract {
    interface Presenter {
        void setActivityView(ActivityView activityView);

        void setUserId(String userId);

        void setAccessToken(String token);

        void setSmartDBHelper(SmartDBHelper smartDBHelper);

        void setAdapterModel(BaseAdapter.Model<List<CountryData>> model);

        void setAdapterView(BaseAdapter.View view);

        void loadCountry();

        void checkCountry(String country, String apl);
    }

    /**
     * CountryActivity implements these: setBanner triggers its Firebase banner refresh and
     * showPosition scrolls the list.
     */
    interface ActivityView {
        void showHeightUnitWithCm();

        void showProgressBar(boolean isVisible);

        void showLoginView();

        void showPosition(int position);

        void setBanner();
    }
}
