/*
 * Sends each record or drug-list request to the server through Retrofit. The asynchronous result
 * is handed to a per-type callback adapter that wraps the caller's listener. Most add methods
 * first run a matching private check method. That check throws before any network object is built
 * if the request object, its user id, its record list or a required field of the first record is
 * null. Each call then builds a new RetrofitClient and gets a service proxy for
 * StringUtils.SERVER_URL. It creates the call from PHLib.getAuth() and the access token, then
 * enqueues it. The class has no fields, so calls share no state.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddCholeResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddExerciseResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddFoodResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddGlucoseResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddKetoneResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddMedicineResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddPressureResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddSpoResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddWeightResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetDrugsListCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddCholeParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddExerciseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddFoodParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddKetoneParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddMedicineParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddPressureParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddSpoParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddWeightParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.CholeParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.DrugParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.ExerciseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.FoodParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.KetoneParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.MedicineParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.PressureParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.WeightParam;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Holds no fields. Every request builds its own RetrofitClient and proxy, so one instance can
 * serve any number of calls.
 */
public class AddEventRepositoryImp implements AddEventRepository {

    /**
     * Sends only the PHLib.getAuth() value, with no user id or access token. The response goes to
     * GetDrugsListCallBack, the same adapter postDrugList uses.
     */
    @Override
    public void getDrugList(LoadDrugListCallBack loadDrugListCallBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        // The returned client is cast to the service interface it was asked for, which is bound to
        // StringUtils.SERVER_URL.
        IGetDrugsListData iMyData = (IGetDrugsListData) retrofitClient.getSaveResultClient(IGetDrugsListData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth());
        // If no call object comes back, nothing is sent and the listener is never invoked. The
        // caller then receives no callback of any kind.
        if (myDataCall != null) {
            myDataCall.enqueue(new GetDrugsListCallBack(loadDrugListCallBack));
        }
    }

    /**
     * Wraps drugUserId in a DrugParams body and sends it with both the authorization value and the
     * access token.
     */
    @Override
    public void postDrugList(String drugUserId, String accessToken, LoadDrugListCallBack loadDrugListCallBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetDrugListAndRecentData iMyData = (IGetDrugListAndRecentData) retrofitClient.getSaveResultClient(IGetDrugListAndRecentData.class, StringUtils.SERVER_URL);
        DrugParams drugParams = new DrugParams(drugUserId);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, drugParams);
        if (myDataCall != null) {
            // Reuses the getDrugList adapter, so both requests reach the listener through
            // onLoadedDrugListData.
            myDataCall.enqueue(new GetDrugsListCallBack(loadDrugListCallBack));
        }
    }

    /**
     * The check runs before the client is built, so a missing field throws straight to the caller
     * and no request exists yet. Only after the check passes is the call enqueued. Its result
     * arrives later through GetAddGlucoseResponseDataCallBack.
     */
    @Override
    public void addGlucose(AddGlucoseParams glucoseParams, String accessToken, LoadAddGlucoseCallBack loadAddGlucoseCallBack) {
        checkAddGlucoseParams(glucoseParams);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddGlucoseData iMyData = (IGetAddGlucoseData) retrofitClient.getSaveResultClient(IGetAddGlucoseData.class, StringUtils.SERVER_URL);
        // The params object becomes the request body as given. Per IGetAddGlucoseData, the first
        // argument fills the Authorization header and accessToken fills X-API-ACCESSTOKEN.
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, glucoseParams);
        if (myDataCall != null) {
            // enqueue returns at once. The adapter receives the response or the failure later,
            // through Retrofit's callback.
            myDataCall.enqueue(new GetAddGlucoseResponseDataCallBack(loadAddGlucoseCallBack));
        }
    }

    /**
     * Same order as addGlucose: checkAddFoodParams, then IGetAddFoodData, then
     * GetAddFoodResponseDataCallBack.
     */
    @Override
    public void addFood(AddFoodParams glucoseParams, String accessToken, LoadAddFoodCallBack loadAddFoodCallBack) {
        checkAddFoodParams(glucoseParams);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddFoodData iMyData = (IGetAddFoodData) retrofitClient.getSaveResultClient(IGetAddFoodData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, glucoseParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddFoodResponseDataCallBack(loadAddFoodCallBack));
        }
    }

    /**
     * Same order, using checkAddWeightParams and IGetAddWeightData. The weight records sit in the
     * list returned by getBody.
     */
    @Override
    public void addWeight(AddWeightParams glucoseParams, String accessToken, LoadAddWeightCallBack loadAddWeightCallBack) {
        checkAddWeightParams(glucoseParams);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddWeightData iMyData = (IGetAddWeightData) retrofitClient.getSaveResultClient(IGetAddWeightData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, glucoseParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddWeightResponseDataCallBack(loadAddWeightCallBack));
        }
    }

    /**
     * Builds the call straight from the params object and the access token, then enqueues it with
     * GetAddSpoResponseDataCallBack.
     */
    @Override
    public void addSpo(AddSpoParams glucoseParams, String accessToken, LoadAddSpoCallBack loadAddSpoCallBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddSpoData iMyData = (IGetAddSpoData) retrofitClient.getSaveResultClient(IGetAddSpoData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, glucoseParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddSpoResponseDataCallBack(loadAddSpoCallBack));
        }
    }

    /**
     * Same order, using checkAddKetoneParams, IGetAddKetoneData and the ketone adapter.
     */
    @Override
    public void addKetone(AddKetoneParams glucoseParams, String accessToken, LoadAddKetoneCallBack loadAddKetoneCallBack) {
        checkAddKetoneParams(glucoseParams);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddKetoneData iMyData = (IGetAddKetoneData) retrofitClient.getSaveResultClient(IGetAddKetoneData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, glucoseParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddKetoneResponseDataCallBack(loadAddKetoneCallBack));
        }
    }

    /**
     * Same order, using checkAddExerciseParams, IGetAddExerciseData and the exercise adapter.
     */
    @Override
    public void addExercise(AddExerciseParams glucoseParams, String accessToken, LoadAddExerciseCallBack loadAddExerciseCallBack) {
        checkAddExerciseParams(glucoseParams);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddExerciseData iMyData = (IGetAddExerciseData) retrofitClient.getSaveResultClient(IGetAddExerciseData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, glucoseParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddExerciseResponseDataCallBack(loadAddExerciseCallBack));
        }
    }

    /**
     * Same order, using checkAddMedicineParams, IGetAddMedicineData and the medicine adapter.
     */
    @Override
    public void addMedicine(AddMedicineParams glucoseParams, String accessToken, LoadAddMedicineCallBack loadAddMedicineCallBack) {
        checkAddMedicineParams(glucoseParams);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddMedicineData iMyData = (IGetAddMedicineData) retrofitClient.getSaveResultClient(IGetAddMedicineData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, glucoseParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddMedicineResponseDataCallBack(loadAddMedicineCallBack));
        }
    }


    /**
     * Same order, using checkAddPressureParams. The records come from getBp and are posted through
     * IGetAddPressureData.
     */
    @Override
    public void addPressure(AddPressureParams addPressureParams, String accessToken, LoadAddPressureCallBack loadAddPressureCallBack) {
        checkAddPressureParams(addPressureParams);

        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddPressureData iMyData = (IGetAddPressureData) retrofitClient.getSaveResultClient(IGetAddPressureData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, addPressureParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddPressureResponseDataCallBack(loadAddPressureCallBack));
        }
    }

    /**
     * Same order, using checkAddCholeParams, IGetAddCholeData and GetAddCholeResponseDataCallBack.
     */
    @Override
    public void addChole(AddCholeParams addCholeParams, String accessToken, LoadAddCholeCallBack loadAddCholeCallBack) {
        checkAddCholeParams(addCholeParams);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddCholeData iMyData = (IGetAddCholeData) retrofitClient.getSaveResultClient(IGetAddCholeData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, addCholeParams);
        if (myDataCall != null) {
            myDataCall.enqueue(new GetAddCholeResponseDataCallBack(loadAddCholeCallBack));
        }
    }

    /**
     * Checks the wrapper, then its user id and list, then only the element at index 0. Because
     * each check throws, the first null found is the one reported. For example, with two records
     * where only the second has a null glucose, the check passes and both are sent. An empty list
     * passes the list check but makes get(0) throw IndexOutOfBoundsException.
     */
    private void checkAddGlucoseParams(AddGlucoseParams addMedicineParams) {
        Asserts.checkNotNull(addMedicineParams, "addGlucoseParams is null");
        Asserts.checkNotNull(addMedicineParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addMedicineParams.getGlucose(), "Glucose data is null");
        // The list check above must come first. Otherwise get(0) on a null list would throw
        // NullPointerException instead of the failure carrying its message.
        ArrayList<GlucoseParam> glucose = addMedicineParams.getGlucose();
        GlucoseParam glucoseParam = glucose.get(0);
        // Only nullness is tested here. Values are never compared against a range, so zero or
        // negative readings pass.
        Asserts.checkNotNull(glucoseParam.getEvent_cd(), "Event code is null");
        Asserts.checkNotNull(glucoseParam.getGlucose(), "Glucose is null");
        Asserts.checkNotNull(glucoseParam.getGlucose_unit(), "Glucose unit is null");
        Asserts.checkNotNull(glucoseParam.getMeasure_dt(), "Measure date is null");
    }

    /**
     * Follows the glucose pattern. The code, amount, unit and date of the first food entry must
     * all be non-null, and entries after index 0 are not examined.
     */
    private void checkAddFoodParams(AddFoodParams addFoodParams) {
        Asserts.checkNotNull(addFoodParams, "addFoodParams is null");
        Asserts.checkNotNull(addFoodParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addFoodParams.getFood(), "Food data is null");
        ArrayList<FoodParam> food = addFoodParams.getFood();
        FoodParam foodParam = food.get(0);
        Asserts.checkNotNull(foodParam.getFood_cd(), "Food code is null");
        Asserts.checkNotNull(foodParam.getFood_amt(), "Food amount is null");
        Asserts.checkNotNull(foodParam.getFood_unit(), "Food unit is null");
        Asserts.checkNotNull(foodParam.getFood_dt(), "Food date is null");
    }

    /**
     * Uses the same first-element rule for the list returned by getBody. The first entry needs a
     * code, value, unit and measure date.
     */
    private void checkAddWeightParams(AddWeightParams addWeightParams) {
        Asserts.checkNotNull(addWeightParams, "addWeightParams is null");
        Asserts.checkNotNull(addWeightParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addWeightParams.getBody(), "Weight data is null");
        ArrayList<WeightParam> weightParams = addWeightParams.getBody();
        WeightParam weightParam = weightParams.get(0);
        Asserts.checkNotNull(weightParam.getBody_cd(), "Weight code is null");
        Asserts.checkNotNull(weightParam.getBody_val(), "Weight value is null");
        Asserts.checkNotNull(weightParam.getBody_unit(), "Weight unit is null");
        Asserts.checkNotNull(weightParam.getMeasure_dt(), "Measure date is null");
    }

    /**
     * Requires the value, unit and measure date of the first ketone record. Unlike the glucose and
     * food checks, no code field is tested.
     */
    private void checkAddKetoneParams(AddKetoneParams addKetoneParams) {
        Asserts.checkNotNull(addKetoneParams, "addWeightParams is null");
        Asserts.checkNotNull(addKetoneParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addKetoneParams.getKetone(), "Ketone data is null");
        ArrayList<KetoneParam> ketone = addKetoneParams.getKetone();
        KetoneParam ketoneParam = ketone.get(0);
        Asserts.checkNotNull(ketoneParam.getKetone_val(), "Ketone value is null");
        Asserts.checkNotNull(ketoneParam.getKetone_unit(), "Ketone unit is null");
        Asserts.checkNotNull(ketoneParam.getMeasure_dt(), "Ketone date is null");
    }

    /**
     * The first exercise record must have a type, date, degree and length. An empty exercise list
     * fails at get(0), not at a check.
     */
    private void checkAddExerciseParams(AddExerciseParams checkAddExerciseParams) {
        Asserts.checkNotNull(checkAddExerciseParams, "addExerciseParams is null");
        Asserts.checkNotNull(checkAddExerciseParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(checkAddExerciseParams.getExercise(), "Exercise data is null");
        ArrayList<ExerciseParam> exercise = checkAddExerciseParams.getExercise();
        ExerciseParam exerciseParam = exercise.get(0);
        Asserts.checkNotNull(exerciseParam.getExercise_type(), "Exercise code is null");
        Asserts.checkNotNull(exerciseParam.getExercise_dt(), "Exercise date is null");
        Asserts.checkNotNull(exerciseParam.getExercise_degree(), "Exercise intensity is null");
        Asserts.checkNotNull(exerciseParam.getExercise_len(), "Exercise time is null");
    }

    /**
     * The strictest check in the class. The first medicine record needs five non-null fields:
     * code, name, date, amount and unit.
     */
    private void checkAddMedicineParams(AddMedicineParams addMedicineParams) {
        Asserts.checkNotNull(addMedicineParams, "addMedicineParams is null");
        Asserts.checkNotNull(addMedicineParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addMedicineParams.getMedicine(), "Medicine data is null");
        ArrayList<MedicineParam> medicine = addMedicineParams.getMedicine();
        MedicineParam medicineParam = medicine.get(0);
        Asserts.checkNotNull(medicineParam.getMedicine_code(), "Medicine code is null");
        Asserts.checkNotNull(medicineParam.getMedicine_name(), "Medicine name is null");
        Asserts.checkNotNull(medicineParam.getMedicine_dt(), "Medicine date is null");
        Asserts.checkNotNull(medicineParam.getMedicine_amt(), "Medicine amount is null");
        Asserts.checkNotNull(medicineParam.getUnit(), "Medicine unit is null");
    }

    /**
     * The first blood-pressure record needs non-null systolic, minimal and pulse values and a
     * measure date. Only nullness is tested, so no relation between the two pressures is enforced.
     */
    private void checkAddPressureParams(AddPressureParams addPressureParams) {
        Asserts.checkNotNull(addPressureParams, "addMedicineParams is null");
        Asserts.checkNotNull(addPressureParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addPressureParams.getBp(), "Blood pressure data is null");
        ArrayList<PressureParam> pressureParams = addPressureParams.getBp();
        PressureParam pressureParam = pressureParams.get(0);
        Asserts.checkNotNull(pressureParam.getSystolic_bp(), "Systolic blood pressure is null");
        Asserts.checkNotNull(pressureParam.getMinimal_bp(), "Minimal blood pressure is null");
        Asserts.checkNotNull(pressureParam.getPulse(), "Pulse is null");
        Asserts.checkNotNull(pressureParam.getMeasure_dt(), "Measure date is null");
    }

    /**
     * The first chole record needs LDL, HDL and total amounts and a measure date. The total is not
     * compared with the LDL and HDL values.
     */
    private void checkAddCholeParams(AddCholeParams addCholeParams) {
        Asserts.checkNotNull(addCholeParams, "addMedicineParams is null");
        Asserts.checkNotNull(addCholeParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addCholeParams.getChole(), "Blood pressure data is null");
        ArrayList<CholeParam> cholParam = addCholeParams.getChole();
        CholeParam pressureParam = cholParam.get(0);
        Asserts.checkNotNull(pressureParam.getLdl_amt(), "LDL amount is null");
        Asserts.checkNotNull(pressureParam.getHdl_amt(), "HDL amount is null");
        Asserts.checkNotNull(pressureParam.getTotal_amt(), "Total amount is null");
        Asserts.checkNotNull(pressureParam.getMeasure_dt(), "Measure date is null");
    }
}
