/*
 * Turns app requests into framed commands for a BLE wristband and turns incoming frames back into
 * WristbandCallback events. Each outgoing command goes through sendFrame, which wraps a subtype
 * and payload in a DevicePacket, then in a DeviceConnection frame of a given type, before
 * BleConnector sends it. Incoming data arrives on the private BleEventListener, where each frame
 * is parsed into packets. Every packet is first offered to the registered SyncListeners in order,
 * and the first one returning true consumes it. Unclaimed packets are decoded by frame type and
 * subtype and reported to the single WristbandCallback, while connection calls pass straight to
 * the connector.
 */
package com.garmetor.wristband.protocol;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.core.ble.BleConnector;
import com.garmetor.wristband.core.ble.BleEventListener;
import com.garmetor.wristband.util.DeviceInfoUtils;
import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.PageConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WristbandCommand {

    /**
     * Language codes sent by setLanguage; setLanguageFromLocale picks among the same numbers from
     * the device locale.
     */
    public static final byte LANGUAGE_CHINESE_SIMPLIFIED = 1;
    public static final byte LANGUAGE_CHINESE_TRADITIONAL = 2;
    public static final byte LANGUAGE_ENGLISH = 3;
    public static final byte LANGUAGE_GERMAN = 4;
    public static final byte LANGUAGE_RUSSIAN = 5;
    public static final byte LANGUAGE_SPANISH = 6;
    public static final byte LANGUAGE_PORTUGUESE = 7;
    public static final byte LANGUAGE_FRENCH = 8;
    public static final byte LANGUAGE_JAPANESE = 9;
    public static final byte LANGUAGE_ITALIAN = 10;

    public static final byte TYPE_REQUEST = 1;
    public static final byte TYPE_RESPONSE = 2;

    /**
     * Packet subtypes used inside TYPE_SETTING frames. Several queries have a partner one higher
     * that onRawFrame decodes: alarms 3/4, notification config 8/9, version 17/18, battery 20/21
     * and config 30/31.
     */
    public static final byte CMD_SET_TIME = 1;
    public static final byte CMD_SET_ALARMS = 2;
    public static final byte CMD_QUERY_ALARMS = 3;
    public static final byte CMD_ALARMS = 4;
    public static final byte CMD_QUERY_NOTIFICATION_CONFIG = 8;
    public static final byte CMD_NOTIFICATION_CONFIG = 9;
    public static final byte CMD_SET_USER_INFO = 16;
    public static final byte CMD_QUERY_VERSION = 17;
    public static final byte CMD_VERSION = 18;
    public static final byte CMD_SET_NOTIFICATION_CONFIG = 48;
    public static final byte CMD_SET_TIME_FORMAT = 34;
    public static final byte CMD_QUERY_CONFIG = 30;
    public static final byte CMD_CONFIG = 31;
    public static final byte CMD_QUERY_BATTERY = 20;
    public static final byte CMD_BATTERY = 21;
    public static final byte CMD_SET_PAGE_CONFIG = 24;
    public static final byte CMD_SET_FUNCTION_CONFIG = 27;
    public static final byte CMD_SET_HEALTHY_CONFIG = 28;
    public static final byte CMD_TURN_WRIST_OFF = 29;
    public static final byte CMD_SET_SEDENTARY_CONFIG = 33;
    public static final byte CMD_SET_BLOOD_PRESSURE_CONFIG = 38;
    public static final byte CMD_SYNC_NOTIFICATIONS = 35;
    public static final byte CMD_QUERY_BLOOD_PRESSURE = 39;
    public static final byte CMD_SEND_TEXT = 41;
    public static final byte CMD_ACK = 42;
    public static final byte CMD_QUERY_PAGE_CONFIG = 43;
    public static final byte CMD_QUERY_USER_INFO = 49;
    public static final byte CMD_SET_LANGUAGE = 50;
    public static final byte CMD_QUERY_STEPS_AND_SLEEP = 51;
    public static final byte CMD_STEPS_AND_SLEEP = 52;
    public static final byte CMD_TURN_WRIST_ON = 53;
    public static final byte CMD_SET_TURN_WRIST_LIGHTING_CONFIG = 54;
    public static final byte CMD_SET_DRINK_WATER_CONFIG = 55;
    public static final byte CMD_QUERY_DEVICE_TYPE_EXTRA = 66;
    public static final byte CMD_DEVICE_TYPE_EXTRA = 67;

    /**
     * Frame types passed as the first argument of sendFrame, and the value both frame handlers
     * switch on first. Frames of type 7 are matched by the literal 7 in those switches.
     */
    public static final byte TYPE_SYSTEM = 1;

    public static final byte TYPE_SETTING = 2;

    public static final byte TYPE_QUERY = 3;

    public static final byte TYPE_CONTROL = 4;

    public static final byte TYPE_DATA = 5;

    public static final byte TYPE_NOTIFY = 8;

    /**
     * Subtype numbers repeat across groups, such as 1 for SUBTYPE_ACK and SUBTYPE_ENABLE, or 32
     * for SUBTYPE_SCREEN and SUBTYPE_CAMERA. A subtype therefore has meaning only together with
     * its frame type.
     */
    public static final byte SUBTYPE_ACK = 1;

    public static final byte SUBTYPE_SYNC = 7;
    public static final byte SUBTYPE_PROFILE = 48;
    public static final byte SUBTYPE_ALARM = 8;
    public static final byte SUBTYPE_SCREEN = 32;
    public static final byte SUBTYPE_ALARM_LIST = 33;
    public static final byte SUBTYPE_SEDENTARY_LIST = 34;
    public static final byte SUBTYPE_SLEEP_SPAN = 6;
    public static final byte SUBTYPE_STEP_TARGET = 21;
    public static final byte SUBTYPE_DEVICE_TIME = 35;
    public static final byte SUBTYPE_LANGUAGE = 36;
    public static final byte SUBTYPE_WEATHER = 65;

    public static final byte SUBTYPE_BIND = 49;
    public static final byte SUBTYPE_UNBIND = 50;
    public static final byte SUBTYPE_RESET = 51;

    public static final byte SUBTYPE_ENABLE = 1;
    public static final byte SUBTYPE_FIND_DEVICE = 17;
    public static final byte SUBTYPE_CAMERA = 32;

    private static final String TAG = "ApplicationLayer";

    private static final boolean DEBUG = false;
    /**
     * context is read only by setLanguageFromLocale, connector owns the BLE link, and listener
     * receives the decoded events that no SyncListener claims.
     */
    private Context context;
    private BleConnector connector;
    private WristbandCallback listener;
    /**
     * Ordered chain of interceptors consulted before the default handling, so registration order
     * decides which listener sees an event first. Adding or removing a listener from inside one of
     * these callbacks would make the for-each loops throw ConcurrentModificationException.
     */
    private List<SyncListener> listeners;

    /**
     * Bridges connector events into the listener chain and then the WristbandCallback. As a field
     * initializer it already exists when the constructor hands it to BleConnector.
     */
    private BleEventListener callback = new BleEventListener() {
        @Override
        public void onDeviceName(String name) {
        }

        @Override
        public void onSyncState(boolean mSyncing, boolean mBinding) {
            // A listener returning true stops the loop and suppresses the default callback. The
            // RSSI and disconnect handlers below use the same short-circuit.
            for (SyncListener syncListener : listeners) {
                if (syncListener.onSyncState(mSyncing, mBinding)) {
                    return;
                }
            }
            listener.onSyncState(mSyncing, mBinding);
        }

        @Override
        public void onDataFrame(boolean isSync, byte[] array) {
            // A frame that fails to parse is dropped without any callback.
            DeviceConnection frame = DeviceConnection.parse(array);
            if (frame == null) {
                return;
            }

            for (DevicePacket packet : frame.packets()) {
                // Packets claimed by a sync listener skip the mode mapping entirely.
                if (dispatchPacket(isSync, frame, packet)) {
                    continue;
                }

                // Maps the answered command to the code reported through onModeChanged
                int mode = 0;
                // The type comes from the frame and the subtype from each packet, so all packets
                // of one frame share a type.
                byte cmdType = frame.type();
                byte cmdSubType = packet.subtype();
                // Example: a TYPE_SETTING frame with subtype CMD_QUERY_BATTERY (20) gives mode 10.
                // TYPE_CONTROL gives 23 for any subtype, as sent by sendNotification. Type 7
                // subtype 17, the setNotifyEnabled command, gives 19, and both wrist-turn subtypes
                // share 14.
                switch (cmdType) {
                    case TYPE_SYSTEM:
                        if (cmdSubType == 1) {
                            mode = 1;
                        }
                        break;
                    case TYPE_SETTING:
                        switch (cmdSubType) {
                            case CMD_SET_ALARMS:
                                mode = 2;
                                break;
                            case CMD_QUERY_ALARMS:
                                mode = 3;
                                break;
                            case CMD_QUERY_NOTIFICATION_CONFIG:
                                mode = 4;
                                break;
                            case CMD_SET_NOTIFICATION_CONFIG:
                                mode = 5;
                                break;
                            case CMD_SET_USER_INFO:
                                mode = 6;
                                break;
                            case CMD_QUERY_VERSION:
                                mode = 7;
                                break;
                            case CMD_SET_TIME_FORMAT:
                                mode = 8;
                                break;
                            case CMD_QUERY_CONFIG:
                                mode = 9;
                                break;
                            case CMD_QUERY_BATTERY:
                                mode = 10;
                                break;
                            case CMD_SET_PAGE_CONFIG:
                                mode = 11;
                                break;
                            case CMD_SET_FUNCTION_CONFIG:
                                mode = 12;
                                break;
                            case CMD_SET_HEALTHY_CONFIG:
                                mode = 13;
                                break;
                            case CMD_TURN_WRIST_OFF:
                            case CMD_TURN_WRIST_ON:
                                mode = 14;
                                break;
                            case CMD_SET_SEDENTARY_CONFIG:
                                mode = 15;
                                break;
                            case CMD_SET_BLOOD_PRESSURE_CONFIG:
                                mode = 16;
                                break;
                            case CMD_QUERY_BLOOD_PRESSURE:
                                mode = 17;
                                break;
                            case CMD_SEND_TEXT:
                                mode = 18;
                                break;
                            case CMD_QUERY_USER_INFO:
                                mode = 20;
                                break;
                            case CMD_SET_LANGUAGE:
                                mode = 21;
                                break;
                            case CMD_SET_TURN_WRIST_LIGHTING_CONFIG:
                                mode = 22;
                                break;
                            case CMD_SET_DRINK_WATER_CONFIG:
                                mode = 24;
                                break;
                        }
                        break;
                    case TYPE_CONTROL:
                        mode = 23;
                        break;
                    case 7:
                        if (cmdSubType == 17) {
                            mode = 19;
                        }
                        break;
                }
                // Type and subtype pairs that match no case leave mode at 0 and produce no
                // callback.
                if (mode != WristbandCallback.MODE_NONE) {
                    listener.onModeChanged(isSync, mode);
                }
            }
        }

        @Override
        public void onRawFrame(byte[] array) {
            DeviceConnection frame = DeviceConnection.parse(array);
            if (frame == null) {
                return;
            }
            for (DevicePacket packet : frame.packets()) {
                // Raw frames go through the onPacket path of the sync listeners, separate from the
                // onSyncPacket path used by onDataFrame.
                if (dispatchPacket(frame, packet)) {
                    continue;
                }

                byte cmdType = frame.type();
                byte cmdSubType = packet.subtype();
                byte[] payload = packet.payload();
                switch (cmdType) {
                    case TYPE_SYSTEM:
                        // Subtype 2 payload: byte 0 equal to zero means on, with setting forced to
                        // 0; otherwise setting is byte 1. Payloads shorter than two bytes report
                        // off with setting 0.
                        if (cmdSubType == 2) {
                            boolean isOn = false;
                            int setting = 0;
                            if (payload != null && payload.length >= 2) {
                                isOn = payload[0] == 0;
                                setting = isOn ? 0 : payload[1];
                            }
                            listener.onSettingChanged(isOn, setting);
                        }
                        break;
                    case TYPE_SETTING:
                        switch (cmdSubType) {
                            case CMD_ALARMS:
                                // A payload whose length is not a positive multiple of 5 decodes
                                // to null, and that null is passed on as the alarm list.
                                List<WristbandAlarm> alarmList = AlarmCodec.decodeAlarms(payload);
                                listener.onAlarms(alarmList);
                                break;
                            case CMD_NOTIFICATION_CONFIG:
                                listener.onNotificationConfig(new NotificationConfig(payload));
                                break;
                            case CMD_CONFIG:
                                listener.onConfig(WristbandConfig.newInstance(payload));
                                break;
                            case CMD_VERSION:
                                listener.onVersion(WristbandVersion.newInstance(payload));
                                break;
                            case CMD_BATTERY:
                                int value = 0;
                                int extra = 0;
                                if (payload != null && payload.length >= 2) {
                                    // Masking with 0xFF reads the bytes as unsigned, so 0xC8 is
                                    // reported as 200 instead of -56.
                                    value = payload[0] & 0xFF;
                                    extra = payload[1] & 0xFF;
                                }
                                listener.onStatus(value, extra);
                                break;
                            case CMD_ACK:
                                listener.onAck();
                                break;
                        }
                        break;
                    case TYPE_CONTROL:
                        if (cmdSubType == 32) {
                            listener.onConnectFailed();
                        }
                        break;
                    case TYPE_DATA:
                        if (cmdSubType == 21) {
                            // Steps data is reported only when exactly five values decode, in the
                            // order current steps, current calories, steps, calories, distance.
                            // Any other result is dropped without a callback.
                            int[] rpd = ByteUtils.decodeValues(payload);
                            if (rpd != null && rpd.length == 5) {
                                listener.onStepsData(rpd[0], rpd[1], rpd[2], rpd[3], rpd[4]);
                            }
                        }
                        // Both TYPE_DATA subtype 1 and type 7 subtype 1 end a sync with
                        // onSyncDone.
                        if (cmdSubType == 1) {
                            listener.onSyncDone();
                        }
                        break;
                    case 7:
                        if (cmdSubType == 1) {
                            listener.onSyncDone();
                        }
                        break;
                }
            }
        }

        @Override
        public void onRawData(byte[] array) {
            // Raw bytes go straight to the callback without consulting the sync listeners.
            listener.onRawData(array);
        }

        @Override
        public void onRssi(int rssi) {
            for (SyncListener syncListener : listeners) {
                if (syncListener.onRssi(rssi)) {
                    return;
                }
            }
            listener.onTimeout();
        }

        @Override
        public void onDisconnected() {
            for (SyncListener syncListener : listeners) {
                if (syncListener.onDisconnected()) {
                    return;
                }
            }
            listener.onDisconnected();
        }
    };

    /**
     * Offers a raw packet to each sync listener in registration order and returns true as soon as
     * one claims it. With no listeners registered it returns false.
     */
    private boolean dispatchPacket(DeviceConnection frame, DevicePacket packet) {
        for (SyncListener syncListener : listeners) {
            if (syncListener.onPacket(frame, packet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same chain as the raw overload, but through onSyncPacket, carrying the isSync flag from
     * onDataFrame.
     */
    private boolean dispatchPacket(boolean isSync, DeviceConnection frame, DevicePacket packet) {
        for (SyncListener syncListener : listeners) {
            if (syncListener.onSyncPacket(isSync, frame, packet)) {
                return true;
            }
        }
        return false;
    }

    public WristbandCommand(Context context, WristbandCallback listener) {
        this.context = context;
        this.listener = listener;
        // The connector is given the event listener defined above, so every incoming frame from it
        // is routed through this object.
        this.connector = new BleConnector(context, callback);
        listeners = new ArrayList<>();
    }

    /**
     * Wraps the subtype and payload into a packet, then the packet into a frame of cmdType. The
     * result is whatever connector.send reports, and query methods pass a null payload.
     */
    private boolean sendFrame(byte cmdType, byte cmdsubType, byte[] payload) {
        byte[] data = DevicePacket.encode(cmdsubType, payload);
        return connector.send(DeviceConnection.build(cmdType, data));
    }

    public void connect() {
        connector.connect();
    }

    public void setAutoConnect(boolean autoConnect) {
        connector.setAutoConnect(autoConnect);
    }

    public void setTryTimeStrategy(TryTimeStrategy strategy) {
        connector.setTryTimeStrategy(strategy);
    }

    public boolean isBonded() {
        return connector.isBonded();
    }

    public void connect(BluetoothDevice device) {
        connector.connect(device);
    }

    public void connectByAddress(String address) {
        connector.connectByAddress(address);
    }

    public BluetoothDevice getDevice() {
        return connector.getDevice();
    }

    public String getDeviceName() {
        return connector.getDeviceName();
    }

    public boolean isConnected() {
        return connector.isConnected();
    }

    public void disconnect() {
        connector.disconnect();
    }

    public void addListener(SyncListener syncListener) {
        // indexOf compares with equals, so a listener already present is not added twice and keeps
        // its original position.
        if (listeners.indexOf(syncListener) == -1) {
            listeners.add(syncListener);
        }
    }

    public void removeListener(SyncListener syncListener) {
        listeners.remove(syncListener);
    }


    /**
     * The query methods below send a frame with no payload. Decoded replies, where handled, reach
     * the callback through onRawFrame.
     */
    public boolean queryStepsAndSleep() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_STEPS_AND_SLEEP, null);
    }

    public boolean queryHeartRate() {
        return sendFrame(TYPE_DATA, (byte) 49, null);
    }

    public boolean queryBattery() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_BATTERY, null);
    }

    public boolean queryVersion() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_VERSION, null);
    }

    public boolean queryAlarms() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_ALARMS, null);
    }

    public boolean queryBloodPressure() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_BLOOD_PRESSURE, null);
    }

    public boolean queryConfig() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_CONFIG, null);
    }

    public boolean queryPageConfig() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_PAGE_CONFIG, null);
    }

    public boolean queryNotificationConfig() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_NOTIFICATION_CONFIG, null);
    }



    public boolean syncTime() {
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, so one is added to send month 1-12. The fields come from
        // the default time zone used by Calendar.getInstance().
        TimeCodec timeCodec = new TimeCodec(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );

        return sendFrame(TYPE_SETTING, CMD_SET_TIME, timeCodec.encode());
    }

    public boolean setTimeFormat(boolean is24Hour) {
        // 24-hour format sends 0x01 and 12-hour format sends 0x02.
        byte[] array = is24Hour ? new byte[]{0x01} : new byte[]{0x02};
        return sendFrame(TYPE_SETTING, CMD_SET_TIME_FORMAT, array);
    }

    public boolean setLanguage(byte language) {
        // Values outside 1-9 are sent as 0xFF. As a signed byte 0xFF is -1, which is how the "no
        // match" value from setLanguageFromLocale ends up in the frame.
        if (language < 1 || language > 9) {
            language = (byte) 0xFF;
        }
        // The payload is the language code followed by three zero bytes.
        byte[] array = new byte[]{language, 0, 0, 0};
        return sendFrame(TYPE_SETTING, CMD_SET_LANGUAGE, array);
    }

    public boolean setLanguageFromLocale(boolean hasJp) {
        // Starts at -1 so that an unmatched locale or a failed lookup makes setLanguage send 0xFF.
        int language = -1;
        try {
            Locale locale;
            // From API 24 the configuration holds a locale list whose first entry is the preferred
            // locale; older releases expose only the single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            if (locale != null) {
                String lang = locale.getLanguage().toLowerCase();
                // Matching uses contains on the lowercase language code. For Chinese the country
                // then decides: CN gives simplified (1), and any other country, such as TW, gives
                // traditional (2).
                if (lang.contains(Locale.CHINA.getLanguage().toLowerCase())) {
                    if (locale.getCountry().toUpperCase().contains("CN")) {
                        language = 0x01;
                    } else {
                        language = 0x02;
                    }
                } else if (lang.contains(Locale.ENGLISH.getLanguage().toLowerCase())) {
                    language = 0x03;
                } else if (lang.contains(Locale.GERMAN.getLanguage().toLowerCase())) {
                    language = 0x04;
                } else if (lang.contains("ru")) {
                    language = 0x05;
                } else if (lang.contains("es")) {
                    language = 0x06;
                } else if (lang.contains("pt")) {
                    language = 0x07;
                } else if (lang.contains(Locale.FRENCH.getLanguage().toLowerCase())) {
                    language = 0x08;
                } else if (lang.contains(Locale.JAPANESE.getLanguage().toLowerCase())) {
                    // Japanese is chosen only when hasJp is true. Otherwise language stays -1, as
                    // it also does in the Italian and Dutch branches that follow.
                    if (hasJp) {
                        language = 0x09;
                    }
                } else if (lang.contains(Locale.ITALIAN.getLanguage().toLowerCase())) {
                } else if (lang.contains("nl")) {
                }
            }
        } catch (Exception e) {
            // An exception while reading the locale is printed, and the method still sends
            // whatever language was reached, -1 if none.
            e.printStackTrace();
        }
        return setLanguage((byte) language);
    }

    public boolean setMetricUnit(boolean unit) {
        // true sends 0x00 and false sends 0x01.
        byte[] array = unit ? new byte[]{0x00} : new byte[]{0x01};
        return sendFrame(TYPE_DATA, (byte) 32, array);
    }

    public boolean setUserInfo(IWristbandUser user) {
        // Date.getYear counts from 1900, so the difference is whole calendar years, ignoring month
        // and day. A zero or negative result, from a birthday in the current or a future year, is
        // replaced with 20.
        int age = new Date().getYear() - user.wristbandBirthday().getYear();
        if (age <= 0) {
            age = 20;
        }
        UserInfoCodec userInfoCodec = new UserInfoCodec(user.wristbandSex(), age, user.wristbandHeight(), user.wristbandWeight());
        return sendFrame(TYPE_SETTING, CMD_SET_USER_INFO, userInfoCodec.encode());
    }

    public boolean setUserInfo(boolean sex, Date birthday, int height, int weight) {
        // Same calendar-year age rule and fallback of 20 as the overload above.
        int age = new Date().getYear() - birthday.getYear();
        if (age <= 0) {
            age = 20;
        }
        UserInfoCodec userInfoCodec = new UserInfoCodec(sex, age, height, weight);
        return sendFrame(TYPE_SETTING, CMD_SET_USER_INFO, userInfoCodec.encode());
    }

    public boolean sendText(int value, int textType, String text) {
        // Layout: bytes 0-2 repeat value, byte 3 is the text type, byte 4 is the text byte count,
        // and bytes 5-34 hold the text, zero-filled after it.
        byte[] array = new byte[35];
        array[0] = (byte) value;
        array[1] = array[0];
        array[2] = array[0];
        array[3] = (byte) textType;
        int length;
        if (TextUtils.isEmpty(text)) {
            length = 0;
        } else {
            // Length is counted in bytes of the platform default charset, not in characters. Null
            // or empty text sends a zero count and no text.
            length = text.getBytes().length;
        }
        // At most 30 bytes of text fit into the frame
        if (length > 30) {
            length = 30;
        }
        array[4] = (byte) length;
        if (length > 0) {
            System.arraycopy(text.getBytes(), 0, array, 5, length);
        }
        return sendFrame(TYPE_SETTING, CMD_SEND_TEXT, array);
    }

    public boolean queryDeviceState() {
        // TYPE_SYSTEM subtype 1, which onDataFrame reports as mode 1.
        return sendFrame(TYPE_SYSTEM, (byte) 1, null);
    }

    public boolean queryHistory() {
        return sendFrame(TYPE_DATA, (byte) 50, null);
    }


    public boolean sendNotification(WristbandNotification notification) {
        // The notification's own type becomes the packet subtype inside a TYPE_CONTROL frame.
        return sendFrame(TYPE_CONTROL, notification.getType(), NotificationCodec.encode(notification));
    }

    public boolean onRawData(byte[] array) {
        // Sends the bytes as given through connector.sendRaw, with no packet or frame wrapping.
        return connector.sendRaw(array);
    }

    public boolean sendDataCommand(byte[] payload) {
        return sendFrame(TYPE_DATA, (byte) 1, payload);
    }

    public boolean setBloodPressureConfig(BloodPressureConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_BLOOD_PRESSURE_CONFIG, config.getBytes());
    }

    public boolean setFunctionConfig(FunctionConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_FUNCTION_CONFIG, config.getBytes());
    }

    public boolean setHealthyConfig(HealthyConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_HEALTHY_CONFIG, config.getBytes());
    }

    public boolean setNotificationConfig(NotificationConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_NOTIFICATION_CONFIG, config.getBytes());
    }


    public boolean setPageConfig(PageConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_PAGE_CONFIG, config.getBytes());
    }

    public boolean setSedentaryConfig(SedentaryConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_SEDENTARY_CONFIG, config.getBytes());
    }

    public boolean setTurnWristLightingConfig(TurnWristLightingConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_TURN_WRIST_LIGHTING_CONFIG, config.getBytes());
    }

    public boolean setDrinkWaterConfig(DrinkWaterConfig config) {
        return sendFrame(TYPE_SETTING, CMD_SET_DRINK_WATER_CONFIG, config.getBytes());
    }

    public boolean setAlarms(List<WristbandAlarm> alarmList) {
        // encodeAlarms returns null for a null or empty list, so in that case the frame carries a
        // null payload.
        return sendFrame(TYPE_SETTING, CMD_SET_ALARMS, AlarmCodec.encodeAlarms(alarmList));
    }

    public boolean queryPhoneState() {
        return sendFrame(TYPE_DATA, (byte) 33, null);
    }

    public boolean syncNotifications() {
        // The payload is the single byte 2.
        return sendFrame(TYPE_SETTING, CMD_SYNC_NOTIFICATIONS, new byte[]{2});
    }

    public boolean queryDeviceTypeExtra() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_DEVICE_TYPE_EXTRA, null);
    }


    public boolean queryCameraState() {
        return sendFrame(TYPE_DATA, (byte) 35, null);
    }

    public boolean onDataFrame(boolean isTurnWristOn, byte[] value) {
        // Either wrist-turn subtype is sent with the caller's bytes unchanged, and onDataFrame
        // maps both to mode 14.
        return sendFrame(TYPE_SETTING, isTurnWristOn ? CMD_TURN_WRIST_ON : CMD_TURN_WRIST_OFF, value);
    }

    public boolean setScreenTime(int timeMillis) {
        // The setters down to setSedentaryTime all use TYPE_DATA subtype 6. The first encodeValue
        // argument is shared in pairs: 1 by setScreenTime and setStepsOn, 2 by the heart-rate
        // pair, 4 by the sedentary pair, 8 by setSleepOn and setTurnWrist, and 32 by the
        // find-device pair. The last argument is true where a value is set and for
        // setFindDeviceOn.
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(1, timeMillis, true));
    }

    public boolean setStepsOn() {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(1, 0, false));
    }

    public boolean setHeartRateOn() {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(2, 0, false));
    }

    public boolean setSedentaryOn() {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(4, 0, false));
    }

    public boolean setSleepOn() {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(8, 0, false));
    }

    public boolean setFindDeviceOn() {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(32, 0, true));
    }

    public boolean setFindDeviceOff() {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(32, 0, false));
    }

    public boolean setMaxHeartRate(int maxHeartRate) {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(2, maxHeartRate, true));
    }

    public boolean setTurnWrist(int value) {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(8, value, true));
    }

    public boolean setSedentaryTime(int millis) {
        return sendFrame(TYPE_DATA, (byte) 6, ByteUtils.encodeValue(4, millis, true));
    }

    public boolean queryUserInfo() {
        return sendFrame(TYPE_SETTING, CMD_QUERY_USER_INFO, null);
    }



    public boolean setNotifyEnabled(boolean isOn) {
        // On sends 0 and off sends 1. onDataFrame reports this type 7 subtype 17 command as mode
        // 19.
        return sendFrame((byte) 7, (byte) 17, isOn ? new byte[]{0} : new byte[]{1});
    }

    public boolean setUserId(String userId) {
        return sendFrame(TYPE_QUERY, (byte) 1, buildUserIdBytes(userId));
    }

    public boolean setDeviceName(String name) {
        // Uses the same 32-byte layout as setUserId, so a name longer than 28 bytes throws
        // IllegalArgumentException.
        return sendFrame(TYPE_QUERY, (byte) 3, buildUserIdBytes(name));
    }

    public boolean unbindDevice() {
        return sendFrame(TYPE_QUERY, (byte) 5, new byte[1]);
    }

    /**
     * Builds a 32-byte block. The string is right-aligned to end at index 28 with zero bytes
     * before it, and indices 29-31 take three values from DeviceInfoUtils. For example, a 3-byte
     * id lands at 26-28 and bytes 0-25 stay zero.
     */
    private byte[] buildUserIdBytes(String userId) {
        byte[] bytes = new byte[32];
        bytes[31] = DeviceInfoUtils.getKey3();
        bytes[30] = DeviceInfoUtils.getKey2();
        bytes[29] = DeviceInfoUtils.getKey1();
        String serverUserId = userId;
        // Encodes with the platform default charset; more than 28 bytes throws instead of
        // truncating.
        byte[] serverBytes = serverUserId.getBytes();
        if (serverBytes.length <= 28) {
            System.arraycopy(serverBytes, 0, bytes, 29 - serverBytes.length, serverBytes.length);
        } else {
            throw new IllegalArgumentException("wristbandUserId. When converted to bytes, the bytes length must be less than 28");
        }
        return bytes;
    }

    public boolean sendDeviceName(String deviceName) {
        // Goes to the connector directly, unlike setDeviceName, which sends a framed TYPE_QUERY
        // command.
        return connector.sendDeviceName(deviceName);
    }
}
