/*
 * Keeps at most one callback of each kind so that other SDK code can find the listener to notify
 * for band events, measurements, syncs, text transfers and firmware updates. Each kind has one
 * slot: a register or set call overwrites whatever was stored before, and a remove or unregister
 * call sets the slot back to null. Getters return the current slot value, which is null until
 * something is stored and again after it is cleared. Nothing here is synchronized, so threads that
 * swap and read listeners at the same time get no ordering guarantee from this class.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.BandExerciseListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandNotificationListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandRealTimeListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandRejectCallListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanDBListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanThermoMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

public class ListenerManager {

	/**
	 * These private slots are reachable only through their register, unregister and getter
	 * methods, so a caller cannot replace them without going through those methods.
	 */
	private BandExerciseListener bandExerciseListener;
	private BandNotificationListener notificationListener;
	private BandRealTimeListener bandRealTimeListener;
	private BandRejectCallListener bandRejectCallListener;
	private BandUrbanDBListener bandUrbanDBListener;
	private BandUrbanListener bandUrbanListener;
	
	/**
	 * These public slots can also be assigned or read directly as fields, bypassing the setters.
	 * The four sync slots (urban, exercise, urban PPG, urban sleep) have no getter, so readers
	 * must use the fields themselves.
	 */
	public BandUrbanMeasureListener mBandUrbanMeasureListener;
	public BandUrbanThermoMeasureListener mBandUrbanThermoMeasureListener;
	public SDKRequest mMeasurePPGRequestListener;
	public SDKRequest mMeasureThermometerRequestListener;
	public SDKRequest mUrbanSyncRequestListener;
	public SDKRequest mExerciseSyncRequestListener;
	public SDKRequest mUrbanPPGSyncRequestListener;
	public SDKRequest mUrbanSleepSyncRequestListener;
	public SDKRequest mSmsTextRequestListener;
	public SDKRequest mScheduleTextRequestListener;
	public SDKRequest mContentRequestListener;
		
	/**
	 * The firmware pair uses two different callback types, one OnCompleteListener and one
	 * SDKRequest. Each has its own setter, getter and remover, and clearing one leaves the other
	 * in place.
	 */
	public OnCompleteListener mBandFirmwareOnCompleteListener;		
	public SDKRequest mBandFirmwareUpdateListener;
	public SDKRequest mMeasureBPRequestListener;
	
	/**
	 * Like every getter below, this returns the stored reference unchanged, or null when nothing
	 * is registered, so callers must check for null before invoking it.
	 */
	public BandExerciseListener getBandExcersiseListener() {
		return bandExerciseListener;
	}
	
	public OnCompleteListener getBandFirmwareOnCompleteListener(){
		return mBandFirmwareOnCompleteListener;
	}
	public SDKRequest getBandFirmwareUpdateListener(){
		return mBandFirmwareUpdateListener;
	}
	
	public BandNotificationListener getBandNotificationListener() {
		return notificationListener;
	}

	public BandRealTimeListener getBandRealTimeListener() {
		return bandRealTimeListener;
	}
	
	public BandUrbanDBListener getBandUrbanDBListener() {
		return bandUrbanDBListener;
	}
	
	public BandUrbanListener getBandUrbanListener() {
		return bandUrbanListener;
	}
	
	public BandUrbanMeasureListener getBandUrbanMeasureListener(){
		return mBandUrbanMeasureListener;
	}
	
	public BandUrbanThermoMeasureListener getBandUrbanThermometerMeasureListener(){
		return mBandUrbanThermoMeasureListener;
	}
	
	public SDKRequest getContentRequestListener(){
		return mContentRequestListener;
	}
	
	public SDKRequest getMeasureBPRequestListener(){
		return mMeasureBPRequestListener;
	}
	
	public SDKRequest getMeasurePPGRequestListener(){
		return mMeasurePPGRequestListener;
	}
	
	public SDKRequest getMeasureThermometerRequestListener() {
		return mMeasureThermometerRequestListener;
	}

	public SDKRequest getScheduleTextRequestListener(){
		return mScheduleTextRequestListener;
	}
	
	public SDKRequest getSmsTextRequestListener(){
		return mSmsTextRequestListener;
	}
	
	public BandRejectCallListener getmBandRejectCallListener(){
		return bandRejectCallListener;
	}

	/**
	 * Storing a new listener replaces the previous one instead of adding to a list. If a second
	 * caller registers, the first caller silently stops receiving callbacks.
	 */
	public void registerBandRealTimeListener(BandRealTimeListener listener) {
		bandRealTimeListener = listener;
	}
	
	public void registerBandRejectCallListener(BandRejectCallListener listener){
		bandRejectCallListener = listener;
	}

	public void registerNotificationListener(
			BandNotificationListener bandNotificationListener) {
		notificationListener = bandNotificationListener;
	}
	
	public void regiterBandExcerciseListener(
			BandExerciseListener bandExerciseListener) {
		this.bandExerciseListener = bandExerciseListener;
	};
	
	public void regiterBandUrbanDBListener(BandUrbanDBListener listener) {
		bandUrbanDBListener = listener;
	}
	
	public void regiterBandUrbanListener(BandUrbanListener listener) {
		bandUrbanListener = listener;
	}
	
	public void removeBandFirmwareOnCompleteListener(){
		mBandFirmwareOnCompleteListener = null;
	}
	
	public void removeBandFirmwareUpdateListener(){
		mBandFirmwareUpdateListener = null;
	}

	public void removeContentRequestListner(){
		mContentRequestListener = null;
	}
	
	public void removeExerciseSyncRequestListener(){
		mExerciseSyncRequestListener = null;
	}
	
	/**
	 * This clears mBandUrbanMeasureListener, the slot written by setBandUrbanMeasureListener and
	 * setPPGMeasureRequestListner. It does not touch mMeasurePPGRequestListener, which keeps its
	 * value.
	 */
	public void removePPGMeasureRequestListner(){
		mBandUrbanMeasureListener = null;
	}
	
	public void removeScheduleTextRequestListner(){
		mScheduleTextRequestListener = null;
	}
	
	/**
	 * This clears mBandUrbanThermoMeasureListener, the slot written by
	 * setThermometerMeasureRequestListener. The SDKRequest in mMeasureThermometerRequestListener
	 * keeps its value.
	 */
	public void removeThermometerMeasureRequestListener(){
		mBandUrbanThermoMeasureListener = null;
	}
	
	public void removeUrbanPPGSyncRequestListener(){
		mUrbanPPGSyncRequestListener = null;
	}
	
	public void removeUrbanSleepSyncRequestListener(){
		mUrbanSleepSyncRequestListener = null;
	}
	
	public void removeUrbanSyncRequestListener(){
		mUrbanSyncRequestListener = null;
	}
	
	public void setBandFirmwareOnCompleteListener(OnCompleteListener listener){
		mBandFirmwareOnCompleteListener = listener;
	}
	
	public void setBandFirmwareUpdateListener(SDKRequest listener){
		mBandFirmwareUpdateListener = listener;
	}
		
	/**
	 * This writes the same field as setPPGMeasureRequestListner, so whichever of the two runs last
	 * decides the stored listener.
	 */
	public void setBandUrbanMeasureListener(BandUrbanMeasureListener listener){
		mBandUrbanMeasureListener = listener;
	}
	
	public void setContentRequestListner(SDKRequest listener){
		mContentRequestListener = listener;
	}
	
	public void setExerciseSyncRequestListener(SDKRequest listener){
		mExerciseSyncRequestListener = listener;
	}
	
	/**
	 * The BP, PPG, thermometer and SMS request slots set here have no remove method in this class.
	 * To clear one, pass null to its setter or assign null to the public field.
	 */
	public void setMeasureBPRequestListener(SDKRequest listener){
		mMeasureBPRequestListener = listener;
	}
	
	public void setMeasurePPGRequestListener(SDKRequest listener){
		mMeasurePPGRequestListener = listener;
	}
	
	public void setMeasureThermometerRequestListener(SDKRequest listener){
		mMeasureThermometerRequestListener = listener;
	}
		
	/**
	 * This is the second setter for mBandUrbanMeasureListener; removePPGMeasureRequestListner
	 * undoes it.
	 */
	public void setPPGMeasureRequestListner(BandUrbanMeasureListener listener){
		mBandUrbanMeasureListener = listener;
	}
	
	public void setScheduleTextListener(SDKRequest listener){
		mScheduleTextRequestListener = listener;
	}
	
	public void setSmsTextListener(SDKRequest listener){
		mSmsTextRequestListener = listener;
	}
	
	/**
	 * This stores a BandUrbanThermoMeasureListener, not an SDKRequest, so it fills a different
	 * slot from setMeasureThermometerRequestListener despite the similar name.
	 */
	public void setThermometerMeasureRequestListener(BandUrbanThermoMeasureListener listener){
		mBandUrbanThermoMeasureListener = listener;
	}
	
	public void setUrbanPPGSyncRequestListener(SDKRequest listener){
		mUrbanPPGSyncRequestListener = listener;
	}
	
	public void setUrbanSleepSyncRequestListener(SDKRequest listener){
		mUrbanSleepSyncRequestListener = listener;
	}
	
	public void setUrbanSyncRequestListener(SDKRequest listener){
		mUrbanSyncRequestListener = listener;
	}

	/**
	 * The unregister methods only null their slot. Calling one when nothing is registered, or
	 * calling it twice, has no effect beyond leaving the slot null.
	 */
	public void unrRegiterBandNotificationListener() {
		notificationListener = null;
	}
	
	public void unRegisterBandExcerciseListener() {
		bandExerciseListener = null;
	}

	public void unRegisterBandRealTimeListener() {
		bandRealTimeListener = null;
	}
	
	public void unRegisterBandRejectCallListener() { 
		bandRejectCallListener = null;
	}
	
	public void unRegisterBandUrbanDBListener() {
		bandUrbanDBListener = null;
	}
	
	public void unRegisterBandUrbanListener() {
		bandUrbanListener = null;
	}
}
