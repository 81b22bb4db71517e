/*
 * Declares the presenter–view contract for adding, updating and deleting a record. It covers one
 * activity plus separate input views for food, glucose, medicine, cholesterol, weight, blood
 * pressure, exercise, spo and ketone. The presenter is given each view through a setter, reads
 * user input through that view's getters, most of which return raw text, and reports back through
 * the view's show methods. It also carries identity and timing values (access token, user id,
 * register time, server sequence) and the activity's constants for device types, request codes and
 * result codes.
 */
package com.lorvevan.elvasense.main.addEvent;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.vo.DrugData;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.addEvent.measureUtil.ResultData;
import com.lorvevan.elvasense.main.addEvent.spo.SpoFragment;
import com.lorvevan.elvasense.main.addEvent.weight.measure.WeightUserInfo;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

import java.util.List;

public interface AddEventContract {

    //Presenter Action
    interface Presenter {
        void loadUserInfo();

        /**
         * Each set*Params method below receives a ManageNoteParams for one record kind and returns
         * a boolean, so a caller can branch before passing that object to addEventResult or
         * updateEvent.
         */
        void addEventResult(ManageNoteParams manageNoteParams);

        boolean setFoodParams(ManageNoteParams manageNoteParams);

        boolean setGlcParams(ManageNoteParams manageNoteParams);

        boolean setMedicineParams(ManageNoteParams manageNoteParams);

        boolean setKetoneParams(ManageNoteParams manageNoteParams);

        boolean setWeightParams(ManageNoteParams manageNoteParams);

        boolean setPressureParams(ManageNoteParams manageNoteParams);

        boolean setSpoParams(ManageNoteParams manageNoteParams);

        void getExerciseInfo();

        /**
         * Turns an integer intensity or type code into text; showExerciseInfoView receives these
         * codes as List<Integer>.
         */
        String getExerciseIntensity(int intensity);

        String getExerciseType(int type);

        boolean setExerciseParams(ManageNoteParams manageNoteParams);

        boolean setCholesterolParams(ManageNoteParams manageNoteParams);

        void setActivityView(ActivityView activityView);

        void setFoodFragmentView(FoodFragmentView foodFragmentView);

        void setGlcAddFragmentView(GlcFragmentView glcFragmentView);

        void setMedicineFragmentView(MedicineFragmentView medicineFragmentView);

        void setCholesterolFragmentView(CholesterolFragmentView cholesterolFragmentView);

        void setExerciseFragmentView(ExerciseFragmentView exerciseFragmentView);

        void sendResult(ResultData mResultData);

        boolean checkCountry();

        String getCountry();

        void setAccessToken(String accessToken);

        void setUserId(String userId);

        void setRegisterTime(long registerTime);

        void setDrug(DrugData drugData);

        void getDrugList(long registerTime);

        void measureBodyFromUserInfo(int um_type, double medi_term, float btht_high, String utlt_weight_unt);

        void updateUserInfo(int um_type, float btht_high, float btht_weight, String utlt_weight_unt);

        void setWeightFragmentView(WeightFragmentView weightFragmentView);

        void setBloodPressureFragmentView(PressureFragmentView pressureFragmentView);

        /**
         * Takes user id, token, measure type, server sequence and register time as arguments,
         * rather than through setUserId, setAccessToken and setRegisterTime.
         */
        void deleteEvent(String userId, String accessToken, String measureType, int serverSeq, long registerTime);

        void updateEvent(ManageNoteParams manageNoteParams, int serverSeq);

        int getServerSeq();

        long getRegisterTime();

        void setResultData(ManageNoteResultDateVO resultDateVO);

        ManageNoteResultDateVO getResultData();

        String getMdCode();

        String getMdUnit();

        void setSmartDBHelper(SmartDBHelper smartDBHelper);

        void setKetoneFragmentView(KetoneFragmentView ketoneFragmentView);

        /**
         * Takes the concrete SpoFragment rather than the SpoFragmentView interface declared below,
         * unlike the other view setters.
         */
        void setSpoFragmentView(SpoFragment spoFragment);

        void setUpdateRegisterTime(long deviceTime);

        void setDrugInfoView();
    }

    //FoodFragment Action
    interface FoodFragmentView {
        String getFoodType();

        /**
         * Food quantity comes back as a float here, while most other inputs in this contract are
         * returned as text.
         */
        float getFoodQty();
    }

    //GlcFragment Action
    interface GlcFragmentView {
        String getGlc();

        String getGlcUnit();

        int getEventType();

    }

    //MedicineFragment Action
    interface MedicineFragmentView {

        double getMedicationQty();

        void showDrugListPopUp(List<DrugData> drugData, List<DrugData> drugInfo);

        String getMdCode();

        String getMdUnit();
        void showSelectedDrug(DrugData drugData);

        void updateSyncTime();

        String getMdName();

        void setProgressBarGone();
    }

    //CholesterolFragment Action
    interface CholesterolFragmentView{
        String getTotal();
        String getLdl();
        String getHdl();

        /**
         * Lets the presenter signal rejected cholesterol input back to the fragment.
         */
        void showInputErrorView();
    }

    //WeightFragment Action
    interface WeightFragmentView{
        String getBodyMuscle();
        String getBodyFat();
        String getDescription();
        String getWeight();
        String getBmi();
        void showFatMusclePlusFailView();

        /**
         * The weight, pressure and spo views each receive a typed PHResult result object to
         * display.
         */
        void showResultData(PHResult.ResultBodyFat resultData);

        String getWeightUnit();
    }

    //PressureFragment Action
    interface PressureFragmentView {
        String getBpm();
        String getDescription();
        String getBpSys();
        String getBpDia();

        void showInputErrorView();

        void showResultData(PHResult.ResultBloodPressure resultData);
    }

    //ExerciseFragment Action
    interface ExerciseFragmentView {
        String getExerciseType();
        String getExerciseIntensity();
        String getExerciseTime();

        /**
         * Receives the available intensity codes and type codes as two separate integer lists.
         */
        void showExerciseInfoView(List<Integer> intensity, List<Integer> type);
    }

    //SpoFragment Action
    interface SpoFragmentView {
        String getDescription();

        String getSpo();

        void showResultData(PHResult.ResultSpo resultData);
    }

    //KetoneFragment Action
    interface KetoneFragmentView {

        String getKetone();

        String getKetoneUnit();
    }

    //AddEventActivity Action
    interface ActivityView {

        //Device Type
        String MEASURE_TYPE_BP = "001";
        /**
         * Measure types are zero-padded String codes, so they must be compared as text; BP uses
         * "001".
         */
        String MEASURE_TYPE_BODY = "002";
        String MEASURE_TYPE_SPO = "003";

        //Request Code
        int REQ_BLE_BP_LOCATION = 1000;
        /**
         * Request codes are all distinct, so a result or permission callback can tell which device
         * and which location request it answers; BP, BODY and SPO each have a plain code and a
         * FINE code.
         */
        int REQ_BLE_BODY_LOCATION = 1100;
        int REQ_BLE_SPO_LOCATION = 1200;
        int REQ_BLE_FINE_BP_LOCATION = 1300;
        int REQ_BLE_FINE_BODY_LOCATION = 1400;
        int REQ_BLE_FINE_SPO_LOCATION = 1500;
        /**
         * Kept apart from the location codes, so a pairing result cannot be mistaken for a
         * permission result.
         */
        int AND_BLE_PAIRING = 2000;

        //Result Code
        String RESULT_SUCCESS = "0000";
        /**
         * Result codes are four-digit strings, "0000" for success and "0001" for failure, and
         * their leading zeros matter when comparing.
         */
        String RESULT_FAIL = "0001";

        void showLoginView();

        void showMeasureStartView(int deviceModel, double bodyMuscle, float bodyFat, String weight);

        void showFailView(String errorMsg);

        void showUserBodyInfoView(WeightUserInfo weightUserInfo);

        void showAddEventResultView(String errorMsg);
    }
}
