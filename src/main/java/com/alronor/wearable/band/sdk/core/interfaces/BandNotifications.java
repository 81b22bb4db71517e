/*
 * Notification commands, each finishing through an OnCompleteListener, plus register and
 * unregister pairs for the goal and reject call listeners. Call state and address data travel as
 * raw byte arrays; goalNoti has one overload taking an achievement value and ExerciseGoalItem and
 * one taking only the listener.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;

public interface BandNotifications {
    void appNoti(OnCompleteListener onComplete);
    void batteryInfoReq(OnCompleteListener onComplete);
    void callOffhook(OnCompleteListener onComplete);
    void callRinging(byte[] callState, OnCompleteListener onComplete);
    void goalNoti(int achievement, ExerciseGoalItem exerciseGoal, OnCompleteListener onComplete);
    void goalNoti(OnCompleteListener onComplete);
    void registerBandNotificationListener(BandNotificationListener bandNotificationListener);
    void registerBandRejectCallListener(BandRejectCallListener bandRejectCallListener);
    void setScheduleNotification(byte[] address, OnCompleteListener onComplete);
    void setSmsNotification(byte[] address, OnCompleteListener onComplete);
    void sms(OnCompleteListener onComplete);
    void unRegisterBandNotificationListener();
    void unRegisterBandRejectCallListener();
}
