package com.lorvevan.libsmartcare.hubdic.pojo;

import com.lorvevan.libsmartcare.hubdic.core.CommonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A measurement received from a device: who and what sent it and when it arrived, plus the
 * values of the subclass, which it gives as a map (DB-style keys) for its table.
 */
public abstract class BaseItem {
    private String userId;
    private String broadcastId;
    private String deviceNm;
    private String regDt;

    public abstract Map<String, Object> getConvertMap();

    public abstract String getTableNm();

    /**
     * The instance fields of obj and its superclasses by DB-style name (userId gives USER_ID).
     * Fields are read, not getters, as getConvertMap is itself a getter.
     */
    protected Map<String, Object> ConvertObjectToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    map.put(CommonUtil.camelToDbStyle(field.getName()), field.get(obj));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getDeviceNm() {
        return deviceNm;
    }

    public void setDeviceNm(String deviceNm) {
        this.deviceNm = deviceNm;
    }

    public String getRegDt() {
        return regDt;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }
}
