/*
 * Declares the two roles of the manage-note screen. ActivityView is implemented by the screen to
 * switch between loading, data, empty, failure and filtered-empty states and to open a detail view
 * for each record type. Presenter receives the access token, user id, database helper, filter data
 * and both adapter roles. It loads month data through start and per-type detail data through the
 * load methods.
 */
package com.lorvevan.elvasense.main.manageNote;

import androidx.annotation.NonNull;

import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.MonthResultVO;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteFilterData;

import java.util.List;

public interface ManageNoteContract {
    interface ActivityView {
        void setLoadingFlag(boolean isLoading);
        void showDefaultViewNoList();
        void showDataExistView();
        void showDataZeroView();
        void showFailView(String message);
        void showNoFilteredDataView();
        /**
         * Takes a whole ManageNoteData, while the typed show methods below each take a single
         * ManageNoteResultDateVO.
         */
        void showResultDetailView(ManageNoteData manageNoteData);
        void showGlcView(ManageNoteResultDateVO vo);
        void showFoodView(ManageNoteResultDateVO vo);
        void showExerciseView(ManageNoteResultDateVO vo);
        void showMedicineView(ManageNoteResultDateVO vo);
        void showBloodPressureView(ManageNoteResultDateVO vo);
        void showCholesterolView(ManageNoteResultDateVO vo);
        void showWeightView(ManageNoteResultDateVO vo);
        void showKetoneView(ManageNoteResultDateVO vo);
        void showSpoView(ManageNoteResultDateVO vo);
        void rvScrollToPosition();
    }

    interface Presenter {
        void setAccessToken(@NonNull String accessToken);
        void setUserId(@NonNull String userId);
        void setSmartDBHelper(@NonNull SmartDBHelper smartDBHelper);
        void setFilterData(@NonNull ManageNoteFilterData manageNoteFilterData);
        void setActivityView(ActivityView view);
        /**
         * ManageNoteAdapter implements both ManageNoteModel and ManageNoteView, so one adapter
         * instance can fill both roles; setMonthAdapterView takes the raw ManageNoteView type.
         */
        void setMonthAdapterModel(BaseAdapter.ManageNoteModel<List<MonthResultVO>> model);
        void setMonthAdapterView(BaseAdapter.ManageNoteView view);
        void start(boolean isLoading);
        /**
         * Each load method pairs by name with a show method on ActivityView and takes the same
         * ManageNoteResultDateVO.
         */
        void loadGlcDetail(ManageNoteResultDateVO vo);
        void loadFoodDetail(ManageNoteResultDateVO vo);
        void loadExerciseDetail(ManageNoteResultDateVO vo);
        void loadMedicineDetail(ManageNoteResultDateVO vo);
        void loadBloodPressureDetail(ManageNoteResultDateVO vo);
        void loadCholesterolDetail(ManageNoteResultDateVO vo);
        void loadWeightDetail(ManageNoteResultDateVO vo);
        void loadKetoneDetail(ManageNoteResultDateVO vo);
        void loadSpoDetail(ManageNoteResultDateVO vo);
        String getCountry();
        /**
         * Reference bounds are chosen by a type string and returned as float, with one method for
         * the upper bound and one for the lower.
         */
        float getReferenceHighValue(String type);
        float getReferenceLowValue(String type);
    }
}
