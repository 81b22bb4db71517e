package com.lorvevan.elvasense;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lorvevan.elvasense";
  public static final String BUILD_TYPE = "release";
  public static final String APP_NAME = "Elvasense";
  public static final int VERSION_CODE = 205;
  public static final String VERSION_NAME = "2.0.5";
  public static final String API_URL = "https://api.vendor.example/v1/";
  public static final String SOCKET_URL = "https://socket.vendor.example";
  public static final String AGREE_URL = "https://mhs.vendor.example/svc/portal/terms/collectionterms";
  public static final String EL_STORE_URL = "https://www.store.example/id#order";
  public static final String KLIKDIABETES_URL = "https://play.google.com/store/apps/details?id=com.kalbe.klikdiabetes";
  public static final String KLIKDOKTER_URL = "https://app.adjust.com/ey9ozrx?deep_link=https://www.klikdokter.com/premium-dokter";
  public static final String YESDOK_URL = "https://yesdokpartner.onelink.me/nScR/ElvasenseConsultButton";
  public static final String KR_STORE_URL = "http://store.vendor.example";
  public static final String UY_STORE_URL = "http://www.distributor-uy.example";
  public static final String MX_STORE_URL = "http://brand-mx.example";
  public static final String DEV_SERVER_URL = "http://192.168.10.101";
  public static final String PRE_URL = "https://pre.vendor.example";
  public static final String APP_SCHEME = "elvasense://";
  public static final boolean MODE = Boolean.parseBoolean("false");
  public static final String BUILD_DATE = "Elvasense_2.0.5(205)_release_20210819_131140.apk";
}
