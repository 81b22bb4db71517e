package com.lorvevan.elvasense.settings.manageSupplies;

import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.EventData;
import com.lorvevan.elvasense.com.SmartDBHelper;

import java.util.List;

/**
 * Contract between the supplies screen, its presenter and the banner adapter.
 */
public interface ManageSuppliesContract {
    interface ActivityView{
        void showPageLink(String url);
    }

    /**
     * Every setter must be called before getCountry, loadBanner or the count methods, which read
     * those values.
     */
    interface Presenter{
        /**
         * Presenter에서 사용하는 Activity 를 등록
         * @param activityView
         */
        void setActivityView(ActivityView activityView);

        /**
         * Smart DB Helper 등록
         * @param smartDBHelper
         */
        void setSmartDBHelper(SmartDBHelper smartDBHelper);

        /**
         * 사용자 Email ID
         * @param userId
         */
        void setUserId(String userId);

        /**
         * Adapter 의 Model 등록
         * @param model
         */
        void setAdapterModel(BaseAdapter.Model<List<EventData>> model);

        /**
         * Adapter 의 View 등록
         * @param view
         */
        void setAdapterView(BaseAdapter.View view);

        /**
         * 사용자의 국가 코드 정보를 얻어온다.
         * @return
         */
        String getCountry();

        /**
         * 링크를 띄운다.
         * @param url
         */
        void loadPage(String url);

        /**
         * 배너를 로딩한다.
         */
        void loadBanner();

        /**
         * 스트립의 개수를 반환한다
         * @return
         */
        int getStripCnt();

        /**
         * 랜시트의 개수를 반환한다.
         * @return
         */
        int getLancetCnt();
    }
}
