/*
 * Constants for the QR reader feature: key names that match the field names of the data classes,
 * type names, paired event names and grouped result codes. As interface fields they are all
 * implicitly public static final.
 */
package com.lorvevan.elvasense.settings.qrCodeReader.data;

public interface QrReaderManager
{
    String KEY_QRCODE = "LORVEVAN";
    String KEY_USER_ID = "userid";
    /**
     * An int value rather than a key name; the key for the user type is KEY_USER_TYPE.
     */
    int USER_TYPE  = 0;
    String KEY_USER_TOKEN = "token";
    String KEY_DOCTOR_ID = "doctorid";
    /**
     * Its value matches the doctorsocket field in QrReaderInfoData, QrReaderInfoReceived and
     * QrReaderLinkedData.
     */
    String KEY_DOCTOR_SORKET = "doctorsocket";
    String KEY_DOCTOR_FIRST_NAME = "firstname";
    String KEY_DOCTOR_LAST_NAME = "lastname";
    String KEY_HOSPITAL_IDX = "hospitalidx";
    String KEY_HOSPITAL = "hospital";
    String KEY_HOSPITAL_NO = "hospitalno";
    String KEY_ADDR1 = "addr1";
    String KEY_ADDR2 = "addr2";
    String KEY_IMG = "img";
    String KEY_TERMS = "terms";
    String KEY_WEB_TERMS_URL = "";
    String KEY_WEB_TITLE_TERMS_CHART = "terms_chart";
    String KEY_USER_TYPE = "usertype";
    String KEY_CODE = "code";

    String TYPE_DOCTOR = "DOCTOR";
    String TYPE_HOSPITAL = "HOSPITAL";
    String TYPE_ETC = "ETC";

    /**
     * EMIT_ and ON_ names come in pairs, getHospitalInfo with setHospitalInfo and getDoctorInfo
     * with setDoctorInfo.
     */
    String ON_LINKED_SUCCESS = "LinkedSuccess";
    String EMIT_GET_HOSPITAL_INFO = "getHospitalInfo";
    String ON_SET_HOSPITAL_INFO = "setHospitalInfo";
    String EMIT_GET_DOCTOR_INFO = "getDoctorInfo";
    String ON_SET_DOCTOR_INFO = "setDoctorInfo";
    String EMIT_AGREE_POLICY = "agreePolicy";
    String SOCKET_URL = "https://socket.example";

    /**
     * The same strings recur across groups, for example "0001" is CODE_GROUP_INFO_1,
     * CODE_GROUP_DOCTOR_LINK_1 and CODE_GROUP_LINK_1, so a code only has meaning within the group
     * of the exchange it came from.
     */
    String CODE_GROUP_INFO_0 = "0000";
    String CODE_GROUP_INFO_1 = "0001";
    String CODE_GROUP_INFO_2 = "0002";
    String CODE_GROUP_INFO_3 = "0003";
    String CODE_GROUP_INFO_4 = "0004";
    String CODE_GROUP_INFO_5 = "0005";
    String CODE_GROUP_INFO_6 = "0006";
    String CODE_GROUP_INFO_7 = "0007";

    String CODE_GROUP_DOCTOR_LINK_1 = "0001";
    String CODE_GROUP_DOCTOR_LINK_2 = "0002";

    String CODE_GROUP_LINK_0 = "0000";
    String CODE_GROUP_LINK_1 = "0001";
    String CODE_GROUP_LINK_2 = "0002";
    String CODE_GROUP_LINK_3 = "0003";
    String CODE_GROUP_LINK_4 = "0004";
    String CODE_GROUP_LINK_5 = "0005";


}
