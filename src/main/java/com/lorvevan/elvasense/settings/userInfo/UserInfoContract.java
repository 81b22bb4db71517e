/*
 * Declares the two sides of the user-info screen. The Presenter loads profile and MHS data, logs
 * out, withdraws the account and supplies field hints, while the ActivityView receives the
 * results, the failure messages and the alarm clean-up request.
 */
package com.lorvevan.elvasense.settings.userInfo;

import com.lorvevan.elvasense.com.BaseActivityView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.userInfo.data.InvalidateParams;
import com.lorvevan.elvasense.settings.userInfo.data.LogOutParams;
import com.lorvevan.elvasense.settings.userInfo.data.MhsInfoViewData;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoViewData;

public interface UserInfoContract {

    interface Presenter{
        void loadUserInfo(String user, String token);
        void loadMhsInfo(String user);

        void logOut(LogOutParams params);
        void invalidate(InvalidateParams params, boolean isMhs);

        /**
         * Takes the same keys the activity sends to the join screen as pageType.
         */
        String getHint(String type);

        /**
         * Must be set before any load method is called, because results are delivered to this
         * view.
         */
        void setActivityView(ActivityView activityView);
        void setSmartDBHelper(SmartDBHelper smartDBHelper);
    }

    interface ActivityView extends BaseActivityView {
        void showUserInfoView(UserInfoViewData data);
        void showMhsInfoView(MhsInfoViewData data);

        void showLogOutSuccessView(String email);

        /**
         * Declared again from BaseActivityView; the activity shows the message as a toast.
         */
        @Override
        void showFailView(String msg);

        void showInvalidateSuccessView();

        void deleteAlarm();
    }

}
