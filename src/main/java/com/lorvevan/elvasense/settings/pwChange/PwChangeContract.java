/*
 * Links the password-change presenter and screen. The screen gives the presenter its view and
 * database helper before calling savePw. The presenter replies through the three view methods:
 * success, failure message or re-login.
 */
package com.lorvevan.elvasense.settings.pwChange;

import androidx.annotation.NonNull;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.pwChange.data.PwChangeParams;

public interface PwChangeContract {

    interface Presenter {
        void setActivityView(@NonNull ActivityView activityView);
        void setSmartDBHelper(@NonNull SmartDBHelper smartDBHelper);

        void savePw(@NonNull PwChangeParams pwChangeParams);
    }

    interface ActivityView {
        void showLoginView();
        void showChangePwView();

        void showFailView(String msg);
    }
}
