package com.lorvevan.elvasense.settings.doctor;

import com.lorvevan.elvasense.com.BaseActivityView;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.settings.doctor.data.DoctorInfo;

import java.util.List;

/**
 * Contract between the doctor list screen and its presenter: the list of doctors linked to the
 * user, adding one by e-mail and removing one by its manager id.
 */
public interface DoctorContract {
    interface Presenter {
        void setActivityView(ActivityView activityView);
        void setAdapterModel(BaseAdapter.Model<List<DoctorInfo>> adapterModel);
        void setAdapterView(BaseAdapter.View<Presenter> adapterView);
        void loadDoctorData();
        void addDoctorData(String managerId);
        void deleteDoctorData(String managerId);
    }

    interface ActivityView extends BaseActivityView {
        void showDoctorCount(int count);
        void showLoginView();
    }
}
