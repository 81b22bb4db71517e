package com.lorvevan.elvasense.main.manageNote.ViewHolder;

import java.util.List;

/**
 * One day group inside a month of the logbook: the day's label and its records.
 */
public class DateResultVO {
    private boolean isSelected;
    private String date;
    private List<ManageNoteResultDateVO> homeResultDateVOList;

    public DateResultVO(String date, List<ManageNoteResultDateVO> homeResultDateVOList) {
        this.date = date;
        this.homeResultDateVOList = homeResultDateVOList;
    }

    public String getDate() {
        return date;
    }

    public List<ManageNoteResultDateVO> getHomeResultDateVOList() {
        return homeResultDateVOList;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
