/*
 * Drives one weight scale over Bluetooth LE: once connected it finds the scale service, enables
 * notifications, sends user profile, time and unit, then turns notified packets into weight,
 * body-composition and left/right balance results posted as upload events. Incoming bytes pass
 * through onUploadData into the protocol handler, and handlePacketData dispatches each decoded map
 * by its package type. A weighing is tracked in shared state (_weightData, _bStabilized, _isCall
 * and a delay timer): live frames post changing weights, a stable frame arms a timer that posts a
 * final result unless impedance or scale-computed data finishes it first, and the next live frame
 * starts over. Commands either go straight out without response or through a queue that sends one
 * packet per write result and drops a command once the scale acknowledges it.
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
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICWeightScaleWoker extends ICBaseWorker {
    /**
     * All traffic uses this one service: onDiscoverServices asks only for its characteristics, and
     * onUploadData ignores data from any other service.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_READ_UUID= "0000FFB3-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID= "0000FFB1-0000-1000-8000-00805F9B34FB";

    /**
     * Pending delayed upload of a stabilized result. Stable frames arm it, and it is stopped and
     * nulled wherever a result is posted early, a new weighing starts, the link drops or the
     * worker is released.
     */
    private ICTimer _delayTimer;

    private ICBleProtocol _protocolHandler;
    /**
     * Point-info map, null until a 0x05 package arrives; while it is null every 0x07 weight frame
     * is skipped.
     */
    private Map<String,Object> _points;
    /**
     * Decimal-place counts from the point info: the raw integer weight has _point_src decimals,
     * and the kg, lb and st:lb outputs are rounded or cut to _point_kg, _point_lb and _point_st
     * decimals.
     */
    private int _point_src,_point_st,_point_lb,_point_kg;
    /**
     * Measurement built up for the current weighing. Each post sends a clone of it, it is set to
     * null once a final result is posted, and the next frame that needs it creates a new one.
     */
    private ICWeightData _weightData;
    /**
     * Left/right balance record, created by a stable frame, filled by 0xc0 and 0xc4 packages, and
     * cleared by 0xc4 or by the next live frame.
     */
    private ICWeightCenterData _weightCenterData;
    /**
     * Set after the first point-info request, so further weight frames that arrive before the
     * reply don't send it again.
     */
    private boolean _is_get_point;
    /**
     * True once the final stabilized result of this weighing has been posted; later stable and
     * body-data frames are ignored until a live frame resets it.
     */
    private boolean _isCall;
    /**
     * True when the write characteristic reports the Write property; it selects queued writes with
     * response over immediate writes without response.
     */
    private boolean _bWriteWithResp;
    /**
     * True while a queued packet has been written and its write result hasn't come back yet.
     */
    private boolean _isWriting;
    /**
     * Last temperature taken from a frame; it is copied into every stabilized result.
     */
    private double _temperature;
    /**
     * Command queue: the head is the command in flight and stays there until the scale
     * acknowledges it with a 0xcc package.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    /**
     * Index of the packet being sent within the head command's packet list.
     */
    private Integer _writeIndex;
    /**
     * Set by the first successful 0x03 acknowledgement, so Connected is posted only once in
     * write-with-response mode.
     */
    private boolean _bWriteUser;
    /**
     * True from the first stable frame of a weighing until a live frame or a disconnect; it keeps
     * repeated stable frames from posting again and re-arming the timer.
     */
    private boolean _bStabilized;
    /**
     * True until a 0x10 package arrives. While true the app computes body composition from
     * impedance; when false the scale sends its own values in 0xfe sub-packets.
     */
    private boolean _is_app_calc;


    /**
     * Resets every flag and the queue before connect(), because the connection callbacks read
     * them; the protocol handler is created for the scale protocol version and is kept for the
     * life of the worker.
     */
    @Override
    public void initWorker(){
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
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        connect();
    }
    /**
     * Stops the pending delayed upload first so no stabilized result stays armed, then lets the
     * base class release the rest.
     */
    @Override
    public void dealloc() {
        if(_delayTimer != null){
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Wraps packets as a queued command with event id 0; that id is what postFeedBackSettingEvent
     * receives when the scale acknowledges the command.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas){
        ICBleWriteDataObject wdo = new ICBleWriteDataObject();
        wdo.eventId = 0;
        wdo.datas = datas;
        addWriteDatas(wdo);
    }
    // Queues the packets; writing only starts here when the queue was idle.
    private void addWriteDatas(ICBleWriteDataObject data){
        // Null or empty commands are dropped, so every queued head has at least one packet for
        // writeData.
        if(data == null || data.datas.size() == 0){
            return;
        }
        // Size is read before the add, so wCount 0 means the new command became the head; a
        // command added behind others is started later by writeNext after an acknowledgement.
        Integer wCount = _writeDatas.size();
        _writeDatas.add(data);
        if(_isWriting == false && wCount == 0){
            _writeIndex = 0;
            List datas = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(((byte[])datas.get(_writeIndex)),SERVICE_UUID,CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    /**
     * Runs after every write result and after each acknowledgement. It moves to the next packet of
     * the head command; once past the last packet it resets the index to 0 and writes nothing,
     * leaving the head queued until its 0xcc acknowledgement removes it. Example: a head of two
     * packets sends packet 0 from addWriteDatas, packet 1 after the first write result, and stops
     * after the second.
     */
    private void writeNext(){
        if(_writeDatas.size() == 0){
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex++;
        // Cleared before the check, so the writer counts as idle while it waits for the
        // acknowledgement.
        _isWriting = false;
        List datas = _writeDatas.get(0).datas;
        if(_writeIndex >= datas.size()){
            _writeIndex = 0;
            datas = null;
        }
        if(datas != null){
            _isWriting = true;
            writeData(((byte[])datas.get(_writeIndex)),SERVICE_UUID,CHARACTERISTICS_WRITE_UUID,ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    // Raw weight to kg, rounded half up at the kg precision.
    private double toKg(Integer weight) {
        double raw = weight;
        // Example with _point_src 2 and _point_kg 1: raw 6545 becomes 65.45, then 654.5; the
        // tenths digit 5 bumps it to 655.5, the int cast gives 655, and the result is 65.5 kg.
        double scaled = (raw / Math.pow(10, _point_src)) * Math.pow(10, _point_kg);
        // Only the first digit after the point decides rounding; lower digits are ignored.
        int num = (int) ((scaled % 1) * 10);
        if (num >= 5)
            scaled++;
        return (int) scaled / Math.pow(10, _point_kg);
    }

    /**
     * Truncates rather than rounds. Integer math runs first: 6545*22046/10000 = 14429. With
     * point_src=2 and point_lb=1 this gives 1442.9, truncated to 1442, which gives 144.2 lb.
     */
    private double toLb(Integer weight) {
        // 22046/10000 is the kg-to-lb factor 2.2046 in fixed point; the long literal keeps the
        // product from overflowing int for large raw weights.
        double d = weight * 22046L / 10000;
        double l = (int) (d / Math.pow(10, _point_src) * Math.pow(10, _point_lb));
        return l / Math.pow(10, _point_lb);
    }

    // Returns [stone, remaining lb].
    private List toStLb(Integer weight) {
        // Same fixed-point lb value as in toLb, still carrying _point_src decimals.
        double d = weight * 22046L / 10000;
        // Whole stones: the lb value is divided by 14 lb per stone and by the source scale, then
        // cut. Example: raw 6545 with _point_src 2 gives d 14429, and 14429/14/100 is about 10.3,
        // so 10 st.
        double st = (int) (d / 14 / Math.pow(10, _point_src));
        // Those stones expressed back in the same fixed-point lb units, here 10*14*100 = 14000,
        // leaving a remainder of 429.
        double stoneLb = st * 14 * Math.pow(10, _point_src);
        // Remainder in lb at _point_st decimals: with _point_st 1, 429/100*10 = 42.9; the tenths
        // digit 9 rounds it to 43, and the result is 4.3, so the list is [10, 4.3].
        double lb = (d - stoneLb) / Math.pow(10, _point_src) * Math.pow(10, _point_st);
        int num = (int) ((lb % 1) * 10);
        if (num >= 5)
            lb++;
        lb = (int) lb / (Math.pow(10, _point_st));
        List result = new ArrayList();
        // The stone count is stored as Integer and the lb as Double; handlePacketData casts the
        // elements to exactly those types.
        result.add((int)st);
        result.add(lb);
        return result;
    }

    /**
     * Dispatches each decoded map by package_type. Raw weights (0x07) are converted with the point
     * info; 0xce/0xae, 0xca/0xaa, 0xa9 and 0xad arrive with kg, lb and st values already set;
     * 0xcb/0xab carry impedance and body data, 0xc0/0xc4 left/right balance, 0xcc acknowledgements
     * and 0x10 the switch to scale calculation.
     */
    private void handlePacketData(ICBleProtocolPacketData packet,String characteristic){
        // Only packets with the perfect status are decoded; error and verify-error packets are
        // logged, and every other status returns without logging.
        if(packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError){
            ICLoggerHandler.logWarn(this.device.getMacAddr(),"packet data error");
            return;
        }
        else if(packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError){
            ICLoggerHandler.logWarn(this.device.getMacAddr(),"verify data error");
            return;
        }
        else if(packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect){
            return;
        }

        // One packet can decode into several maps, handled in order; a return inside the loop ends
        // the handling of the whole packet, while continue moves to the next map.
        List<Map<String,Object>> datas = _protocolHandler.decodeData(packet.data,0);
        for(Map<String,Object> map:datas){
            Integer pk = (Integer)map.get("package_type");
            ICLoggerHandler.logInfo(this.device.getMacAddr(),"decode data:%s",ICCommon.convertArrayToString(datas));

            if(pk.equals(0xcc)){
                // acknowledgement of the current queued write
                Integer type = (Integer)map.get("type");
                Integer state = (Integer)map.get("state");
                // An acknowledgement that arrives with an empty queue changes nothing, and the
                // loop moves on.
                if(_writeDatas.size() > 0){
                    ICBleWriteDataObject wData = _writeDatas.get(0);
                    // Only these command types report a setting callback, with state 0 meaning
                    // failure; any acknowledgement still removes the head command below.
                    if(type.equals(0x02) || type.equals(0x03) || type.equals(0x04)){
                        ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                        if(state == 0){
                            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                        }
                        // In write-with-response mode Connected is held back until this first
                        // successful acknowledgement; without responses it was posted right after
                        // the settings were sent.
                        if(type.equals(0x03) && _bWriteUser == false && code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess){
                            _bWriteUser = true;
                            if(_bWriteWithResp){
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected,null);
                            }
                        }
                        postFeedBackSettingEvent(wData.eventId,code);
                    }
                    // Set to -1 so the increment in writeNext lands on packet 0 of the next queued
                    // command.
                    _writeIndex = -1;
                    _writeDatas.remove(0);
                    writeNext();
                    // Returning ends this packet's handling here, so any later maps decoded from
                    // it are not processed.
                    return;
                }

            } else if(pk.equals(0x05)) {
                // Point info supplies the decimal counts used by toKg, toLb and toStLb; storing
                // the map also opens the gate for 0x07 frames.
                _points = map;
                _point_src = (Integer)map.get("point_src");
                _point_st = (Integer)map.get("point_st");
                _point_lb = (Integer)map.get("point_lb");
                _point_kg = (Integer)map.get("point_kg");
            }
            else if(pk.equals(0x07)) {
                // Raw weights can't be scaled before the point info arrives, so they are skipped;
                // the first such frame requests it once.
                if(_points == null){
                    if(_is_get_point == false){

                        this.getPointInfo();
                        _is_get_point = true;
                    }
                    continue;
                }
                int state = (int)map.get("state");
                // Raw integer weight, scaled by the point info; temp is only used when
                // has_temperature is 0x01.
                int weight = (int)map.get("weight");
                double temp = (double)map.get("temp");
                int hasTemp = (int)map.get("has_temperature");
                // State 0x01 posts live readings with isStabilized false; states 0x02 and 0x03
                // below are handled as stable.
                if(state == 0x01){
                    // A live reading after a stable one means the previous weighing ended: if its
                    // delayed result hasn't been posted yet, it is posted now, and the object is
                    // dropped so a fresh one starts.
                    if(_bStabilized){
                        if(_delayTimer != null){
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        if(_isCall == false){
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            // BMI uses the last weight with the user's height and formula
                            // settings; the timestamp is the time of this late post, in seconds.
                            _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg,userInfo.height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                        }
                        _weightData = null;
                    }
                    // Both flags reset here so the next stable frame is accepted and arms a new
                    // timer.
                    _bStabilized = _isCall = false;
                    if(_weightData == null){
                        _weightData = new ICWeightData();
                    }
                    double weightKg = toKg(weight);
                    double weightLb = toLb(weight);
                    Integer weightST = 0;
                    List stLbs = toStLb(weight);
                    weightST = (Integer)stLbs.get(0);
                    double weightStLb = (double)stLbs.get(1);

                    boolean bUpdate = false;
                    // A reading is posted only when kg moves by more than 0.0001 or, when the
                    // frame carries a temperature, the temperature moves by more than 0.001;
                    // repeated identical frames post nothing.
                    if(Math.abs(weightKg - _weightData.weight_kg) > 0.0001f){
                        bUpdate = true;
                    }
                    if(hasTemp == 0x01 && Math.abs(temp - _weightData.temperature) > 0.001f){
                        bUpdate = true;
                        _temperature = temp;
                        _weightData.temperature = temp;
                    }
                    if(bUpdate) {
                        _weightData.precision_kg = _point_kg;
                        _weightData.precision_st_lb = _point_st;
                        _weightData.precision_lb = _point_lb;

                        _weightData.weight_kg = weightKg;
                        _weightData.weight_lb = weightLb;
                        _weightData.weight_st = weightST;
                        _weightData.weight_st_lb = weightStLb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                    }
                }
                else if(state == 0x02 || state == 0x03){
                    // Only the first stable frame of a weighing is handled; later ones are ignored
                    // until a live reading resets the flags.
                    if(!(_bStabilized || _isCall)){
                        if(_weightData == null){
                            _weightData = new ICWeightData();
                        }
                        double weightKg = toKg(weight);
                        double weightLb = toLb(weight);
                        Integer weightST = 0;
                        List stLbs = toStLb(weight);
                        weightST = (Integer)stLbs.get(0);
                        double weightStLb = (double)stLbs.get(1);
                        // Always true here, because the guard above excluded _bStabilized, so the
                        // first stable frame is always posted and always arms the timer.
                        boolean bUpdate = !_bStabilized;
                        _bStabilized = true;
                        if(Math.abs(weightKg - _weightData.weight_kg) > 0.0001f){
                            bUpdate = true;
                        }
                        if(hasTemp == 0x01 && Math.abs(temp - _weightData.temperature) > 0.001f){
                            bUpdate = true;
                            _temperature = temp;
                            _weightData.temperature = temp;
                        }
                        if(bUpdate){
                            _weightData.precision_kg = _point_kg;
                            _weightData.precision_st_lb = _point_st;
                            _weightData.precision_lb = _point_lb;
                            _weightData.weight_kg = weightKg;
                            _weightData.weight_lb = weightLb;
                            _weightData.weight_st = weightST;
                            _weightData.weight_st_lb = weightStLb;
                            // Posts the stable weight at once with isStabilized false, then
                            // prepares a clone marked stabilized, with temperature and BMI, for
                            // the timer to post after 4 seconds unless impedance data or a new
                            // weighing finishes first.
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                            final ICWeightData tempData = _weightData.clone();
                            tempData.isStabilized = true;
                            tempData.temperature = _temperature;
                            Integer height = self.userInfo.height;
                            tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            // The callback stops and clears its own timer, stamps the time of
                            // posting, and sets _isCall so later stable and body-data frames of
                            // this weighing are ignored.
                            _delayTimer = ICTimer.create(4 * 1000, new ICTimer.ICTimerCallBack() {
                                @Override
                                public void onCallBack() {
                                    if(_delayTimer != null){
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _isCall = true;
                                    tempData.time = System.currentTimeMillis() / 1000;
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,tempData);
                                }
                            });
                            _delayTimer.start();

                        }
                    }
                }

            }
            else if(pk.equals(0xce) || pk.equals(0xae)) {
                // Live readings of the pre-converted kind. Like state 0x01 above, they first post
                // any pending stabilized result, here without recomputing BMI, and they clear the
                // balance record so balance packages wait for the next stable frame.
                if (_bStabilized) {
                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    if(_isCall == false && _weightData != null){
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                    }
                    _weightData = null;
                }
                _bStabilized = _isCall = false;
                _weightCenterData = null;
                if(_weightData == null){
                    _weightData = new ICWeightData();
                }
                // Values come converted from the decoder, so the toKg family isn't used, and one
                // precision is applied to all three units.
                double weightKg = (double)map.get("weight_kg");
                double weightLb = (double)map.get("weight_lb");
                Integer weightST = (Integer)map.get("weight_st");
                double weightStLb = (double)map.get("weight_st_lb");
                Integer precision = (Integer)map.get("precision");
                Integer hasTemp = (Integer)map.get("has_temperature");

                boolean bUpdate = false;
                // 0xce compares both weight and temperature; 0xae compares only weight and never
                // updates the temperature.
                if(pk.equals(0xce)){
                    if(Math.abs(weightKg - _weightData.weight_kg) > 0.0001f){
                        bUpdate = true;
                    }
                    if(hasTemp == 0x01){
                        double temp = (double)map.get("temperature");
                        if(Math.abs(temp - _weightData.temperature) > 0.001f){
                            bUpdate = true;
                            _temperature = temp;
                            _weightData.temperature = temp;
                        }
                    }
                }
                else {
                    bUpdate = (Math.abs(weightKg - _weightData.weight_kg) > 0.0001f);
                }
                if(bUpdate){
                    _weightData.precision_kg = precision;
                    _weightData.precision_st_lb = precision;
                    _weightData.precision_lb = precision;
                    _weightData.weight_kg = weightKg;
                    _weightData.weight_lb = weightLb;
                    _weightData.weight_st = weightST;
                    _weightData.weight_st_lb = weightStLb;
                    _weightData.time = System.currentTimeMillis() / 1000;
                    _weightData.isStabilized = false;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                }
            }
            else if(pk.equals(0xa9)) {
                // 0xa9 readings update the temperature on every frame but post only when kg
                // changes, and they never touch the stabilized flags; once the weighing has
                // finished the return drops the whole packet.
                if (_isCall) {
                    return;
                }
                double temp = (double)map.get("temperature");
                double weightKg = (double)map.get("weight_kg");
                double weightLb = (double)map.get("weight_lb");
                Integer weightST = (Integer)map.get("weight_st");
                double weightStLb = (double)map.get("weight_st_lb");
                Integer precision = (Integer)map.get("precision");
                if(_weightData == null){
                    _weightData = new ICWeightData();
                }
                _temperature = temp;
                _weightData.temperature = temp;
                if(Math.abs(weightKg - _weightData.weight_kg) > 0.0001f){
                    _weightData.precision_kg = precision;
                    _weightData.precision_st_lb = precision;
                    _weightData.precision_lb = precision;
                    _weightData.weight_kg = weightKg;
                    _weightData.weight_lb = weightLb;
                    _weightData.weight_st = weightST;
                    _weightData.weight_st_lb = weightStLb;
                    _weightData.isStabilized = false;
                    _weightData.time = System.currentTimeMillis() / 1000;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                }
            }
            else if(pk.equals(0xca) || pk.equals(0xaa)) {
                // Stable pre-converted frames are ignored once the weighing has stabilized or
                // finished; each accepted one also opens a fresh balance record for 0xc0 and 0xc4
                // packages.
                if (_isCall || _bStabilized) {
                    return;
                }
                if(_weightData == null){
                    _weightData = new ICWeightData();
                }
                _weightCenterData = new ICWeightCenterData();
                double weightKg = (double)map.get("weight_kg");
                double weightLb = (double)map.get("weight_lb");
                Integer weightST = (Integer)map.get("weight_st");
                double weightStLb = (double)map.get("weight_st_lb");
                Integer precision = (Integer)map.get("precision");
                Integer hasTemp = (Integer)map.get("has_temperature");
                // Always true after the guard above, so the first stable frame always posts and
                // arms the timer; 0xca additionally picks up a changed temperature.
                boolean bUpdate = !_bStabilized;
                _bStabilized = true;
                if(pk.equals(0xca)){
                    if(Math.abs(weightKg - _weightData.weight_kg) > 0.0001f){
                        bUpdate = true;
                    }
                    if(hasTemp == 0x01){
                        double temp = (double)map.get("temperature");
                        if(Math.abs(temp - _weightData.temperature) > 0.001f){
                            _temperature = temp;
                            _weightData.temperature = temp;
                            bUpdate = true;
                        }
                    }
                }
                else if(Math.abs(weightKg - _weightData.weight_kg) > 0.0001f){
                    bUpdate = true;
                }
                if(bUpdate){
                    _weightData.precision_kg = precision;
                    _weightData.precision_st_lb = precision;
                    _weightData.precision_lb = precision;
                    _weightData.weight_kg = weightKg;
                    _weightData.weight_lb = weightLb;
                    _weightData.weight_st = weightST;
                    _weightData.weight_st_lb = weightStLb;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                    // The timer posts this clone, with BMI computed now from the stable weight;
                    // its timestamp is set when the timer fires.
                    final ICWeightData tempData = _weightData.clone();
                    tempData.isStabilized = true;
                    tempData.temperature = _temperature;
                    Integer height = userInfo.height;
                    tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                    // wait longer when the scale calculates the body data itself
                    int delay = 4 * 1000;
                    if(!_is_app_calc){
                        delay = 8 * 1000;
                    }
                    _delayTimer = ICTimer.create(delay, new ICTimer.ICTimerCallBack() {
                        @Override
                        public void onCallBack() {
                            if(_delayTimer != null){
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            _isCall = true;
                            tempData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,tempData);
                        }
                    });
                    _delayTimer.start();
                }
            }
            else if(pk.equals(0xcb) || pk.equals(0xab)) {
                // Body-data frames are dropped once the weighing has finished.
                if (_isCall) {
                    continue;
                }
                Integer type = (Integer)map.get("type");
                Map subData = (Map) map.get("data");

                // Type 0xfe carries one scale-computed value per frame, chosen by the sub type; it
                // is used only after a 0x10 package has switched off app calculation, and only
                // while a measurement is open.
                if (type.equals(0xfe)) {
                    if(_is_app_calc == false){
                        if(_weightData == null){
                            continue;
                        }
                        Integer subType = (Integer)subData.get("type");
                        Integer state = (Integer)subData.get("state");
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        // Sub type 0 carries no value and 1 to 10 each fill one field; an unknown
                        // sub type fills nothing, but its state is still checked below.
                        if(!subType.equals(0)){
                            if(subType.equals(1)){
                                _weightData.bmi = (Double)subData.get("bmi");
                            }
                            else if(subType.equals(2)){
                                _weightData.bodyFatPercent = (double)subData.get("fatRate");
                            }
                            else if(subType.equals(3)){
                                _weightData.subcutaneousFatPercent = (Double)subData.get("subcutaneousFat");
                            }
                            else if(subType.equals(4)){
                                _weightData.visceralFat = (Integer)subData.get("visceralFat");
                            }
                            else if(subType.equals(5)){
                                _weightData.musclePercent = (double)subData.get("muscle");
                            }
                            else if(subType.equals(6)){
                                _weightData.bmr = (Integer)subData.get("bmr");
                            }
                            else if(subType.equals(7)){
                                _weightData.boneMass = (Double)subData.get("boneMass");
                            }
                            else if(subType.equals(8)){
                                _weightData.moisturePercent = (Double)subData.get("moisture");
                            }
                            else if(subType.equals(9)){
                                _weightData.physicalAge = (Integer)subData.get("physicalAge");
                            }
                            else if(subType.equals(10)){
                                _weightData.proteinPercent = (double)subData.get("proteinRate");
                            }
                        }
                        // State 1 ends the weighing: the timer is stopped so the weight-only
                        // result isn't posted as well, data_calc_type is set to 1 as in every
                        // scale-calculation finish here, and skeletal muscle is computed from the
                        // impedance an earlier 0xfd or 0xa001 frame stored in imp.
                        if(state.equals(1)){
                            if(_delayTimer != null){
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            _isCall = true;
                            _weightData.data_calc_type = 1;
                            _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle((int)_weightData.imp,self.userInfo.sex.ordinal(),self.userInfo.age,_weightData.weight_kg,self.userInfo.height,self.userInfo.bfaType.ordinal(),self.userInfo.peopleType.ordinal());
                            _weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                            
                            _weightData = null;
                        }

                    }
                }
                else if(type.equals(0xfd) || type.equals(0xa001)){
                    // Impedance frames need an open measurement, since the body values are
                    // computed from its weight.
                    if(_weightData == null){
                        continue;
                    }

                    Integer state = (Integer)subData.get("state");
                    // State 1 carries the impedance reading; state 2 finishes the weighing without
                    // one.
                    if(state.equals(1)){
                        Integer _adc = (Integer)subData.get("adc");

                        Integer _sex = userInfo.sex.ordinal();
                        Integer _height = userInfo.height;
                        Integer _age = userInfo.age;
                        double _weight = _weightData.weight_kg;

                        // In app mode the body values are computed here from impedance, sex, age,
                        // weight and height. A reading of 0 or less is only logged, leaving the
                        // delayed weight-only result armed; a positive one stops the timer and
                        // posts the full result as final.
                        if(_is_app_calc){
                            _weightData.bmi = ICAlgorithmManager.getBMI(_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());

                            if(_adc > 0){
                                if(_delayTimer != null){
                                    _delayTimer.stop();
                                    _delayTimer = null;
                                }
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                _weightData.imp = _adc;

                                // BMI is computed again next to the body values; skeletal muscle
                                // below uses the same inputs.
                                _weightData.bmi = ICAlgorithmManager.getBMI(_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.bmr = ICAlgorithmManager.getBMR(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.boneMass = ICAlgorithmManager.getBoneMass(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                _weightData.proteinPercent = ICAlgorithmManager.getProtein(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());

                                _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(_adc,_sex,_age,_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());

                                _isCall = true;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());

                                // Clearing the object means further body-data frames are skipped
                                // until the next weighing creates a new one.
                                _weightData = null;
                            }
                            else {
                                ICLoggerHandler.logInfo(this.device.getMacAddr(),"imp...");
                            }
                        }
                        else {
                            // In scale mode the impedance is only kept, for the skeletal muscle
                            // value computed when the 0xfe finish arrives.
                            _weightData.imp = _adc;
                        }
                    }
                    else if(state.equals(2)){
                        // State 2 finishes the weighing with weight and BMI only, in place of the
                        // delayed post.
                        if(_isCall){
                            continue;
                        }
                        if(_delayTimer != null){
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        Integer _height = self.userInfo.height;
                        double _weight = _weightData.weight_kg;

                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.bmi = ICAlgorithmManager.getBMI(_weight,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                        _isCall = true;
                        _weightData = null;

                    }
                }
                else if(type.equals(0xfb)){
                    // Type 0xfb finishes a scale-mode weighing without further body values; it is
                    // ignored in app mode, after the finish, or with no open measurement.
                    if(_isCall)
                        continue;
                    if(_is_app_calc)
                        continue;
                    if(_weightData == null)
                        continue;
                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }

                    Integer _height = self.userInfo.height;
                    double _weight = _weightData.weight_kg;

                    _weightData.isStabilized = true;
                    _weightData.temperature = _temperature;
                    _weightData.time = System.currentTimeMillis() / 1000;
                    _weightData.data_calc_type = 1;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                    _isCall = true;
                    _weightData = null;
                }
            }
            else if(pk.equals(0xad)){
                // 0xad frames carry pre-converted weights, the scale's display unit and a state: 0
                // is handled as a live reading, any other value as stable.
                double _weight = (double)map.get("weight_kg");
                double _weight_lb = (double)map.get("weight_lb");
                int _weight_st = (int)map.get("weight_st");
                double _weight_st_lb = (double)map.get("weight_st_lb");

                int unit = (int)map.get("unit");
                ICConstant.ICWeightUnit icUnit = ICConstant.ICWeightUnit.valueOf(unit);
                int _precision_kg = (int)map.get("precision_kg");
                int _precision_lb = (int)map.get("precision_lb");
                int state = (int)map.get("state");
                if(state == 0){
                    // A live frame after a stable one posts the pending result with BMI; unlike
                    // the 0x07 path, _weightData is kept, so the kg comparison below runs against
                    // that weight.
                    if(_bStabilized){
                        if(_delayTimer != null){
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        if(_isCall == false){
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg,userInfo.height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                        }
                    }
                    _isCall = false;
                    _bStabilized = false;
                    _weightCenterData = null;
                    if(_weightData == null){
                        _weightData = new ICWeightData();
                    }
                    // A unit changed on the scale is copied into the user info and reported as a
                    // map holding the unit and type 1 instead of a weight object.
                    if(icUnit != self.userInfo.weightUnit){
                        self.userInfo.weightUnit = icUnit;
                        Map<String,Integer> tempMap = new HashMap<>();
                        tempMap.put("unit",unit);
                        tempMap.put("type",1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,tempMap);
                    }
                    boolean bUpdateData = false;
                    if (Math.abs(_weight - _weightData.weight_kg) > 0.0001f) {
                        bUpdateData = true;
                    }
                    if(bUpdateData){
                        _weightData.precision_kg = _precision_kg;
                        _weightData.precision_st_lb = _precision_lb;
                        _weightData.precision_lb = _precision_lb;
                        _weightData.weight_kg = _weight;
                        _weightData.weight_lb = _weight_lb;
                        _weightData.weight_st = _weight_st;
                        _weightData.weight_st_lb = _weight_st_lb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                    }
                }
                else {
                    // The unit check runs before the stabilized guard, so unit changes are
                    // reported even on repeated stable frames.
                    if(icUnit != self.userInfo.weightUnit){
                        self.userInfo.weightUnit = icUnit;
                        Map<String,Integer> tempMap = new HashMap<>();
                        tempMap.put("unit",unit);
                        tempMap.put("type",1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,tempMap);
                    }
                    // For repeated stable frames this return ends the whole packet.
                    if(_bStabilized){
                        return;
                    }
                    if(this._weightData == null){
                        _weightData = new ICWeightData();
                    }
                    _weightCenterData = new ICWeightCenterData();
                    // Always true here after the guard; the result is armed for 5 seconds, and its
                    // timestamp is taken now rather than when the timer fires.
                    boolean bUpdateData = !_bStabilized;
                    _bStabilized = true;
                    if(Math.abs(_weight - _weightData.weight_kg) > 0.0001f){
                        bUpdateData = true;
                    }
                    if(bUpdateData){
                        _weightData.precision_kg = _precision_kg;
                        _weightData.precision_st_lb = _precision_lb;
                        _weightData.precision_lb = _precision_lb;
                        _weightData.weight_kg = _weight;
                        _weightData.weight_lb = _weight_lb;
                        _weightData.weight_st = _weight_st;
                        _weightData.weight_st_lb = _weight_st_lb;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightData.clone());
                        final ICWeightData tempData = _weightData.clone();
                        tempData.isStabilized = true;
                        tempData.temperature = _temperature;
                        int _height = self.userInfo.height;
                        tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg,_height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        tempData.time = System.currentTimeMillis() / 1000;
                        _delayTimer = ICTimer.create(5 * 1000, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onCallBack() {
                                if(_delayTimer != null){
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
            }
            else if(pk.equals(0xc0)) {
                // Balance packages need a record opened by a stable frame; without one they are
                // skipped.
                if(_weightCenterData == null){
                    continue;
                }
                double _weight_kg_l = (double)map.get("weight_kg_l");
                double _weight_lb_l= (double)map.get("weight_lb_l");
                int _weight_st_l = (int)map.get("weight_st_l");
                double _weight_st_lb_l = (double)map.get("weight_st_lb_l");
                double _weight_kg_r= (double)map.get("weight_kg_r");
                double _weight_lb_r= (double)map.get("weight_lb_r");
                int _weight_st_r= (int)map.get("weight_st_r");
                double _weight_st_lb_r = (double)map.get("weight_st_lb_r");
                int _precision = (int)map.get("precision");
                int _weight_percent_l = (int)map.get("weight_percent_l");
                int _weight_percent_r= (int)map.get("weight_percent_r");
                // A live balance package is posted only when the left weight moves by at least
                // 0.001 kg; the right side isn't compared.
                if(Math.abs(_weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                    continue;
                }
                _weightCenterData.isStabilized = false;
                _weightCenterData.time = System.currentTimeMillis() / 1000;
                _weightCenterData.leftPercent = _weight_percent_l;
                _weightCenterData.rightPercent = _weight_percent_r;

                _weightCenterData.left_weight_kg = _weight_kg_l;
                _weightCenterData.right_weight_kg = _weight_kg_r;
                _weightCenterData.left_weight_lb = _weight_lb_l;
                _weightCenterData.right_weight_lb = _weight_lb_r;
                _weightCenterData.left_weight_st = _weight_st_l;
                _weightCenterData.right_weight_st = _weight_st_r;
                _weightCenterData.left_weight_st_lb = _weight_st_lb_l;
                _weightCenterData.right_weight_st_lb = _weight_st_lb_r;
                _weightCenterData.precision_kg = _precision;
                _weightCenterData.precision_lb = _precision;
                _weightCenterData.precision_st_lb = _precision;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
            }
            else if(pk.equals(0xc4)) {
                if(_weightCenterData == null){
                    continue;
                }
                double _weight_kg_l = (double)map.get("weight_kg_l");
                double _weight_lb_l= (double)map.get("weight_lb_l");
                int _weight_st_l = (int)map.get("weight_st_l");
                double _weight_st_lb_l = (double)map.get("weight_st_lb_l");
                double _weight_kg_r= (double)map.get("weight_kg_r");
                double _weight_lb_r= (double)map.get("weight_lb_r");
                int _weight_st_r= (int)map.get("weight_st_r");
                double _weight_st_lb_r = (double)map.get("weight_st_lb_r");
                int _precision = (int)map.get("precision");
                int _weight_percent_l = (int)map.get("weight_percent_l");
                int _weight_percent_r= (int)map.get("weight_percent_r");
                // 0xc4 is posted as the stabilized balance, then the record is cleared, so further
                // balance packages wait for the next stable frame.
                _weightCenterData.isStabilized = true;
                _weightCenterData.time = System.currentTimeMillis() / 1000;
                _weightCenterData.leftPercent = _weight_percent_l;
                _weightCenterData.rightPercent = _weight_percent_r;

                _weightCenterData.left_weight_kg = _weight_kg_l;
                _weightCenterData.right_weight_kg = _weight_kg_r;
                _weightCenterData.left_weight_lb = _weight_lb_l;
                _weightCenterData.right_weight_lb = _weight_lb_r;
                _weightCenterData.left_weight_st = _weight_st_l;
                _weightCenterData.right_weight_st = _weight_st_r;
                _weightCenterData.left_weight_st_lb = _weight_st_lb_l;
                _weightCenterData.right_weight_st_lb = _weight_st_lb_r;
                _weightCenterData.precision_kg = _precision;
                _weightCenterData.precision_lb = _precision;
                _weightCenterData.precision_st_lb = _precision;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                _weightCenterData = null;
            }
            else if(pk.equals(0x10)) {
                // Switches to scale calculation for the rest of this worker's life: 0xca/0xaa then
                // waits 8 seconds, impedance is only stored, and 0xfe/0xfb frames finish the
                // weighing.
                _is_app_calc = false;
            }
        }
        // An empty decode result is logged with the raw packet bytes as hex.
        if(datas.size() == 0){
            ICLoggerHandler.logWarn(this.device.getMacAddr(),"decode failed:%s",ICCommon.byte2hex(packet.data));
        }
    }

    /**
     * Device type code sent with every command: connect-type scales get 0x02, or 0x03 with
     * temperature, others 0x00, or 0x01 with temperature; balances use the fat-scale codes, and
     * any other type falls back to 0x00.
     */
    private Integer getDeviceType(){
        switch (scanInfo.type){
            case ICDeviceTypeFatScale:
                if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
                    return 0x02;
                }
                return 0x00;
            case ICDeviceTypeFatScaleWithTemperature:
                if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
                    return 0x03;
                }
                return 0x01;
            case ICDeviceTypeBalance:
                if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
                    return 0x02;
                }
                return 0x00;
        }
        return 0x00;
    }
    /**
     * Queues command 0x01 in both write modes, since addWriteDatasNoEventId doesn't check
     * _bWriteWithResp.
     */
    private void readHistoryData(){
        Map<String,Object> bodyInfo = new HashMap<>();
        bodyInfo.put("device_type",this.getDeviceType());
        List<byte[]> datas = _protocolHandler.encodeData(bodyInfo,0x01);
        addWriteDatasNoEventId(datas);
    }
    /**
     * Sends sex, age, height and user index with command 0x02; without write responses each packet
     * goes out at once, otherwise the packets are queued and sent one write result at a time.
     */
    private void updateUserInfo(){
        Map<String,Object> bodyInfo = new HashMap<>();
        bodyInfo.put("device_type",this.getDeviceType());
        bodyInfo.put("sex",userInfo.sex.ordinal());
        bodyInfo.put("age", userInfo.age);
        bodyInfo.put("height",userInfo.height);
        bodyInfo.put("user_index",self.userInfo.userIndex);
        List<byte[]> datas = _protocolHandler.encodeData(bodyInfo,0x02);
        if(!_bWriteWithResp){
            for(byte[] data:datas){
                writeData(data,SERVICE_UUID,CHARACTERISTICS_WRITE_UUID,ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else {
            addWriteDatasNoEventId(datas);
        }
    }
    /**
     * Sends the current time as whole seconds since the Unix epoch, narrowed to int, with command
     * 0x03.
     */
    private void updateTime(){
        Map<String,Object> bodyInfo = new HashMap<>();
        bodyInfo.put("device_type",this.getDeviceType());
        bodyInfo.put("time",(int)(System.currentTimeMillis() / 1000));
        List<byte[]> datas = _protocolHandler.encodeData(bodyInfo,0x03);
        if(!_bWriteWithResp){
            for(byte[] data:datas){
                writeData(data,SERVICE_UUID,CHARACTERISTICS_WRITE_UUID,ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else {
            addWriteDatasNoEventId(datas);
        }
    }
    /**
     * Sends the unit's numeric value with command 0x04, using the same two write paths as
     * updateUserInfo.
     */
    private void updateUnit(ICConstant.ICWeightUnit unit){
        ICLoggerHandler.logInfo(this.device.getMacAddr(),"update weight unit:%s",unit);
        Map<String,Object> bodyInfo = new HashMap<>();
        bodyInfo.put("device_type",this.getDeviceType());
        bodyInfo.put("unit",unit.getValue());
        List<byte[]> datas = _protocolHandler.encodeData(bodyInfo,0x04);
        if(!_bWriteWithResp){
            for(byte[] data:datas){
                writeData(data,SERVICE_UUID,CHARACTERISTICS_WRITE_UUID,ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else {
            addWriteDatasNoEventId(datas);
        }
    }
    /**
     * Requests the point info with command 0x05; in queued mode the request waits behind any
     * settings still unacknowledged.
     */
    private void getPointInfo(){
        ICLoggerHandler.logInfo(this.device.getMacAddr(),"get point info");

        Map<String,Object> bodyInfo = new HashMap<>();
        bodyInfo.put("device_type",this.getDeviceType());
        List<byte[]> datas = _protocolHandler.encodeData(bodyInfo,0x05);

        if(!_bWriteWithResp){
            for(byte[] data:datas){
                writeData(data,SERVICE_UUID,CHARACTERISTICS_WRITE_UUID,ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Any change of the Bluetooth adapter state ends this worker.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        postWorkerOver();
    }

    /**
     * Connected starts service discovery; any other state stops the pending delayed result, clears
     * the stabilized flag, ends the worker and posts Disconnected.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception exception) {
        if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected){
            discoverServices();
        }
        else {
            if(_delayTimer != null){
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected,null);
        }
    }

    /**
     * The service list and error aren't checked; characteristic discovery is always requested for
     * the scale service.
     */
    @Override
    public void onDiscoverServices(List<String> serviceList, Exception exception) {
        discoverCharacteristics(SERVICE_UUID);
    }

    /**
     * Chooses the write mode from the write characteristic's properties, enables notifications,
     * then sends user info, time and unit.
     */
    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristicList, Exception exception) {
        if(service.equalsIgnoreCase(SERVICE_UUID)){
            for(ICBleCharacteristicModel ch:characteristicList){
                if(ch.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)){
                    // Any Write property bit selects write-with-response mode; otherwise
                    // _bWriteWithResp stays false as initWorker set it.
                    if( (ch.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue()) > 0){
                        _bWriteWithResp = true;
                    }
                }
            }
            setNotify(true,SERVICE_UUID,CHARACTERISTICS_NOTIFY_UUID);
            if(!_bWriteWithResp){
                // without write responses the settings are sent several times
                this.updateUserInfo();
                this.updateUserInfo();
                this.updateUserInfo();
                this.updateTime();
                this.updateTime();
                this.updateUnit(userInfo.weightUnit);
                this.updateUnit(userInfo.weightUnit);
                // Without responses there is no acknowledgement to wait for, so Connected is
                // posted right away.
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected,null);
            }
            else {
                // In queued mode the three commands go out in this order, each after the previous
                // one is acknowledged; Connected waits for the 0x03 acknowledgement in
                // handlePacketData.
                this.updateUserInfo();
                this.updateTime();
                this.updateUnit(userInfo.weightUnit);
            }
        }
    }

    /**
     * Feeds each notification into the protocol handler, which returns a packet with a status;
     * handlePacketData acts only on perfect ones.
     */
    @Override
    public void onUploadData(byte[] data, String service, ICBleCharacteristicModel characteristicModel, Exception exception) {
        if(service.equalsIgnoreCase(SERVICE_UUID)){
            ICBleProtocolPacketData packet = this._protocolHandler.addData(data);
            this.handlePacketData(packet,characteristicModel.characteristic);
        }
    }

    /**
     * Advances the queue on every write result, whatever the error, so a failed write still moves
     * on to the next packet.
     */
    @Override
    public void onWriteResult(String service, ICBleCharacteristicModel characteristicModel, Exception exception) {
        writeNext();
    }
    /**
     * Resends user info when the profile changes; the values are read from userInfo, not from the
     * arguments.
     */
    @Override
    public void onUpdateUserInfo(ICUserInfo oldUser, ICUserInfo newUser) {
        this.updateUserInfo();

    }

    /**
     * Only the set-unit command is handled: the unit is stored in the user info and sent to the
     * scale. Other codes are ignored, cmdId isn't used, and queued commands report their
     * acknowledgement with event id 0.
     */
    @Override
    public void onSettingCmdEvent(Integer cmdId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit){
            ICConstant.ICWeightUnit uUnit = (ICConstant.ICWeightUnit) data;
            self.userInfo.weightUnit = uUnit;
            this.updateUnit(uUnit);
        }
    }
}
