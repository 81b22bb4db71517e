/*
 * Declares the signup-related server operations and inherits the user-modify operations of
 * UserModifyRepository. Each operation reports back through its own nested callback interface.
 * Every callback extends BaseCallBack, and most redeclare onFail(String) on the nested type.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepository;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseMainData;
import com.lorvevan.elvasense.util.callback.UserModifyRepository;

/**
 * The contract for the join features.
 */
public interface JoinRepository extends UserModifyRepository {

    interface LoadRegisterCallBack extends BaseCallBack {
        void onRegisterCallBackData(RegisterResponseData responseData);

        @Override
        void onFail(String message);
    }

    interface LoadMhsRegisterCallBack extends BaseCallBack {
        void onRegisterCallBackData(MhsJoinNewResponseData responseData);

        @Override
        void onFail(String message);
    }


    /**
     * Success carries no data; the callback running is the only sign that the modify finished.
     */
    interface LoadMhsModifyCallBack extends BaseCallBack {
        void onModifyCallBackData();

        @Override
        void onFail(String message);
    }

    interface LoadEmailCheckDataCallBack extends BaseCallBack {
        void onEmailCheckCallBackData(String email);

        @Override
        void onFail(String message);
    }

    interface LoadAddCareGiverDataCallBack extends BaseCallBack {
        void onDataLoaded(AddCareGiverResponseData data);

        @Override
        void onFail(String message);
    }

    /**
     * Unlike the other nested callbacks, this one does not redeclare onFail.
     */
    interface LoadRegisterRangeCallBack extends BaseCallBack {
        void onRangeDataLoaded(RegisterRangeResponseMainData data);
    }

    void register(JoinParams params, LoadRegisterCallBack callback);

    void checkIfEmailExist(String email, LoadEmailCheckDataCallBack callBack);

    /**
     * cgEmail is passed separately from params, which carries its own email.
     */
    void addCareGiver(String cgEmail, AddCareGiverParams params, LoadAddCareGiverDataCallBack callBack);

    void mhsRegister(String idToken, MhsJoinParams params, LoadMhsRegisterCallBack callback);

    void modifyMhs(String idToken, MhsJoinParams params, LoadMhsModifyCallBack callback);

    /**
     * Takes the reference-range repository's callback type, the same one JoinService passes to
     * ReferenceGlcRepositoryImp, not the nested LoadRegisterRangeCallBack.
     */
    void registerRange(RegisterRangeParams data, ReferenceGlcRepository.LoadRegisterRangeCallBack callBack);
}
