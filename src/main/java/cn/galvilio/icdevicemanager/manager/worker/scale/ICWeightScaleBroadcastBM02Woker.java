/*
 * Reads a broadcast body scale only from its advertisements. It posts a connected event at start,
 * then scans, and turns each scan result into weight, body-composition and left/right balance
 * events. Each scan result contributes an 8-byte slice of manufacturer data. The protocol handler
 * assembles these slices into packets, and handlePacketData decodes them and dispatches on
 * package_type. A measurement moves through unstable weights (0xae/206, 169), then one stable
 * weight (0xaa/202) that arms a fallback timer, and ends with result packets (0xab/203) or the
 * timer firing. The flags _bStabilized and _isCall, shared by every branch, decide which later
 * packets still act.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.galvilio.icbleprotocol.ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;

/**
 * Worker for one scan session. initWorker must run before any scan result arrives, because it
 * builds the protocol handler and resets the per-measurement flags that handlePacketData reads.
 */
public class ICWeightScaleBroadcastBM02Woker extends ICBaseWorker {
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_READ_UUID = "0000FFB3-0000-1000-8000-00805F9B34FB";
    /**
     * Fallback timer armed when the weight stabilizes. Every branch that posts a final record
     * stops and clears it first, and its own callback clears it too, so at most one final post
     * comes from it.
     */
    private ICTimer _delayTimer;
    /**
     * Set by the first stable weight packet, after which repeat stable packets are ignored. Only a
     * 0xae/206 packet clears it, which starts a new reading.
     */
    private boolean _bStabilized;
    /**
     * Record being built for the current measurement. Weight packets create it lazily, and each
     * final post sets it back to null. Result packets that arrive after that point find null and
     * do nothing.
     */
    private ICWeightData _weightData;
    /**
     * Last balance posted during an unstable phase, kept so that only changes are posted. It is
     * dropped on a stable balance (196) or on a new reading.
     */
    private ICWeightCenterData _weightCenterData;
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    private boolean _bWriteUser;
    /**
     * True until a 0x10 packet arrives. It decides whether body metrics are computed here from
     * impedance or copied from 0xfe packets, and it picks the 4000 or 8000 ms timer delay.
     */
    private boolean _is_app_calc;
    private boolean _is_get_point;
    /**
     * Decimal-place counts used by toKg, toLb and toStLb. _point_src scales the raw integer input
     * down, and _point_kg, _point_lb and _point_st set the output places.
     */
    private int _point_kg;
    private int _point_lb;
    private int _point_st;
    private int _point_src;
    /**
     * Keeps assembly state between addData calls, so one instance must live for the whole scan. It
     * is created in initWorker.
     */
    private ICBleProtocol _protocolHandler;
    private boolean _bWriteWithResp;
    private boolean _isWriting;
    /**
     * Latest temperature seen, copied onto stable snapshots and final records so they carry it
     * even when the last packet had none.
     */
    private double _temperature;
    /**
     * True once the final record of a measurement has been posted, by a result packet or by the
     * timer. Until a 0xae/206 packet resets it, stable weights, 169 weights and 0xab/203 results
     * are ignored.
     */
    private boolean _isCall;
    private Map<String, Object> _points;

    /**
     * Calculation defaults to app-side, and the protocol parser is built before the scan starts,
     * because onScanDevice uses it straight away.
     */
    @Override
    public void initWorker() {
        _is_get_point = false;
        _isCall = false;
        _bWriteWithResp = false;
        _isWriting = false;
        _temperature = 0;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _bWriteUser = false;
        _bStabilized = false;
        _is_app_calc = true;
        _protocolHandler = ICBleProtocol.create(ICBleProtocolVerScale);
        // Posted at once because the scale is only read from advertisements, so there is no link
        // to wait for.
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        super.startScan();
    }

    @Override
    public void dealloc(){
        // A pending timer is stopped here so its callback cannot post a result after the worker is
        // torn down.
        if (_delayTimer != null){
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Rescales by the decimal places and rounds half up. For example, with _point_src=2 and
     * _point_kg=1, 6547 becomes 654.7. The fraction 0.7 gives 7, which is at least 5, so 1 is
     * added to make 655.7. The int cast gives 655, and the result is 65.5. Input 6543 gives 654.3
     * and so 65.4.
     */
    private double toKg(Integer weight_kg){
        double weight = weight_kg.doubleValue() / Math.pow(10,_point_src) * Math.pow(10,_point_kg);
        int t = weight % 1 * 10 >= 5 ? 1 : 0;
        weight += t;
        return (int)weight / Math.pow(10,_point_kg);
    }

    private double toLb(Integer weight_kg){
        // The multiply and divide are int arithmetic, so the product is truncated before any
        // scaling. For example, 6543 * 22046 / 10000 gives 14424. The int product stays in range
        // only for inputs up to 97409.
        double weight = weight_kg.intValue() * 22046 / 10000;
        // Truncates rather than rounds. With _point_src=2 and _point_lb=1, 14424 becomes 1442.4,
        // is cast to 1442, and returns 144.2.
        weight = ((int)(weight / Math.pow(10,_point_src) * Math.pow(10,_point_lb))) / Math.pow(10,_point_lb);
        return weight;
    }

    private List toStLb(Integer weight_kg){
        double weight = weight_kg.intValue() * 22046 / 10000;
        // Whole stones are taken from the scaled pound value. For example, 6543 gives 14424 lb
        // units, and with _point_src=2 that is 14424 / 14 / 100 = 10.30, so st is 10.
        int st = (int) (weight / 14 / Math.pow(10, _point_src));
        // Removes the stones in the same scaled units. Continuing the example, 14424 - 10 * 14 *
        // 100 leaves 424.
        weight = weight - st * 14 * Math.pow(10, _point_src);
        weight = weight / Math.pow(10, _point_st) * Math.pow(10, _point_st);
        weight = (int) (weight + (weight % 1 * 10 >= 5 ? 1 : 0));
        ArrayList ret = new ArrayList();
        ret.add(st);
        ret.add(weight / Math.pow(10, _point_st));
        return ret;
    }

    /**
     * Only Perfect packets are decoded. Error and VerifyError packets are logged, and Imperfect
     * ones are ignored here. One packet can decode into several maps, which are handled in order,
     * but a return inside a case leaves the method and drops the rest of the list.
     */
    private void handlePacketData(ICBleProtocolPacketData packet, String deviceName){
        if (packet.status == ICBlePacketStatusError){
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "packet data error");
        } else if (packet.status ==  ICBlePacketStatusPerfect){
            List<Map<String, Object>> datas = _protocolHandler.decodeData(packet.data,0);
            for (Map<String,Object> data : datas){
                Integer a1 = (Integer) data.get("package_type");
                // Logs the whole decoded list each time round the loop, not just the current
                // entry.
                ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
                switch (a1.intValue()) {
                    case 202:
                    case 0xaa:{
                        // After the first stable weight, or after the final post, further stable
                        // packets return at once. That also skips any later entries decoded from
                        // the same packet.
                        if (this._isCall || this._bStabilized){
                            return;
                        }
                        if (_weightData == null){
                            _weightData = new ICWeightData();
                        }
                        double weight_kg = (double) data.get("weight_kg");
                        double weight_lb = (double) data.get("weight_lb");
                        Integer weight_st = (Integer) data.get("weight_st");
                        double weight_st_lb = (double) data.get("weight_st_lb");
                        Integer precision = (Integer) data.get("precision");
                        Integer has_temperature = (Integer) data.get("has_temperature");
                        // The guard above has already returned when _bStabilized was set, so
                        // needUpload always starts true here. The first stable packet therefore
                        // always posts.
                        boolean needUpload = !_bStabilized;
                        this._bStabilized = true;

                        if (a1.intValue() == 0xca){
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001){
                                needUpload = true;
                            }
                            if (has_temperature == 1){
                                double t = (double) data.get("temperature");
                                // The temperature is replaced only when it differs from the stored
                                // one by more than 0.001. A change that small or smaller is
                                // neither stored nor reported.
                                if (Math.abs(t - _weightData.temperature) > 0.001){
                                    this._temperature = t;
                                    this._weightData.temperature = t;
                                    needUpload = true;
                                }
                            }
                        } else {
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001){
                                needUpload = true;
                            }
                        }

                        if (needUpload){
                            this._weightData.precision_kg = precision;
                            this._weightData.precision_st_lb = precision;
                            this._weightData.precision_lb = precision;
                            this._weightData.weight_kg = weight_kg;
                            this._weightData.weight_lb = weight_lb;
                            this._weightData.weight_st = weight_st;
                            this._weightData.weight_st_lb = weight_st_lb;
                            // First post is the plain stable weight. A separate snapshot is
                            // prepared below for the timer.
                            this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());

                            // Snapshot marked stable, with the latest temperature and a BMI from
                            // the user's height, bfaType and peopleType. It is posted only if no
                            // result packet ends the measurement before the timer fires.
                            ICWeightData tempData = this._weightData.clone();
                            tempData.isStabilized = true;
                            tempData.temperature = this._temperature;
                            Integer height = this.userInfo.height;
                            tempData.bmi = ICAlgorithmManager.getBMI(this._weightData.weight_kg,height,this.userInfo.bfaType.ordinal(),this.userInfo.peopleType.ordinal());
                            // Device-side calculation waits 8000 ms, because metrics then come
                            // through several 0xfe packets. The callback stamps the time at firing
                            // and sets _isCall, so later result packets for this measurement are
                            // ignored.
                            this._delayTimer = ICTimer.create(_is_app_calc ? 4000 : 8000, new ICTimer.ICTimerCallBack() {
                                @Override
                                public void onCallBack() {
                                    if (_delayTimer != null){
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _isCall = true;
                                    tempData.time = System.currentTimeMillis() / 1000;
                                    postWorkerEvent(ICWUploadEventTypeUploadData, tempData);
                                }
                            });
                            this._delayTimer.start();
                        }

                    };break;

                    case 192: {
                        double weightL = (double) data.get("weight_l");
                        double weightR = (double) data.get("weight_r");
                        // Left share as a truncated percentage. For example, weightL 30.5 and
                        // weightR 40.0 give 30.5 / 70.5 * 100 = 43.26, so left is 43 and right is
                        // 57. If both are zero, the division gives NaN, the int cast yields 0, and
                        // the split is 0/100.
                        int percent = (int) (weightL / (weightL + weightR) * 100);

                        if (_weightCenterData == null) {
                            _weightCenterData = new ICWeightCenterData();
                        }

                        // Posts only when the integer percentage moves. Readings of 43.26 and then
                        // 43.9 both give 43, so the second is not posted.
                        if ((int) (percent - _weightCenterData.leftPercent) != 0) {
                            _weightCenterData.isStabilized = false;
                            _weightCenterData.time = System.currentTimeMillis() / 1000;
                            _weightCenterData.leftPercent = percent;
                            _weightCenterData.rightPercent = 100 - percent;
                            this.postWorkerEvent(ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        }
                    };break;

                    // 196 is the final, stable balance reading. It always posts a fresh object,
                    // whatever the live value was.
                    case 196: {
                        double weightL = (double) data.get("weight_l");
                        double weightR = (double) data.get("weight_r");
                        ICWeightCenterData wCD = new ICWeightCenterData();
                        wCD.isStabilized = true;
                        wCD.time = System.currentTimeMillis() / 1000;
                        wCD.leftPercent = (int) (weightL / (weightL + weightR) * 100);
                        wCD.rightPercent = 100 - wCD.leftPercent;
                        this.postWorkerEvent(ICWUploadEventTypeUploadData, wCD);
                        // Cleared so the next unstable balance stream compares against a new
                        // object and posts its first value.
                        _weightCenterData = null;
                    };break;

                    case 203:
                    case 0xab:{
                        // This break leaves the whole 0xab/203 case, so no result type is
                        // processed once the final record has been posted.
                        if (this._isCall){
                            break;
                        }
                        Integer type = (Integer) data.get("type");
                        Map subData = (Map) data.get("data");
                        switch (type.intValue()) {
                            // Impedance result. State 1 carries the adc impedance, and state 2
                            // ends the measurement without one. Both need a weight record to exist
                            // first.
                            case 0xfd:
                            case 0xa001: {
                                if (this._weightData == null) {
                                    break;
                                }
                                Integer state = (Integer) subData.get("state");
                                if (state == 1) {
                                    Integer imp = (Integer) subData.get("adc");
                                    Integer sex = (Integer) this.userInfo.sex.ordinal();
                                    Integer age = (Integer) this.userInfo.age;
                                    Integer height = (Integer) this.userInfo.height;
                                    double weight = _weightData.weight_kg;
                                    // In app mode, every body metric is computed here from the
                                    // impedance plus the user's sex, age and height. An impedance
                                    // of 0 or less only logs, which leaves the record pending so
                                    // the timer can post it.
                                    if (this._is_app_calc) {
                                        this._weightData.bmi = ICAlgorithmManager.getBMI(weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                        if (imp > 0) {
                                            if (_delayTimer != null) {
                                                _delayTimer.stop();
                                                _delayTimer = null;
                                            }
                                            this._weightData.isStabilized = true;
                                            this._weightData.temperature = this._temperature;
                                            this._weightData.time = System.currentTimeMillis() / 1000;
                                            this._weightData.imp = (int) imp;
                                            this._weightData.bmi = ICAlgorithmManager.getBMI(weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // BMI
                                            this._weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // 体脂
                                            this._weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // 皮下脂肪
                                            this._weightData.visceralFat = ICAlgorithmManager.getVisceralFat(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // 内脏
                                            this._weightData.musclePercent = ICAlgorithmManager.getMusclePercent(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // 肌肉
                                            this._weightData.bmr = ICAlgorithmManager.getBMR(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // 基础代谢
                                            this._weightData.boneMass = ICAlgorithmManager.getBoneMass(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // bone mass
                                            this._weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // moisture
                                            this._weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // physical_age
                                            this._weightData.proteinPercent = ICAlgorithmManager.getProtein(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal()); // protein
                                            this._weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(imp, sex, age, weight, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                            // Setting _isCall before dropping the record blocks
                                            // the timer path and any duplicate result packets for
                                            // this measurement.
                                            this._isCall = true;
                                            this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());
                                            this._weightData = null;
                                        } else {
                                            ICLoggerHandler.logInfo(this.device.getMacAddr(), "imp...");
                                        }
                                    } else {
                                        // In device mode, only the impedance is kept. The metrics
                                        // follow in 0xfe packets and the record is posted from
                                        // there.
                                        this._weightData.imp = imp;
                                    }
                                } else if (state == 2) {
                                    // State 2 posts the stable weight with BMI only, no
                                    // body-composition metrics, and closes the measurement just as
                                    // state 1 does.
                                    if (!this._isCall) {
                                        if (_delayTimer != null) {
                                            _delayTimer.stop();
                                            _delayTimer = null;
                                        }
                                        Integer height = (Integer) this.userInfo.height;
                                        double weightKg = this._weightData.weight_kg;
                                        this._weightData.isStabilized = true;
                                        this._weightData.temperature = this._temperature;
                                        this._weightData.time = System.currentTimeMillis() / 1000;
                                        this._weightData.bmi = ICAlgorithmManager.getBMI(weightKg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                        this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());
                                        this._isCall = true;
                                        this._weightData = null;
                                    }
                                }
                            }; break;

                            // Device-computed metric, one per packet, chosen by the sub-packet
                            // type 0 to 10. Type 0 sets nothing. A packet with state 1 marks the
                            // last one and triggers the post.
                            case 0xfe:{
                                if (this._is_app_calc){
                                    break;
                                }
                                if (this._weightData == null){
                                    break;
                                }
                                Integer d3 = (Integer) subData.get("type");
                                Integer state = (Integer) subData.get("state");
                                // Set on every partial packet so the record is already marked
                                // stable and has the temperature when state 1 posts it.
                                this._weightData.isStabilized = true;
                                this._weightData.temperature = this._temperature;
                                switch (d3.intValue()) {
                                    case 0:; break;
                                    case 1:{
                                        _weightData.bmi = (double) subData.get("bmi"); // BMI
                                    };break;
                                    case 2:{
                                        _weightData.bodyFatPercent = (double) subData.get("fatRate");//体脂
                                    }; break;
                                    case 3:{
                                        _weightData.subcutaneousFatPercent = (double) subData.get("subcutaneousFat");//皮下脂肪
                                    }; break;
                                    case 4:{
                                        _weightData.visceralFat = (int)subData.get("visceralFat"); // 内脏脂肪
                                    }; break;
                                    case 5:{
                                        _weightData.musclePercent = (double) subData.get("muscle"); // 肌肉
                                    }; break;
                                    case 6:{
                                        _weightData.bmr = (int)subData.get("bmr"); // 基础代谢
                                    }; break;
                                    case 7:{
                                        _weightData.boneMass = (double) subData.get("boneMass"); // bone mass
                                    }; break;
                                    case 8:{
                                        _weightData.moisturePercent = (double) subData.get("moisture"); // moisture
                                    }; break;
                                    case 9:{
                                        _weightData.physicalAge = (int)subData.get("physicalAge"); // physical Age
                                    }; break;
                                    case 10:{
                                        _weightData.proteinPercent = (double) subData.get("proteinRate"); // protein
                                    }; break;
                                }

                                // Only the final sub-packet posts. Earlier ones just fill fields
                                // of the same record.
                                if (state == 1){
                                    if (_delayTimer != null){
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    this._isCall = true;
                                    this._weightData.time = System.currentTimeMillis() / 1000;
                                    this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());
                                    _weightData = null;
                                }
                            }; break;

                            case 0xfb:{
                                // Device-mode end without metrics. It needs an open record that
                                // has not yet been posted.
                                if (this._isCall || this._is_app_calc || this._weightData == null) {
                                    break;
                                }
                                if (_delayTimer != null) {
                                    _delayTimer.stop();
                                    _delayTimer = null;
                                }
                                Integer height = (Integer)this.userInfo.height;
                                double weightKg = this._weightData.weight_kg;
                                this._weightData.isStabilized = true;
                                this._weightData.temperature = this._temperature;
                                this._weightData.time = System.currentTimeMillis() / 1000;
                                // Posted without computing BMI here, so bmi keeps whatever an
                                // earlier 0xfe packet or the stable-weight step left in the
                                // record.
                                this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());
                                this._isCall = true;
                                this._weightData = null;
                            };break;
                        }
                    };break;

                    // This switches the session to device-side calculation. It also lengthens the
                    // fallback timer from 4000 to 8000 ms, and from then on 0xfe and 0xfb are
                    // handled.
                    case 0x10:{
                        this._is_app_calc = false;
                    };break;

                    // This packet reports weight with temperature while the weight is unstable. It
                    // creates _weightData if no earlier weight packet did. Temperature is
                    // stored every time, but a post happens only when the weight changes by more
                    // than 0.0001 kg.
                    case 169:{
                        if (this._isCall){
                            return;
                        }
                        if (_weightData == null){
                            _weightData = new ICWeightData();
                        }
                        double temperature = (double) data.get("temperature");
                        double weight_kg = (double) data.get("weight_kg");
                        double weight_lb = (double) data.get("weight_lb");
                        Integer weight_st = (Integer) data.get("weight_st");
                        double weight_st_lb = (double) data.get("weight_st_lb");
                        Integer precision = (Integer) data.get("precision");
                        this._temperature = temperature;
                        this._weightData.temperature = temperature;
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001) {
                            this._weightData.precision_kg = precision;
                            this._weightData.precision_st_lb = precision;
                            this._weightData.precision_lb = precision;
                            this._weightData.weight_kg = weight_kg;
                            this._weightData.weight_lb = weight_lb;
                            this._weightData.weight_st = weight_st;
                            this._weightData.weight_st_lb = weight_st_lb;
                            this._weightData.isStabilized = false;
                            this._weightData.time = System.currentTimeMillis() / 1000;
                            this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());
                        }
                    };break;

                    // 206 is 0xce, the unstable weight that carries a temperature flag. 0xae is
                    // the same packet without temperature. Either one also marks the start of a
                    // new reading.
                    case 206:
                    case 0xae:{
                        // A new unstable weight after stabilization means the previous measurement
                        // is over. The timer is cancelled, and if nothing was posted yet, the
                        // pending weight is posted as stable with BMI. The record is then dropped
                        // so the new reading starts empty.
                        if (this._bStabilized){
                            if (_delayTimer != null){
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            if (!this._isCall) {
                                if (_weightData != null) {
                                    _weightData.isStabilized = true;
                                    _weightData.temperature = this._temperature;
                                    _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, this.userInfo.height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.time = System.currentTimeMillis() / 1000;
                                    this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());
                                }
                            }
                            _weightData = null;
                        }

                        // Resetting these flags opens a new measurement. Stable weights and result
                        // packets are accepted again, and balance tracking restarts.
                        this._isCall = false;
                        this._bStabilized = false;
                        this._weightCenterData = null;

                        if (_weightData == null){
                            _weightData = new ICWeightData();
                        }
                        double weight_kg = (double) data.get("weight_kg");
                        double weight_lb = (double) data.get("weight_lb");
                        Integer weight_st = (Integer) data.get("weight_st");
                        double weight_st_lb = (double) data.get("weight_st_lb");
                        Integer precision = (Integer) data.get("precision");
                        Integer has_temperature = (Integer) data.get("has_temperature");
                        // Unlike the stable case, this starts false. A weight within 0.0001 kg of
                        // the last one, with no temperature change, is not reposted.
                        boolean needUpload = false;
                        if (a1.intValue() == 0xce){
                            if (Math.abs(weight_kg -_weightData.weight_kg) > 0.0001){
                                needUpload = true;
                            }
                            if (has_temperature == 1){
                                double t = (double) data.get("temperature");
                                if (Math.abs(t - _weightData.temperature) > 0.001){
                                    this._temperature = t;
                                    _weightData.temperature = t;
                                    needUpload = true;
                                }
                            }
                        } else {
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001){
                                needUpload = true;
                            }
                        }

                        if (needUpload){
                            _weightData.precision_kg = precision;
                            _weightData.precision_st_lb = precision;
                            _weightData.precision_lb = precision;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.isStabilized = false;
                            this.postWorkerEvent(ICWUploadEventTypeUploadData, this._weightData.clone());
                        }
                    };break;

                }
            }

            // A packet that decoded into nothing is logged in hex. This line is not reached when a
            // case returned early.
            if (datas.size() == 0){
                ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packet.data) );
            }
        } else if (packet.status == ICBlePacketStatusImperfect){
            // ignore
        } else if (packet.status == ICBlePacketStatusVerifyError){
            // The packet was assembled but failed its verification step, so no data is decoded.
            ICLoggerHandler.logWarn(this.device.getMacAddr(),"verify data error" );
        }
    }

    /**
     * Codes the scanned device kind and link type. Fat scale and balance give 2 when connected and
     * 0 when broadcast, and the temperature fat scale gives 3 and 1. Any other type gives 0.
     */
    private Integer getDeviceType(){
        switch (this.scanInfo.type) {
            case ICDeviceTypeFatScale:{
                if (this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    return 2;
                } else {
                    return 0;
                }
            }
            case ICDeviceTypeFatScaleWithTemperature:{
                if (this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    return 3;
                } else {
                    return 1;
                }
            }
            case ICDeviceTypeBalance:{
                if (this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    return 2;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public void stop() {
        // bStop is set before scanning stops and the worker reports it is over.
        this.bStop = true;
        stopScan();
        this.postWorkerOver();
    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState state){
        // Any Bluetooth state change ends the worker, whatever the new state is.
        this.postWorkerOver();
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel scanDevice) {
        // Needs at least 20 bytes, because the packet slice is bytes 12 through 19. Shorter or
        // missing manufacturer data is skipped without logging.
        if (scanDevice.manfactureData != null && scanDevice.manfactureData.length >= 12 + 8) {
            byte[] completeData = new byte[8];
            System.arraycopy(scanDevice.manfactureData,12,completeData,0, 8);
            // Each 8-byte slice is passed to the handler, and the packet it returns carries a
            // status saying whether it is complete, incomplete or failed.
            ICBleProtocolPacketData packet = _protocolHandler.addData(completeData);
            handlePacketData(packet,"BM02");
        }
    }
}
