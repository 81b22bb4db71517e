/*
 * Declares the contract for sending glucose, food, weight, Spo, ketone, medicine, exercise,
 * pressure and chole records, and for fetching a drug list. Every method returns void. Results
 * come back only through the listener passed in. Each add method takes its request object and an
 * access token and has its own listener type. That listener has a success method carrying the
 * typed response, an auth-failure method and a failure method carrying a message. The two
 * drug-list methods share a single listener type. AddEventRepositoryImp implements it by enqueuing
 * each request asynchronously.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddCholeParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddCholeResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddExerciseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddExerciseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddFoodParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddFoodResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddKetoneParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddKetoneResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddMedicineParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddMedicineResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddPressureParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddPressureResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddSpoParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddSpoResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddWeightParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddWeightResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.MdList;

public interface AddEventRepository {


    /**
     * Takes no user id and no access token, unlike postDrugList. The result arrives through
     * onLoadedDrugListData.
     */
    void getDrugList(LoadDrugListCallBack loadDrugListCallBack);

    /**
     * Shares LoadDrugListCallBack with getDrugList, so a listener cannot tell from its type which
     * of the two requests produced the MdList it receives.
     */
    void postDrugList(String drugUserId, String accessToken, LoadDrugListCallBack loadDrugListCallBack);

    /**
     * In the implementation, the params are checked before anything is sent. A missing required
     * field throws on the caller's thread, so the listener hears only about requests that were
     * actually enqueued.
     */
    void addGlucose(AddGlucoseParams glucoseParams, String accessToken, LoadAddGlucoseCallBack loadAddGlucoseCallBack);

    void addFood(AddFoodParams glucoseParams, String accessToken, LoadAddFoodCallBack loadAddFoodCallBack);

    void addWeight(AddWeightParams glucoseParams, String accessToken, LoadAddWeightCallBack loadAddWeightCallBack);

    void addSpo(AddSpoParams glucoseParams, String accessToken, LoadAddSpoCallBack loadAddSpoCallBack);

    void addKetone(AddKetoneParams glucoseParams, String accessToken, LoadAddKetoneCallBack loadAddKetoneCallBack);

    void addMedicine(AddMedicineParams glucoseParams, String accessToken, LoadAddMedicineCallBack loadAddMedicineCallBack);

    void addExercise(AddExerciseParams glucoseParams, String accessToken, LoadAddExerciseCallBack loadAddExerciseCallBack);

    /**
     * Same shape as the other add methods: a params object, then the access token, then a listener
     * type used by this method alone.
     */
    void addPressure(AddPressureParams addPressureParams, String accessToken, LoadAddPressureCallBack loadAddPressureCallBack);

    void addChole(AddCholeParams addMedicineParams, String accessToken, LoadAddCholeCallBack loadAddCholeCallBack);

    /**
     * Adds only the data method to BaseCallBack. Unlike every add listener below, it declares no
     * onInvalidAuthFail or onFail of its own.
     */
    interface LoadDrugListCallBack extends BaseCallBack {
        void onLoadedDrugListData(MdList getDrugsListResponseData);
    }

    /**
     * Each add listener repeats this trio. A rejected authorization gets its own method, separate
     * from the general failure that carries a message.
     */
    interface LoadAddGlucoseCallBack extends BaseCallBack {

        void onAddGlucoseCallBackData(AddGlucoseResponseData addGlucoseResponseData);

        void onInvalidAuthFail();

        /**
         * Failures reach the listener as a plain message string rather than a typed error.
         */
        void onFail(String message);
    }

    interface LoadAddFoodCallBack extends BaseCallBack {

        void onAddFoodCallBackData(AddFoodResponseData addFoodResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }

    interface LoadAddWeightCallBack extends BaseCallBack {

        void onAddWeightCallBackData(AddWeightResponseData addWeightResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }

    interface LoadAddSpoCallBack extends BaseCallBack {

        void onAddSpoCallBackData(AddSpoResponseData addSpoResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }

    interface LoadAddKetoneCallBack extends BaseCallBack {

        void onAddKetoneCallBackData(AddKetoneResponseData addKetoneResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }

    interface LoadAddExerciseCallBack extends BaseCallBack {

        void onAddExerciseCallBackData(AddExerciseResponseData addExerciseResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }

    interface LoadAddMedicineCallBack extends BaseCallBack {

        void onAddMedicineCallBackData(AddMedicineResponseData addMedicineResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }

    interface LoadAddPressureCallBack extends BaseCallBack {

        void onAddPressureCallBackData(AddPressureResponseData addPressureResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }

    /**
     * Its success type, AddCholeResponseData, pairs with addChole, just as each listener above
     * pairs with one add method.
     */
    interface LoadAddCholeCallBack extends BaseCallBack {

        void onAddCholeCallBackData(AddCholeResponseData addCholeResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }
}
