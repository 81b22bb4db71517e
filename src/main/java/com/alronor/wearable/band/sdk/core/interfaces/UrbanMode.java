/*
 * Urban requests: info, PPG and sleep syncs, sleep status and a step goal report through
 * OnCompleteListener; register and unregister pairs cover the DB, urban and real-time PPG
 * listeners. setRealTimePedoInfo takes a boolean, setTimeOffSet no arguments.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface UrbanMode {
    void getUrbanInfo(OnCompleteListener onCompleteListener);
    void setUrbanGoalStep(int goalStep, OnCompleteListener onCompleteListener);
    void getUrbanPPGInfoSync(OnCompleteListener onCompleteListener);
    void getUrbanSleepSync(OnCompleteListener onCompleteListener);
    void getSleepStatus(OnCompleteListener onCompleteListener);
    void registerBandUrbanDBListener(BandUrbanDBListener bandUrbanDBListener);
    void unRegisterBandUrbanDBListener();
    void registerBandUrbanListener(BandUrbanListener bandUrbanListener);
    void unRegisterBandUrbanListener();
    void registerBandRealTimePPGListener(BandRealTimeListener bandRealTimeListener);
    void unRegisterBandRealTimePPGListener();
    void setRealTimePedoInfo(boolean isUpdate);
    void setTimeOffSet();
    void getUrbanInfoSync(OnCompleteListener onCompleteListener);
}
