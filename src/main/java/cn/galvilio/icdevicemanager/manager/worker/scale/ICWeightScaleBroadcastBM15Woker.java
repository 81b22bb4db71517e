/*
 * Turns broadcast scale advertisements into weight events without a connection. Each scanned
 * manufacturer payload goes through the protocol handler, and complete packets are decoded and
 * routed by package type and state. State 0 carries a live weight, state 1 a stable weight, and
 * state 2 either a stable weight or, with a positive adc, an impedance reading. A stable weight is
 * posted at once and then again, flagged stable with BMI, when a delay timer fires, unless an
 * impedance packet or a state 0 packet posts the final result first. The flags _bStabilized and
 * _isCall, the shared _weightData record and _delayTimer carry this cycle from one packet to the
 * next.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.List;
import java.util.Map;

public class ICWeightScaleBroadcastBM15Woker extends ICBaseWorker {

    //协议处理
    private ICBleProtocol _protocolHandler;
    /**
     * Record being built for the current weighing; it is set to null after the final stable or
     * impedance result is posted, and recreated by the next packet that needs it.
     */
    private ICWeightData _weightData;
    /**
     * True once the final result of this cycle has been posted by the timer or the impedance
     * branch, so that a following state 0 packet does not post it again; every state 0 packet
     * resets it.
     */
    private boolean _isCall;
    /**
     * Set by the first stable packet (state 1, or state 2 with no adc) of a cycle and cleared only
     * by a state 0 packet, so repeated stable packets do not restart the timer.
     */
    private boolean _bStabilized;
    /**
     * Temperature from the most recent decoded packet, copied into stable results.
     */
    private double _temperature;
    /**
     * Pending deferred post of the stable result; a state 0 or impedance packet stops it and takes
     * its place.
     */
    private ICTimer _delayTimer;

    @Override
    public void initWorker() {
        // Flags start cleared so that the first stable packet opens a new cycle.
        _isCall = false;
        _bStabilized = false;
        _temperature = 0;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        // Broadcast scales need no link, so the connected event is posted right away, and data
        // then arrives only through scan results.
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        startScan();
    }

    @Override
    public void dealloc() {
        // Stopping the timer before base teardown keeps a pending callback from posting after the
        // worker is gone.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Only packets the handler reports as complete are decoded; errors and verify failures are
     * logged, and partial packets are left for the handler to finish with later scan data.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String packetDataSource) {
        if (packetData.status == ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        }else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusPerfect){


            // Decoding starts at offset 0, and only the first map of the result is used.
            List<Map<String, Object>> decodeDatas = _protocolHandler.decodeData(packetData.data, 0);
            if (decodeDatas.size() > 0) {
                Map<String, Object> data = decodeDatas.get(0);
                Integer pakcage_type = (Integer) data.get("package_type");
                //显示解析过程
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(decodeDatas));


                Integer state = (Integer) data.get("state");
                // These casts unbox the map values, so weight_kg, weight_lb and weight_st_lb must
                // be Double and the other fields Integer, or a ClassCastException is thrown.
                double kg = (double) data.get("weight_kg");
                double lb = (double) data.get("weight_lb");
                Integer st = (Integer) data.get("weight_st");
                double stlb = (double) data.get("weight_st_lb");
                // The temperature arrives as a whole number and is widened to double.
                _temperature = (int) data.get("temp");
                Integer adc = (Integer) data.get("adc");
                Integer precison = (Integer) data.get("precision");



                // State 0 is a live weight. If a stable result is still pending, it is posted now,
                // flagged stable and with BMI, before the live reading replaces it.
                if (pakcage_type == 1 && state == 0) {
                    if (_bStabilized) {
                        // Cancelling the timer means the pending result is posted only here, not a
                        // second time by the callback.
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        if(!_isCall) {
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, userInfo.height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            // Times are whole seconds since the epoch.
                            _weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    }
                    // Any state 0 packet ends the cycle, so the next stable packet can start a new
                    // one.
                    _isCall = false;
                    _bStabilized = false;
                    if(_weightData == null) {
                        _weightData = new ICWeightData();
                    }
                    // Only a change above 0.0001 kg posts a live update. After a fresh record
                    // (weight 0), a reading of 62.35 kg differs by 62.35 and is posted; the same
                    // 62.35 repeated differs by 0 and is not.
                    boolean dataChanged = (Math.abs(kg - _weightData.weight_kg) > 0.0001f)  ? true : false;
                    if (dataChanged) {
                        _weightData.weight_kg = kg;
                        _weightData.weight_lb = lb;
                        _weightData.precision_kg = precison;
                        _weightData.precision_st_lb = precison;
                        _weightData.precision_lb = precison;
                        _weightData.weight_kg = kg;
                        _weightData.weight_lb = lb;
                        _weightData.weight_st = st;
                        _weightData.weight_st_lb = stlb;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized =  false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (pakcage_type == 1 && state == 1) {
                    // State 1 is a stable weight. Repeats within one cycle are ignored until a
                    // state 0 packet clears the flag.
                    if (_bStabilized){
                        return;
                    }else{
                        if(_weightData == null) {
                            _weightData = new ICWeightData();
                        }
                        boolean dataChanged = (Math.abs(kg - _weightData.weight_kg) > 0.0001f)  ? true : false;
                        // This branch runs only while _bStabilized is false, so dataChanged always
                        // ends up true and the first stable packet of each cycle is always posted.
                        dataChanged = !_bStabilized ? true : dataChanged;
                        _bStabilized = true;
                        if (dataChanged) {
                            _weightData.weight_kg = kg;
                            _weightData.weight_lb = lb;
                            _weightData.precision_kg = precison;
                            _weightData.precision_st_lb = precison;
                            _weightData.precision_lb = precison;
                            _weightData.weight_st = st;
                            _weightData.weight_st_lb = stlb;
                            // This first post copies the new weights into the record but leaves
                            // isStabilized as it was.
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                            // The stable copy is built now, with temperature and BMI, and the
                            // timer callback only stamps its time when it fires.
                            final ICWeightData tempData = _weightData.clone();
                            tempData.isStabilized = true;
                            tempData.temperature = _temperature;
                            Integer height =  userInfo.height ;
                            tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            // If no state 0 or impedance packet arrives before the 4000 timer
                            // fires, the callback posts the stable copy.
                            _delayTimer = ICTimer.create(4000, new ICTimer.ICTimerCallBack() {
                                @Override
                                public void onCallBack() {
                                    if (_delayTimer != null) {
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _isCall = true;
                                    tempData.time = System.currentTimeMillis() / 1000;
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                    // With the record cleared, the next state 0 packet starts a
                                    // new record compared against 0 kg, and a later impedance
                                    // packet is only logged.
                                    _weightData = null;
                                }
                            });
                            _delayTimer.start();
                        }
                    }


                } else if (pakcage_type == 1 && state == 2) {
                    // State 2 with a positive adc is an impedance reading. It is applied only to a
                    // record left by an earlier stable packet; without one it is just logged.
                    if (adc > 0) {
                        if(_weightData != null) {

                            // The impedance result replaces the pending plain stable result.
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            //解析
                            Integer sex = userInfo.sex.ordinal();
                            Integer height =  userInfo.height ;
                            Integer age = userInfo.age;
                            // Body composition uses the stored stable weight, not the weight
                            // carried in this packet.
                            double weightKg = _weightData.weight_kg;


                            _weightData.bmi = ICAlgorithmManager.getBMI(weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            // _isCall keeps the next state 0 packet from posting a second final
                            // result, and _bStabilized stays set so stable repeats are still
                            // ignored.
                            _isCall = true;
                            _weightData.imp = adc;
                            _weightData.bmi = ICAlgorithmManager.getBMI(weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.bmr = ICAlgorithmManager.getBMR(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal()).intValue();
                            _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc,sex,age,weightKg,height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());



                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            // The record is dropped after posting, so the next cycle builds a new
                            // one.
                            _weightData = null;

                        }else{
                            ICLoggerHandler.logInfo(device.getMacAddr(), "imp...");
                        }
                    } else {
                        // State 2 with no adc is handled like a first stable packet, but with a
                        // 5000 timer; later such packets in the same cycle do nothing.
                        if (!_bStabilized) {
                            if(_weightData == null) {
                                _weightData = new ICWeightData();
                            }
                            _bStabilized = true;
                            _weightData.weight_kg = kg;
                            _weightData.weight_lb = lb;
                            _weightData.precision_kg = precison;
                            _weightData.precision_st_lb = precison;
                            _weightData.precision_lb = precison;
                            _weightData.weight_st = st;
                            _weightData.weight_st_lb = stlb;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                            final ICWeightData tempData = _weightData.clone();
                            tempData.isStabilized = true;
                            tempData.temperature = _temperature;
                            Integer height = userInfo.height ;
                            tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            // This is the same deferred stable post as in state 1, with a 5000
                            // delay instead of 4000.
                            _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
                                @Override
                                public void onCallBack() {
                                    if (_delayTimer != null) {
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _isCall = true;
                                    tempData.time = System.currentTimeMillis() / 1000;
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                    _weightData = null;                            }
                            });
                            _delayTimer.start();
                        }
                    }

                }
            }  else{
                // An empty decode result is logged with the raw bytes in hex.
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s",ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusImperfect) {

                //不处理

        } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    @Override
    public void stop() {
        // bStop is set before the scan stops and the worker signals that it is over.
        bStop = true;
        stopScan();
        postWorkerOver();
    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        // Any Bluetooth state change, whatever the new state, ends the worker.
        postWorkerOver();
    }

    @Override
    public void onScanDevice(final ICBleUScanDeviceModel model) {
        // Advertisements without manufacturer data are skipped. Each payload is fed to the
        // handler, whose returned packet status decides what happens with the data gathered so
        // far.
        if (model.manfactureData != null){
            ICBleProtocolPacketData packetData = _protocolHandler.addData(model.manfactureData);
            handlePacketData(packetData, "A");
        }
    }



}
