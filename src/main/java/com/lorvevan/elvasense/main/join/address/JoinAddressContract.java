package com.lorvevan.elvasense.main.join.address;

import com.lorvevan.elvasense.com.SmartDBHelper;

import java.util.Hashtable;

public interface JoinAddressContract {

    /**
     * Callbacks the presenter uses to drive the address screen.
     */
    interface ActivityView {

        /**
         * 인증 실패의 경우 로그인 팝업 노출
         */
        void showLoginView();

        /**
         * 회원 정보 수정 완료 메시지 표시 후 화면 종료
         */
        void showModifyUserInfo();
    }

    /**
     * Operations the address screen asks of its presenter; both setters must be called before
     * modifyUserInfo.
     */
    interface Presenter {

        /**
         * view 객체를 Presenter로 전달
         */
        void setActivityView(ActivityView activityView);

        /**
         * smartDBHelper 객체 Presenter로 전달
         */
        void setSmartDBHelper(SmartDBHelper smartDBHelper);

        /**
         * 회원 정보 수정
         */
        void modifyUserInfo(Hashtable<String, Object> info, final String token);

    }

}
