/*
 * Groups four nested contracts for the model and view sides of an adapter. Model and View carry a
 * replace call and a refresh call. The ManageNote variants add appending a FoodDailyVO list and a
 * ranged insert notification.
 */
package com.lorvevan.libsmartcare.util;

import com.lorvevan.libsmartcare.foodlens.main.viewHolder.FoodDailyVO;

import java.util.List;

public interface BaseAdapter {
    interface ManageNoteModel<T> {
        void replaceData(T note);

        /**
         * Takes a FoodDailyVO list whatever T is, so FoodDailyVO is the only item type that can be
         * appended.
         */
        void addData(List<FoodDailyVO> listData);

    }

    interface Model<T> {
        void replaceData(T note);

    }

    interface ManageNoteView<T> {

        void setPresenter(T presenter);

        void notifyAdapter();

        void notifyRangeInsertAdapter(int startPosition, int itemCount);
    }

    interface View<T> {

        void setPresenter(T presenter);

        void notifyAdapter();

    }

}
