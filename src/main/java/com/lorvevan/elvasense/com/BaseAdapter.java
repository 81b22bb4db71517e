/*
 * Groups the model and view contracts shared by list adapters and their presenters. Models take
 * replacement data, and views take a presenter and refresh themselves, with extra variants for
 * note lists (appending and range inserts) and alarms (single-item refresh).
 */
package com.lorvevan.elvasense.com;

import com.lorvevan.elvasense.main.manageNote.ViewHolder.MonthResultVO;

import java.util.List;

public interface BaseAdapter {
    interface Model<T>{
        void replaceData(T data);
    }

    interface ManageNoteModel<T>{
        void replaceData(T data);
        void addData(List<MonthResultVO> data);
    }

    interface View<T>{
        void setPresenter(T presenter);
        void notifyAdapter();
    }

    interface ManageNoteView<T> {
        void setPresenter(T presenter);

        void notifyAdapter();

        void notifyRangeInsertAdapter(int nStartValue, int nItemCount);
    }

    interface AlarmView<T>{
        void setPresenter(T presenter);
        void notifyAdapter();
        void notifyItem(int position);
    }
}
