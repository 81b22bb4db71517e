/*
 * Pairs a month label with its list of DateResultVO and a selection flag. The label can be set
 * only through the constructor, while the list can be replaced later.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder;

import java.util.ArrayList;

public class MonthResultVO {

    /**
     * Both arguments are stored as given: there is no null check, and the list is not copied.
     */
    public MonthResultVO(String month, ArrayList<DateResultVO> dateResultVO) {
        this.month = month;
        this.dateResultVO = dateResultVO;
    }

    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected;
    private String month;

    private ArrayList<DateResultVO> dateResultVO;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMonth() {
        return month;
    }

    public ArrayList<DateResultVO> getDateResultVO() {
        return dateResultVO;
    }

    public void setDateResultVO(ArrayList<DateResultVO> dateResultVO) {
        this.dateResultVO = dateResultVO;
    }
}
