/*
 * MVP contract for the password-find screen: the presenter receives its view and database helper,
 * then runs the email request and reports back through the three view methods.
 */
package com.lorvevan.elvasense.settings.pwFind;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.pwFind.data.PwFindByEmailParams;

public interface PwFindContract {
    interface ActivityView {
        void showLoginView();
        void showPwFindSuccessView();
        void showFailView(String errorMsg);
    }

    interface Presenter {
        void setActivityView(ActivityView view);
        void setSmartDBHelper(SmartDBHelper smartDBHelper);
        void pwFindByEmail(PwFindByEmailParams pwFindByEmailParams);
    }
}
