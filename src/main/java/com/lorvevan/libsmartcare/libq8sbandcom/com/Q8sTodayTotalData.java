package com.lorvevan.libsmartcare.libq8sbandcom.com;

import com.garmetor.wristband.bean.TodayTotalData;

/**
 * The wristband's totals of today as Q8sBandCom keeps them: the SDK's TodayTotalData.
 */
public class Q8sTodayTotalData extends TodayTotalData {
}
