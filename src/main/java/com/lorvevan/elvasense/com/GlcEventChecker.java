package com.lorvevan.elvasense.com;

import com.lorvevan.elvasense.main.result.ResultNewActivity;

/**
 * Remembers whether the result screen on show has its meal event chosen, so that the home screen,
 * when the meter is pulled out, asks for the event on that screen instead of closing it.
 */
public class GlcEventChecker {
    private static GlcEventChecker instance;

    private ResultNewActivity resultNewActivity;
    private boolean eventSelected;

    public static synchronized GlcEventChecker getGlcEventInstance() {
        if (instance == null) instance = new GlcEventChecker();
        return instance;
    }

    public void setResultNewActivityView(ResultNewActivity activity) {
        this.resultNewActivity = activity;
    }

    public void setResultEventSelected(boolean selected) {
        this.eventSelected = selected;
    }

    public boolean isEventSelected() {
        return eventSelected;
    }

    public void showEventPopupView() {
        if (resultNewActivity != null && !resultNewActivity.isFinishing()) {
            resultNewActivity.showEssentialDialog();
        }
    }
}
