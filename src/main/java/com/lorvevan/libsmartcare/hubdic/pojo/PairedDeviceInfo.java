/*
 * Keeps all paired devices as one JSON string in the app's private SharedPreferences, in the file
 * named by the application info's name and under this class's full name. Every static method
 * starts from readPairedDeviceInfo, which rebuilds a PairedDeviceInfo from that string with Gson.
 * Writers then change the map and write the whole object back through saveToSharedPreferences.
 * Nothing is cached between calls, so each lookup reads and parses the stored text again. Map keys
 * are the broadcast IDs that savePairedDeviceInfo puts.
 */
package com.lorvevan.libsmartcare.hubdic.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PairedDeviceInfo implements Serializable {
    /**
     * 디바이스 물리주소와 디바이스 델리게이트 객체
     */
    private HashMap<String, DeviceInfo> pairedDeviceMap;

    /**
     * Same string as PairedDeviceInfo.class.getName(), which readPairedDeviceInfo and
     * deletePairedDeviceInfo use directly, so all three address one preference entry.
     */
    private static final String saveKey = PairedDeviceInfo.class.getName();

    public HashMap<String, DeviceInfo> getPairedDeviceMap() {
        return pairedDeviceMap;
    }

    public void setPairedDeviceMap(HashMap<String, DeviceInfo> pairedDeviceMap) {
        this.pairedDeviceMap = pairedDeviceMap;
    }

    /**
     * 페어링 된 디바이스 정보 읽기
     *
     * @param context 어플리케이션 컨텍스트
     * @return 성공: 페어링된 정보, 실패 : null
     */
    public static PairedDeviceInfo readPairedDeviceInfo(Context context) {
        SharedPreferences mySharedPreferences = null;
        PairedDeviceInfo pairedInfo = null;
        if ((mySharedPreferences = context.getSharedPreferences(
                context.getApplicationInfo().name, Context.MODE_PRIVATE)) != null) {

            // Null when nothing has been saved yet; Gson yields null for a null string, so the
            // method then returns null rather than an empty object.
            String content = mySharedPreferences.getString(PairedDeviceInfo.class
                    .getName(), null);

            Gson gson = new Gson();

            Log.e("read info=", content + "");

            pairedInfo = gson.fromJson(content, PairedDeviceInfo.class);
        }

        return pairedInfo;
    }

    /**
     * 브로드 캐스트 아이디로 페어링 된 디바이스 정보 반환
     *
     * @param broadcastID 디바이스 브로드 캐스트 아이디
     * @param context     어플리케이션 컨텍스트
     * @return 성공 : 페어링된 정보, 실패 : null
     */
    public static DeviceInfo getDeviceByBroadcastId(String broadcastID, Context context) {
        // Null or empty IDs return before any preference read.
        if (broadcastID == null || broadcastID.length() <= 0) {
            return null;
        }
        PairedDeviceInfo pairedDeviceInfo = readPairedDeviceInfo(context);
        if (pairedDeviceInfo != null && pairedDeviceInfo.getPairedDeviceMap() != null
                && !pairedDeviceInfo.getPairedDeviceMap().isEmpty()) {
            // Direct key lookup; this works because entries are stored under their broadcast ID.
            return pairedDeviceInfo.getPairedDeviceMap().get(broadcastID);
        }
        return null;
    }

    /**
     * 페어링된 디바이스 정보를 저장한다.
     *
     * @param context    어플리케이션 컨텍스트
     * @param deviceInfo 저장할 디바이스 정보
     */
    public static void savePairedDeviceInfo(Context context, DeviceInfo deviceInfo) {
        // A device without a broadcast ID is dropped, since that ID becomes its map key.
        if (deviceInfo == null || deviceInfo.getBroadcastID() == null) {
            return;
        }
        Log.d("PairedDeviceInfo",
                "savePairedDeviceInfo=" + deviceInfo.getBroadcastID());

        PairedDeviceInfo pairedInfo = readPairedDeviceInfo(context);
        if (pairedInfo != null) {
            HashMap<String, DeviceInfo> map = pairedInfo.getPairedDeviceMap();
            if (map != null && map.size() > 0) {
                // Matches on each value's broadcast ID, and keys equal those IDs, so
                // remove-then-put under the same ID replaces the record: saving ID "X1" twice
                // leaves one entry holding the latest DeviceInfo.
                String mac = isPairedDeviceExist(map, deviceInfo.getBroadcastID());
                // 이미 등록된 디바이스는 삭제 후 새 정보로 다시 넣는다.
                if (mac != null) {
                    map.remove(mac);
                    map.put(deviceInfo.getBroadcastID(), deviceInfo);
                } else {
                    if (map != null) {
                        map.put(deviceInfo.getBroadcastID(), deviceInfo);
                    }
                }
                pairedInfo.setPairedDeviceMap(map);
            } else {
                // A stored object exists but its map is null or empty, so a fresh map holding only
                // this device is attached.
                HashMap<String, DeviceInfo> deviceMap = new HashMap<String, DeviceInfo>();
                deviceMap.put(deviceInfo.getBroadcastID(), deviceInfo);
                pairedInfo.setPairedDeviceMap(deviceMap);
            }
        } else {
            // First save: the wrapper object is built from scratch.
            pairedInfo = new PairedDeviceInfo();
            HashMap<String, DeviceInfo> deviceMap = new HashMap<String, DeviceInfo>();
            deviceMap.put(deviceInfo.getBroadcastID(), deviceInfo);
            pairedInfo.setPairedDeviceMap(deviceMap);
        }

        // The whole object is serialized and overwrites the previous JSON entry.
        String deviceInfoStr = new Gson().toJson(pairedInfo);
        Log.e("deviceInfo", deviceInfoStr);
        saveToSharedPreferences(context, saveKey, deviceInfoStr);
    }

    /**
     * 페어링된 디바이스 정보를 삭제한다.
     *
     * @param context 어플리케이션 컨텍스트
     * @param macAddress 제거할 디바이스의 물리주소
     * @return 성공 : true, 실패 : false
     */
    public static boolean deletePairedDeviceInfo(Context context, String macAddress) {
        if(macAddress == null || macAddress.length() <= 0) {
            return false;
        }
        PairedDeviceInfo pairedInfo = readPairedDeviceInfo(context);
        if(pairedInfo != null) {
            HashMap<String, DeviceInfo> map = pairedInfo.getPairedDeviceMap();
            if (map != null && map.size() > 0) {
                // Removal is by map key, so the argument must equal the key as stored, which is
                // the broadcast ID given at save time; a miss leaves storage untouched and returns
                // false.
                if(map.containsKey(macAddress)) {
                    map.remove(macAddress);
                    pairedInfo.setPairedDeviceMap(map);
                    String deviceInfoStr = new Gson().toJson(pairedInfo);
                    Log.e("deleteDeviceInfo", deviceInfoStr);
                    saveToSharedPreferences(context, PairedDeviceInfo.class.getName(), deviceInfoStr);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 객체 내의 아이디와 주어진 아이디를 직접 비교
     *
     * @param list     페어드 디바이스 맵
     * @param identify 비교할 브로드 캐스트 아이디
     * @return 일치하는 브로드 캐스트 아이디, 없으면 null
     */
    public static String isPairedDeviceExist(Map<String, DeviceInfo> list,
                                             String identify) {
        if (identify == null) {
            return null;
        }
        if (list != null && !list.isEmpty()) {
            // Compares against each value's own broadcast ID, not the key, and returns that ID,
            // which always equals identify when found.
            for (Map.Entry<String, DeviceInfo> entry : list.entrySet()) {
                DeviceInfo info = entry.getValue();
                if (info != null && identify.equals(info.getBroadcastID())) {
                    return info.getBroadcastID();
                }
            }
        }
        return null;
    }

    /**
     * 페어드 디바이스 저장
     *
     * @param context 어플리케이션 컨텍스트
     * @param key     저장할 이름
     * @param info    저장할 디바이스 정보
     */
    private static void saveToSharedPreferences(Context context, String key,
                                                String info) {
        SharedPreferences sharedPreferencesInput = null;
        SharedPreferences.Editor editor = null;
        // Any missing argument logs and skips the write; commit below writes synchronously before
        // returning.
        if (context == null || key == null || key.length() <= 0 || info == null) {
            Log.e("PairedDeviceInfo",
                    "Failed to save content to share preferences,is null....");
            return;
        }

        sharedPreferencesInput = context.getSharedPreferences(context
                .getApplicationInfo().name, Context.MODE_PRIVATE);
        editor = sharedPreferencesInput.edit();
        editor.putString(key, info);
        editor.commit();
    }

    /**
     * 주어진 유저 아이디에 할당된 페어드 디바이스 정보를 리스트에 반환
     *
     * @param context 어플리케이션 컨텍스트
     * @param userID  유저 미디어 아이디, 탬블릿 유저/차일드 유저 등
     * @return 성공 : 페어드 정보에 매칭 되는 디바이스 리스트, 실패 : null
     */

    public static List<DeviceInfo> getPairedDeviceInfo(Context context,
                                                       String userID) {
        List<DeviceInfo> pairedDeviceInfos = getPairedDeviceInfo(context);
        if (pairedDeviceInfos == null) {
            return null;
        }
        List<DeviceInfo> filterDevice = new ArrayList<DeviceInfo>();
        if (pairedDeviceInfos.size() > 0) {
            for (DeviceInfo pairedDevice : pairedDeviceInfos) {
                // Exact, case-sensitive match on user ID; a null userID never matches, so the
                // method then returns null.
                if (pairedDevice.getUserId() != null
                        && pairedDevice.getUserId().equals(userID)) {
                    filterDevice.add(pairedDevice);
                    continue;
                }
            }
        }
        // An empty result becomes null, so callers get the same value for "nothing stored" and "no
        // device for this user".
        return filterDevice.size() == 0 ? null : filterDevice;
    }

    /**
     * 페어드 디바이스 리스트 반환
     *
     * @param context 어플리케이션 컨텍스트
     * @return 성공 : 페어드된 디바이스 리스트, 실패 : null
     */

    public static List<DeviceInfo> getPairedDeviceInfo(Context context) {
        List<DeviceInfo> devices = null;
        PairedDeviceInfo deviceInfo = readPairedDeviceInfo(context);
        // Nothing stored gives null, a stored but empty map gives an empty list, and null values
        // are skipped; order follows HashMap iteration and is unspecified.
        if (deviceInfo != null && deviceInfo.getPairedDeviceMap() != null) {

            devices = new ArrayList<DeviceInfo>();
            Set<Map.Entry<String, DeviceInfo>> entries = deviceInfo.getPairedDeviceMap()
                    .entrySet();
            for (Map.Entry<String, DeviceInfo> entry : entries) {
                DeviceInfo pairedDevice = entry.getValue();
                if (pairedDevice != null) {
                    devices.add(pairedDevice);
                }
            }
		}
		return devices;
    }

    /**
     * 페어드 디바이스 반환
     *
     * @param context  어플리케이션 컨텍스트
     * @param deviceId 대상 디바이스의 아이디
     * @param userID   미디어 유저 아이디
     * @return 성공 : 페어드 디바이스 정보, 실패 : null
     */
    public static DeviceInfo getPairedDevice(Context context, String deviceId,
                                             String userID) {
        Log.d("PairedDeviceInfo", "getPairedDevice==" + context);
        List<DeviceInfo> list = getPairedDeviceInfo(context);
        if (list != null) {
            for (DeviceInfo info : list) {
                // Both the device id (the MAC without colons) and the user must match, so of a
                // user's several devices the one asked for comes back.
                if (info.getUserId() != null && info.getUserId().equals(userID)
                        && info.getDeviceId() != null && info.getDeviceId().equals(deviceId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 물리주소로 페어드 디바이스 반환
     *
     * @param context    어플리케이션 컨텍스트
     * @param macAddress 대상 디바이스의 물리주소 (':' 무시)
     * @return 성공 : 페어드 디바이스 정보, 실패 : null
     */
    public static DeviceInfo getPairedDeviceMac(Context context,
                                                String macAddress) {
        Log.d("PairedDeviceInfo", "getPairedDevice==" + context);
        List<DeviceInfo> list = getPairedDeviceInfo(context);
        if(macAddress != null && macAddress.length() > 0 && list != null) {
            for (DeviceInfo info : list) {
                // Colons are stripped from both sides before comparing, so "AA:BB:CC" matches
                // "AABBCC"; letter case must still agree.
                if (info.getMacaddress().replaceAll(":","").equals(macAddress.replaceAll(":",""))) {
                    return info;
                }
            }
        }
        return null;
    }
    /**
     * 브로드 캐스트 아이디로 페어링 여부를 확인한다.
     *
     * @param context  어플리케이션 컨텍스트
     * @param identify 대상 디바이스의 브로드 캐스트 아이디
     * @return 페어링 되어 있으면 true, 아니면 false
     */
    public static boolean isPairedDeviceInfo(Context context,
                                             String identify) {
        List<DeviceInfo> deviceInfos = getPairedDeviceInfo(context);
        if (deviceInfos == null) {
            return false;
        }
        for (DeviceInfo deviceInfo : deviceInfos) {
            // Linear scan over all stored devices; a null identify always gives false.
            if (deviceInfo.getBroadcastID() != null && identify != null
                    && deviceInfo.getBroadcastID().equals(identify)) {
                return true;
            }
        }
        return false;
    }
    /**
     * True when at least one non-null device record is stored.
     */
    public static boolean isPairedDevice(Context context) {
        List<DeviceInfo> deviceInfos = getPairedDeviceInfo(context);
        if (deviceInfos == null || deviceInfos.isEmpty()) {
            return false;
        }
        return true;
    }
}
