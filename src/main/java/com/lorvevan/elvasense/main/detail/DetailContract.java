/*
 * Declares the two sides of the detail screen: a presenter that is set up through setters and then
 * edits, deletes and looks up reference ranges for one note, and an activity view it reports the
 * outcome to.
 */
package com.lorvevan.elvasense.main.detail;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.detail.data.ReferenceData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteResultData;

public interface DetailContract {

    interface Presenter {
        void setActivityView(ActivityView activityView);

        void setDBHelper(SmartDBHelper smartDBHelper);

        void setUnit(String unitString);

        void setUserId(String userId);

        ManageNoteResultData getSelectedResultData();

        /**
         * The implementation soft-deletes the local row first, then contacts the server unless the
         * user id is "anonymous".
         */
        void deleteEvent(String userId, String token, String eventKey, int seq, long measureTime);

        void updateEvent(ManageNoteParams manageNoteParams, int seq);

        ReferenceData getReference(int event);
    }

    /**
     * Callbacks the presenter calls once an edit or delete ends, fails, or the server rejects the
     * login.
     */
    interface ActivityView {

        void showDeleteView();

        void showFailView(String msg);

        void showUpdateView();

        void showLoginView();
    }
}
