/*
 * Splits the share screen into a Presenter and an ActivityView. The presenter is given its
 * collaborators, user id, time range and unit settings through setters. It then loads data, tracks
 * the selection and builds the share output. It reports back only through the ActivityView
 * callbacks, covering empty or populated states, counts, the select-all state, the loading flag
 * and the file to send.
 */
package com.lorvevan.elvasense.main.share;

import android.app.Activity;
import android.content.Context;

import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

import java.io.File;
import java.util.List;

public interface ShareContract {
  interface Presenter {// 프레젠터에서 사용할 메소드
    void setAdapterModel(BaseAdapter.Model<List<ManageNoteResultDateVO>> adapterModel);
    void setAdapterView(BaseAdapter.View adapterView);
    void setActivityView(ShareContract.ActivityView activityView);
    void setSmartDBHelper(SmartDBHelper smartDBHelper);
    void setUserId(String userId);
    void setStartTime(long startDate);
    void setEndTime(long endDate);
    void setUserWeightUnit(String isShareWeightUnit);
    void loadShareData(boolean isWeightShare);
    void setUserGlcUnit(String isShareGlcUnit);
    void loadShareGlucoseData(boolean isGlucoseShare);
    void setAllCheck(boolean isChecked);
    void checkAll();
    void glucoseListShare(Activity activity);
    void newShare(Context context, String title);
    String[] getReceiverEmail();
    String getCountry();
    int getSelectedCnt();
  }
  interface ActivityView { // 프레젠터가 뷰를 조작하기 위한 메소드
    void showDataExistView();
    void showDefaultViewNoList();
    void rvScrollToPosition();
    /**
     * Total count, selected count and the select-all state arrive in one call, so the view can
     * update all three together.
     */
    void showShareDataListCnt(int totalCnt, int selectedCnt, boolean isChecked);
    void setLoadingFlag(boolean isLoadingFlag);
    void showAllCheckView(boolean isChecked, int totalCnt);
    void showDataZeroView();
    void shareFile(File file);
  }
}
