/*
 * Turns the manufacturer data of scanned advertisements into weight, body-composition and
 * left/right balance events for a scale that is read only through scan results. onScanDevice
 * passes each advertisement's bytes to the protocol handler, and handlePacketData decodes any
 * complete packet and branches on its package_type. A weighing moves from changing readings to a
 * first stable reading, which starts a 5000 ms timer. An impedance packet that arrives before the
 * timer fires replaces the weight-only stable result with a full body-composition result. The
 * branches share _weightData, _bStabilized, _isCall, _temperature, _delayTimer and
 * _weightCenterData, and initWorker must run before any scan data arrives because it creates the
 * protocol handler.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICWeightScaleBroadcastWoker extends ICBaseWorker {
    /**
     * Set once the final stable result of the current weighing has been posted, either by the
     * timer callback or by an impedance packet. While it is true, the 0xA9, 0xCA/0xAA and
     * impedance branches ignore data. A new changing reading clears it.
     */
    private boolean _isCall;
    /**
     * The pending 5000 ms timer that posts the stable weight-only result. It is stopped and set to
     * null wherever a newer event supersedes that result, so at most one such timer is held at a
     * time.
     */
    private ICTimer _delayTimer;
    /**
     * Shared across packets and compared with each new reading to detect changes. The impedance
     * branch sets it to null after posting, so the next weighing starts from a new object.
     */
    private ICWeightData _weightData;
    /**
     * Non-null only from the first stable weight of a weighing until the stable 0xA4 balance
     * packet or the next changing reading. It gates the 0xA0 and 0xA4 branches.
     */
    private ICWeightCenterData _weightCenterData;
    private ICBleProtocol _protocolHandler;
    /**
     * True once a stable weight has been seen for the current weighing. It makes repeated stable
     * packets return early and tells changing-reading packets that an unfinished stable result
     * needs flushing.
     */
    private boolean _bStabilized;
    /**
     * Last temperature received. It is copied into every stable or final result.
     */
    private double _temperature;

    /**
     * Resets the per-weighing flags, creates the broadcast-scale protocol handler and starts
     * listening.
     */
    @Override
    public void initWorker() {
        this._isCall = false;
        this._bStabilized = false;
        this._temperature = 0;
        // Must exist before scanning starts, because onScanDevice calls addData on it for every
        // advertisement that carries manufacturer data.
        this._protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale);
        // Connected is posted straight away, before any data, because this worker reads the scale
        // only from scan results and never waits for a link to come up.
        this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        this.startScan();
    }

    /**
     * Stops a pending timer before base cleanup, so its callback cannot post a stable result after
     * the worker is torn down.
     */
    @Override
    public void dealloc() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Acts only on packets whose status is Perfect. Error and VerifyError statuses are logged, and
     * any other status, such as a packet still being assembled, is silently ignored.
     */
    private void handlePacketData(ICBleProtocolPacketData data, String tag) {
        if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Decodes from offset 0. Only the first map of the result is used, and its
            // package_type selects the branch below.
            List<Map<String, Object>> ret = _protocolHandler.decodeData(data.data, 0);
            // An empty result falls through to the "decode failed" warning, which logs the raw
            // bytes in hex.
            if (ret.size() > 0) {
                Map<String, Object> map = ret.get(0);
                Integer packageType = (Integer) map.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(ret) );
                // 0xCE and 0xAE carry a changing reading and begin a new weighing. If the previous
                // weighing reached a stable weight but no final result was posted yet, that result
                // is flushed here at once instead of waiting for the timer.
                if (packageType == 0xCE || packageType == 0xAE) {
                    if (_bStabilized) {
                        // Stopped first so the timer cannot post the same stable result a second
                        // time after this flush.
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        if (!_isCall) {
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            // BMI comes from the stored kilogram weight together with the user's
                            // height, bfaType ordinal and peopleType ordinal.
                            _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, userInfo.height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.time = System.currentTimeMillis() / 1000;
                            // Posts a clone rather than _weightData itself, because later packets
                            // keep mutating _weightData.
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    }
                    // Both flags are cleared for the new weighing, so later stable and impedance
                    // packets are processed again.
                    _isCall = false;
                    _bStabilized = false;
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                    }
                    // Balance data belongs to a stable weighing, so it is dropped here and
                    // 0xA0/0xA4 packets are ignored until the next stable weight.
                    _weightCenterData = null;

                    double weightKg = (double) map.get("weight_kg");
                    double weightLb = (double) map.get("weight_lb");
                    Integer weightSt = (Integer) map.get("weight_st");
                    double weightStLb = (double) map.get("weight_st_lb");
                    Integer precision = (Integer) map.get("precision");
                    Integer has_temperature = (Integer) map.get("has_temperature");
                    Integer unitInt = (Integer) map.get("unit");
                    // A unit change is reported as an UploadData map holding the raw unit value
                    // and type 1. userInfo is updated first so that repeated packets in the same
                    // unit do not post the event again.
                    ICConstant.ICWeightUnit targetUnit = ICConstant.ICWeightUnit.valueOf(unitInt);
                    if (targetUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = targetUnit;
                        HashMap<String, Object> userinfo = new HashMap<>();
                        userinfo.put("unit", unitInt);
                        userinfo.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userinfo);
                    }
                    boolean isNeedPost = false;
                    if (packageType == 0xCE) {
                        // A reading is posted only if it moves by more than 0.0001 kg. For
                        // example, 60.00 kg after 60.05 kg differs by 0.05 and is posted, while a
                        // repeated advertisement of 60.05 kg is suppressed.
                        isNeedPost = Math.abs(weightKg - _weightData.weight_kg) > 0.0001f;
                        // Only 0xCE reads a temperature, and only when has_temperature is 1. A
                        // change above 0.001 forces a post even when the weight is unchanged, and
                        // the value is kept in _temperature for the stable result.
                        if (has_temperature == 1) {
                            double temperature = (double) map.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                                isNeedPost = true;
                            }
                        }
                    } else {
                        // 0xAE has no temperature field, so only a weight change triggers a post.
                        isNeedPost = Math.abs(weightKg - _weightData.weight_kg) > 0.0001f;
                    }
                    if (isNeedPost) {
                        // One precision value from the packet is applied to the kg, lb and st_lb
                        // forms alike.
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weightKg;
                        _weightData.weight_lb = weightLb;
                        _weightData.weight_st = weightSt;
                        _weightData.weight_st_lb = weightStLb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        // Readings posted from this branch are always marked as not stabilized.
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (packageType == 0xA9) {
                    Integer unitInt = (Integer) map.get("unit");
                    ICConstant.ICWeightUnit targetUnit = ICConstant.ICWeightUnit.valueOf(unitInt);
                    if (targetUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = targetUnit;
                        HashMap<String, Object> userinfo = new HashMap<>();
                        userinfo.put("unit", unitInt);
                        userinfo.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userinfo);
                    }
                    if (_isCall) {
                        return;
                    }
                    double temperature = (double) map.get("temperature");
                    double weightKg = (double) map.get("weight_kg");
                    double weightLb = (double) map.get("weight_lb");
                    Integer weightSt = (Integer) map.get("weight_st");
                    double weightStLb = (double) map.get("weight_st_lb");
                    Integer precision = (Integer) map.get("precision");
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                    }
                    // The temperature is stored unconditionally, but it is posted only if the
                    // weight also changed. A temperature-only change is kept for the next post.
                    this._temperature = temperature;
                    _weightData.temperature = temperature;

                    if (Math.abs(weightKg - _weightData.weight_kg) > 0.0001f) {
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weightKg;
                        _weightData.weight_lb = weightLb;
                        _weightData.weight_st = weightSt;
                        _weightData.weight_st_lb = weightStLb;
                        _weightData.isStabilized = false;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (packageType == 0xCA || packageType == 0xAA) {
                    Integer unitInt = (Integer) map.get("unit");
                    ICConstant.ICWeightUnit targetUnit = ICConstant.ICWeightUnit.valueOf(unitInt);
                    if (targetUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = targetUnit;
                        HashMap<String, Object> userinfo = new HashMap<>();
                        userinfo.put("unit", unitInt);
                        userinfo.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userinfo);
                    }
                    if (_isCall || _bStabilized) {
                        return;
                    }
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                    }
                    double weightKg = (double) map.get("weight_kg");
                    double weightLb = (double) map.get("weight_lb");
                    Integer weightSt = (Integer) map.get("weight_st");
                    double weightStLb = (double) map.get("weight_st_lb");
                    Integer precision = (Integer) map.get("precision");
                    Integer has_temperature = (Integer) map.get("has_temperature");
                    // The return above guarantees that _bStabilized is false here, so isNeedPost
                    // starts true and the first stable packet is always posted. The later checks
                    // serve only to store a changed temperature.
                    boolean isNeedPost = !_bStabilized;
                    // Set before the timer is created, so stable packets that arrive during the
                    // 5000 ms wait return early instead of starting a second timer.
                    _bStabilized = true;
                    // A new balance object enables the 0xA0 and 0xA4 branches for this stable
                    // weighing.
                    _weightCenterData = new ICWeightCenterData();
                    if (packageType == 0xCA) {
                        if (Math.abs(weightKg - _weightData.weight_kg) > 0.0001f) {
                            isNeedPost = true;
                        }
                        if (has_temperature == 1) {
                            double temperature = (double) map.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                                isNeedPost = true;
                            }
                        }
                    } else if (Math.abs(weightKg - _weightData.weight_kg) > 0.0001f) {
                        isNeedPost = true;
                    }
                    if (isNeedPost) {
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weightKg;
                        _weightData.weight_lb = weightLb;
                        _weightData.weight_st = weightSt;
                        _weightData.weight_st_lb = weightStLb;
                        // The first post carries the new weight but leaves isStabilized and time
                        // as earlier packets set them. The stable result is prepared separately in
                        // tempData.
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                        // tempData is a snapshot taken now, including its BMI and time. The timer
                        // posts it later unchanged, whatever arrives in the meantime apart from
                        // packets that cancel the timer.
                        ICWeightData tempData = _weightData.clone();
                        tempData.isStabilized = true;
                        tempData.temperature = _temperature;
                        Integer height = (Integer) self.userInfo.height;
                        tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        tempData.time = System.currentTimeMillis() / 1000;
                        // Report the stable result after a delay unless an impedance packet arrives first
                        _delayTimer = ICTimer.create(5000 ,new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onCallBack() {
                                // The callback clears its own reference, so later code does not
                                // try to stop a timer that has already fired.
                                if (_delayTimer != null) {
                                    _delayTimer.stop();
                                    _delayTimer = null;
                                }
                                // Setting _isCall makes later impedance, 0xA9 and stable packets
                                // of this weighing be ignored.
                                _isCall = true;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,tempData);
                            }
                        });
                        // The timer is cancelled by a changing reading, a 0xAD packet with state
                        // 0, an impedance packet or dealloc. Otherwise the stable weight-only
                        // result is posted after 5000 ms.
                        _delayTimer.start();
                    }
                } else if (packageType == 0xAD) {
                    Integer bStable = (Integer) map.get("state");
                    Integer unit = (Integer) map.get("unit");
                    double weightKg = (double) map.get("weight_kg");
                    double weightLb = (double) map.get("weight_lb");
                    Integer weightSt = (Integer) map.get("weight_st");
                    double weightStLb = (double) map.get("weight_st_lb");

                    ICConstant.ICWeightUnit targetUnit = ICConstant.ICWeightUnit.valueOf(unit);
                    Integer precision_kg = (Integer) map.get("precision_kg");
                    Integer precision_lb = (Integer) map.get("precision_lb");

                    // Same flush of an unfinished stable result as in the 0xCE/0xAE branch,
                    // followed by a reset of both flags and the balance data.
                    if (bStable == 0) {
                        if (_bStabilized) {
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            if (!_isCall) {
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, userInfo.height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.time = System.currentTimeMillis() / 1000;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        }
                        this._isCall = false;
                        this._bStabilized = false;
                        this._weightCenterData = null;
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                        }
                        if (targetUnit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = targetUnit;
                            HashMap<String, Object> userinfo = new HashMap<>();
                            userinfo.put("unit", unit);
                            userinfo.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userinfo);
                        }
                        boolean isNeedPost = false;
                        isNeedPost = Math.abs(weightKg - _weightData.weight_kg) > 0.0001f;
                        if (isNeedPost) {
                            // The st_lb precision is taken from the lb precision field.
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_kg = weightKg;
                            _weightData.weight_lb = weightLb;
                            _weightData.weight_st = weightSt;
                            _weightData.weight_st_lb = weightStLb;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.isStabilized = false;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    } else {
                        // The unit is checked before the _bStabilized return, so repeated stable
                        // packets still report a unit change. Unlike 0xCA/0xAA, this path does not
                        // check _isCall.
                        if (targetUnit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = targetUnit;
                            HashMap<String, Object> userinfo = new HashMap<>();
                            userinfo.put("unit", unit);
                            userinfo.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userinfo);
                        }
                        if (_bStabilized) {
                            return;
                        }
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                        }
                        _weightCenterData = new ICWeightCenterData();
                        // _bStabilized is known to be false here, so isNeedPost is always true and
                        // the weight comparison cannot change the outcome.
                        boolean isNeedPost = !_bStabilized;
                        this._bStabilized = true;
                        isNeedPost = Math.abs(weightKg - _weightData.weight_kg) > 0.0001f ? true : isNeedPost;
                        if (isNeedPost) {
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_kg = weightKg;
                            _weightData.weight_lb = weightLb;
                            _weightData.weight_st = weightSt;
                            _weightData.weight_st_lb = weightStLb;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                            // Same delayed stable result as in the 0xCA/0xAA branch: a snapshot
                            // with BMI and time, posted after 5000 ms unless the timer is
                            // cancelled first.
                            ICWeightData tempData = _weightData.clone();
                            tempData.isStabilized = true;
                            tempData.temperature = _temperature;
                            Integer height = (Integer) self.userInfo.height;
                            tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            tempData.time = System.currentTimeMillis() / 1000;
                            _delayTimer = ICTimer.create(5000 ,new ICTimer.ICTimerCallBack() {
                                @Override
                                public void onCallBack() {
                                    if (_delayTimer != null) {
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _isCall = true;
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,tempData);
                                }
                            });
                            _delayTimer.start();
                        }
                    }
                } else if (packageType == 0xCB || packageType == 0xAB) {
                    if (_isCall) {
                        return;
                    }
                    Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
                    Integer unit = (Integer) dataMap.get("unit");
                    ICConstant.ICWeightUnit targetUnit = ICConstant.ICWeightUnit.valueOf(unit);
                    if (targetUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = targetUnit;
                        HashMap<String, Object> userinfo = new HashMap<>();
                        userinfo.put("unit", unit);
                        userinfo.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userinfo);
                    }
                    Integer imp = (Integer) dataMap.get("adc");
                    // Needs a positive adc value and an existing weight. A zero value, or a packet
                    // that arrives after the previous final result cleared _weightData, only
                    // reports a unit change.
                    if (imp > 0 && _weightData != null) {
                        // Cancelling the timer means this full body-composition result replaces
                        // the weight-only stable result instead of following it.
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        Integer sex = (Integer) userInfo.sex.ordinal();
                        Integer height = (Integer) userInfo.height;
                        Integer age = (Integer) userInfo.age;
                        // The metrics use the stored weight, not a weight from this packet.
                        double weightKg = _weightData.weight_kg;
                        _weightData.bmi = ICAlgorithmManager.getBMI(weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        // Marks the weighing finished, so further impedance packets and the
                        // unfinished-stable flush are skipped.
                        _isCall = true;
                        _weightData.imp = imp;
                        _weightData.bmi = ICAlgorithmManager.getBMI(weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        // Each metric is computed from the impedance, sex ordinal, age, weight in
                        // kg, height and the bfaType and peopleType ordinals, all read from
                        // userInfo at this moment.
                        _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.bmr = ICAlgorithmManager.getBMR(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.boneMass = ICAlgorithmManager.getBoneMass(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        // getPhysicalAge returns a boxed number, and intValue drops any fractional
                        // part.
                        _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal()).intValue();
                        _weightData.proteinPercent = ICAlgorithmManager.getProtein(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                        _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(imp, sex, age, weightKg, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());

                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        // Clearing the object makes the next weighing start from a new
                        // ICWeightData, so its first reading is compared against the new object's
                        // values rather than the last weighing's.
                        _weightData = null;
                    }
                } else if (packageType == 0xA0) {
                    if (_weightCenterData != null) {
                        double leftWeight = (double) map.get("weight_kg_l");
                        double leftWeight_LB = (double) map.get("weight_lb_l");
                        Integer leftWeight_ST = (Integer) map.get("weight_st_l");
                        double leftWeight_ST_LB = (double) map.get("weight_st_lb_l");
                        double rightWeight = (double) map.get("weight_kg_r");
                        double rightWeight_LB = (double) map.get("weight_lb_r");
                        Integer rightWeight_ST = (Integer) map.get("weight_st_r");
                        double rightWeight_ST_LB = (double) map.get("weight_st_lb_r");
                        Integer precision = (Integer) map.get("precision");
                        Integer weight_percent_l = (Integer) map.get("weight_percent_l");
                        Integer weight_percent_r = (Integer) map.get("weight_percent_r");

                        // Changes are detected only on the left kilogram weight, with a 0.001
                        // threshold. A packet whose right side changed but whose left side did not
                        // is not posted.
                        if (Math.abs(leftWeight - _weightCenterData.left_weight_kg) < 0.001) {
                            return;
                        }
                        _weightCenterData.isStabilized = false;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = weight_percent_l;
                        _weightCenterData.rightPercent = weight_percent_r;
                        _weightCenterData.left_weight_kg = leftWeight;
                        _weightCenterData.right_weight_kg = rightWeight;
                        _weightCenterData.left_weight_lb = leftWeight_LB;
                        _weightCenterData.right_weight_lb = rightWeight_LB;
                        _weightCenterData.left_weight_st = leftWeight_ST;
                        _weightCenterData.right_weight_st = rightWeight_ST;
                        _weightCenterData.left_weight_st_lb = leftWeight_ST_LB;
                        _weightCenterData.right_weight_st_lb = rightWeight_ST_LB;
                        // As with the weight readings, one precision value is applied to all three
                        // units.
                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = precision;
                        _weightCenterData.precision_st_lb = precision;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    }
                } else if (packageType == 0xA4) {
                    if (_weightCenterData != null) {
                        double leftWeight = (double) map.get("weight_kg_l");
                        double leftWeight_LB = (double) map.get("weight_lb_l");
                        Integer leftWeight_ST = (Integer) map.get("weight_st_l");
                        double leftWeight_ST_LB = (double) map.get("weight_st_lb_l");
                        double rightWeight = (double) map.get("weight_kg_r");
                        double rightWeight_LB = (double) map.get("weight_lb_r");
                        Integer rightWeight_ST = (Integer) map.get("weight_st_r");
                        double rightWeight_ST_LB = (double) map.get("weight_st_lb_r");
                        Integer precision = (Integer) map.get("precision");
                        Integer weight_percent_l = (Integer) map.get("weight_percent_l");
                        Integer weight_percent_r = (Integer) map.get("weight_percent_r");

                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = weight_percent_l;
                        _weightCenterData.rightPercent = weight_percent_r;
                        _weightCenterData.left_weight_kg = leftWeight;
                        _weightCenterData.right_weight_kg = rightWeight;
                        _weightCenterData.left_weight_lb = leftWeight_LB;
                        _weightCenterData.right_weight_lb = rightWeight_LB;
                        _weightCenterData.left_weight_st = leftWeight_ST;
                        _weightCenterData.right_weight_st = rightWeight_ST;
                        _weightCenterData.left_weight_st_lb = leftWeight_ST_LB;
                        _weightCenterData.right_weight_st_lb = rightWeight_ST_LB;
                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = precision;
                        _weightCenterData.precision_st_lb = precision;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        _weightCenterData = null;
                    }
                }

            } else {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(data.data));
            }
        } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Marks the worker stopped, stops scanning and reports the worker as finished.
     */
    @Override
    public void stop() {
        this.bStop = true;
        this.stopScan();
        this.postWorkerOver();
    }

    /**
     * Any change of Bluetooth state ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        this.postWorkerOver();
    }

    /**
     * The device parameter here is the scan result, whereas handlePacketData logs with the
     * worker's own device address.
     */
    @Override
    public void onScanDevice (ICBleUScanDeviceModel device)
    {
        // Advertisements without manufacturer data are skipped. addData gathers the bytes into a
        // packet, and its status decides in handlePacketData whether decoding happens.
        if (device.manfactureData != null) {
            ICBleProtocolPacketData data = _protocolHandler.addData(device.manfactureData);
            this.handlePacketData(data, "A");
        }
    }
}
