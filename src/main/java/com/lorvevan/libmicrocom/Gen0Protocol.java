/*
 * Implements a text-framed serial protocol with a meter. sendCommand wraps each outgoing command
 * as the command text, '^', a one-byte checksum and ')', and parseBytes checks the same framing on
 * each received packet before dispatching on the numeric ID after '('. Each handled packet updates
 * static state (code number, temperature, glucose values, device info) and copies values into
 * static fields of LibComOnParser. It also reports a status code to the UI through the parser and,
 * for most IDs, replies with an acknowledgement command. resetState starts a polling timer that
 * keeps sending "(01|" until LibCommon.igInsertStatus becomes true, which parseBytes sets on
 * device-data and code-number packets. All fields except the calibration constants are static, so
 * every instance shares one parser, one handler and one timer.
 */
package com.lorvevan.libmicrocom;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

//call from onparser
class Gen0Protocol {
    /**
     * Remaining polling attempts for resetState's timer; set back to 10 on each resetState call
     * and shared by all instances.
     */
    private static int deviceCheckCount = 10;

    private static int temperature;
    private static int glucoseResult;
    private static int glucoseAd;

    /**
     * Static, so constructing another instance replaces the parser that every instance sends and
     * reports through.
     */
    private static LibComOnParser parser;
    private static Handler handler;

    /**
     * Used by the glucose formulas in parseBytes: calibDivisor appears in both calculated
     * branches, and calibScale in the disEnd 3 temperature correction.
     */
    private final int calibDivisor = 6140;
    private final int calibOffset = 2400;
    private final int calibScale = 12;

    private static String serialNo = "";
    private static String fwVersion = "";
    private static String qcFlag;
    private static String unit = "";
    private static String lastCode;
    private static String codeNo;
    private static String qcStatus = "";

    private static Timer timer;
    private static TimerTask timerTask;

    /**
     * Returns the expected total frame length for the character pair b1, b2, or 0 for any pair not
     * listed. Only pairs starting with '0' are known; '0','0' gives 7, the same length as a framed
     * four-character command such as "(00|" plus '^', checksum and ')'.
     */
    public static int expectedLengthFor(byte b1, byte b2) {
        if (b1 == '0') {
            if (b2 =='0') {
                return 7;
            }
            if (b2 == '2') {
                return 25;
            }
            if (b2 == '3') {
                return 24;
            }
            if (b2 == '4') {
                return 23;
            }
            if (b2 == '5') {
                return 7;
            }
            if (b2 == '6') {
                return 29;
            }
            if (b2 == '8') {
                return 7;
            }
        }
        return 0;
    }
    /**
     * The null checks let this run when no timer was ever started; it is called from resetState
     * and also from inside the timer task itself.
     */
    private void stopCheckTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Restarts device polling. Any earlier timer is stopped first so two pollers never run
     * together, then a new task fires every 2000 ms after an initial 2000 ms delay.
     */
    public void resetState() {
        stopCheckTimer();

        deviceCheckCount = 10;

        timerTask = new TimerTask() {

            public void run() {
                LogUtil.logDebug("LibComOnParserGen0", "checkDeviceConnected igInsertStatus:" + LibCommon.igInsertStatus);
                // Polling stops as soon as parseBytes has set the flag on a device-data or
                // code-number packet.
                if (LibCommon.igInsertStatus) {
                    stopCheckTimer();
                } else {
                    sendCommand("(01|");

                    // The send comes before the decrement, so starting from 10 the count reaches
                    // -1 on the eleventh tick: at most 11 polls, about 22 seconds, before giving
                    // up.
                    deviceCheckCount --;
                    if (deviceCheckCount < 0) {
                        stopCheckTimer();
                        LogUtil.logDebug("LibComOnParserGen0", "Device not found!");
                    }
                }
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 2000, 2000);
    }

    /**
     * sendCommand and parseBytes need this parser, so an instance must exist before resetState
     * runs.
     */
    public Gen0Protocol(LibComOnParser startParser) {
        parser = startParser;
    }

    public void setHandler(Handler startHandler) {
        handler = startHandler;
    }

    /**
     * Builds the frame command + '^' + checksum + ')', with the checksum computed from the
     * command's length and bytes. Example: "(01|" becomes 7 bytes: "(01|^", the checksum byte,
     * then ")".
     */
    public void sendCommand(String command) {
        byte checksum = LibCommon.check_sum(command.length(), command.getBytes());
        byte[] sendData = (command + "^C)").getBytes();
        // Index length-2 is the placeholder 'C' of the appended "^C)", which is overwritten with
        // the checksum.
        sendData[sendData.length-2] = checksum;
        parser.sendHEX(sendData);
    }

    /**
     * Validates one received frame and dispatches on its ID. Frames that are too short, or whose
     * framing or checksum does not match, are dropped without any reply.
     */
    public void parseBytes(byte[] bytes, int length) {
        // Each byte becomes one char, so offsets in resultData equal byte offsets in the frame.
        StringBuffer strData = new StringBuffer();
        for (int i = 0; i < length; i ++) {
            strData.append((char) bytes[i]);
        }
        String resultData = strData.toString();

        if (length <= 4) {
            return;
        }

        // Recomputes the checksum from the length-3 bytes before '^', mirroring sendCommand, and
        // compares it with the byte between '^' and ')'.
        byte checksum = LibCommon.check_sum(length - 3, bytes);
        if (!(bytes[0] == '(' && bytes[length-1] == ')' && bytes[length-3] == '^' && bytes[length-2] == checksum)) {
            return;
        }

        // The ID is the first '|'-separated field with '(' removed, parsed as decimal, so
        // "(03|..." gives 3 and "(32|..." gives 32. The hex case labels therefore equal their
        // decimal IDs, and an unparsable ID becomes 0, which matches no case.
        int cmdID = 0;
        String[] arrData = resultData.split("\\|");
        if (arrData.length > 0) {
            cmdID = LogUtil.parseIntSafe(arrData[0].replace("(", ""));
        }
        switch (cmdID) {
            case 32:	//code transfer result
                if (resultData.length() < 8) {
                    break;
                }
                // Keeps the four characters right after the "(32|" prefix; the whole packet goes
                // to the UI.
                lastCode = resultData.substring(4, 8);
                parser.sendCommandToUI(LibCommon.APP_STAT_PR_COM_CNT, resultData);
                break;
            case 0x03:   //PCB codeno transfer
                if (resultData.length() < 21) {
                    break;
                }
                // Marks the device present, which ends resetState's polling. codeNo is the three
                // characters after the ID prefix and stays in static state for later packets 4 and
                // 5. PCB sits at offsets 12-14 and the up/down digit at offset 20, hence the
                // 21-character minimum.
                LibCommon.igInsertStatus = true;
                LibComOnParser.sCodeNo = codeNo = resultData.substring(4, 7);
                String strPcb = resultData.substring(12, 15);
                String upDown = resultData.substring(20, 21);

                // parseIntSafe yields 0 for non-numeric text, so an unreadable field counts as 0.
                int nUpDown =  LogUtil.parseIntSafe(upDown);
                int pcbValue = LogUtil.parseIntSafe(strPcb);
                int codeNoValue = LogUtil.parseIntSafe(codeNo);
                // Each "|| codeNoValue == 99" stands outside its parenthesis, so code 99 is never
                // an error, and neither is any up/down value of 4 or more. Otherwise the accepted
                // pairs are up/down 0 with codes 4-7, 1 with codes 0-3, and 2 or 3 with code 7.
                // Example: up/down 1 with code 5 is an error.
                boolean isCodeError = !((nUpDown == 0 && (codeNoValue >= 4 && codeNoValue <= 7) || codeNoValue == 99)
                        || (nUpDown == 1 && (codeNoValue >= 0 && codeNoValue <= 3) || codeNoValue == 99)
                        || (nUpDown == 2 && (codeNoValue == 7) || codeNoValue == 99)
                        || (nUpDown == 3 && (codeNoValue == 7) || codeNoValue == 99)
                        || (nUpDown >= 4));
                if (isCodeError == true) {
                    // A rejected code is answered with "(15|" instead of the "(00|"
                    // acknowledgement.
                    sendCommand("(15|");
                    parser.sendCommandToUI(LibCommon.APP_STAT_PR_WRONG_STRIP, resultData);
                } else {
                    // A PCB value of 100-400 counts as in range; outside it, a low or high message
                    // goes out instead. Code 99 suppresses all three messages but is still
                    // acknowledged. Example: PCB 450 with code 5 and up/down 0 gives the high
                    // message.
                    if (pcbValue >= 100 && pcbValue <= 400 && codeNoValue != 99) {
                        parser.sendCommandToUI(LibCommon.APP_STAT_PR_INSERT_STRIP, resultData);
                    } else {
						if (codeNoValue != 99) {
							if (pcbValue < 100) {
								parser.sendCommandToUI(LibCommon.APP_STAT_PR_TEMP_ERR_MSG_LOW, resultData);
							} else if (pcbValue > 400) {
								parser.sendCommandToUI(LibCommon.APP_STAT_PR_TEMP_ERR_MSG_HIGH, resultData);
							}
						}
                    }
                    sendCommand("(00|");
                }
                break;
            case 0x04:   //read data error command
                // Acknowledges before the length check, so even a short packet gets "(00|".
                sendCommand("(00|");
                if (resultData.length() < 5) {
                    break;
                }
                String left = resultData.substring(4, 5);
                if (left.equals("U")) {
                    parser.sendCommandToUI(LibCommon.APP_STAT_PR_USED_STRIP, resultData);
                } else {
                    // codeNo comes from the last code packet. If none has arrived it is null,
                    // parses to 0, and the ready message carries null.
                    if (LogUtil.parseIntSafe(codeNo) > 8) {
                        parser.sendCommandToUI(LibCommon.APP_STAT_PR_CODE_ERR, resultData);
                    } else {
                        parser.sendCommandToUI(LibCommon.APP_STAT_PR_READY_BLOOD, codeNo);
                    }
                }

                break;
            case 0x05: //PCB transfer result
                sendCommand("(00|");
                // Reports the stored codeNo rather than anything from this packet.
                parser.sendCommandToUI(LibCommon.APP_STAT_PR_DETECTING_BLOOD, codeNo);
                break;
            case 0x06:  //AD, Temp transfer
                int ad = 0;
                double adValue = 0;

                // Needs at least six fields. Field 1 is parsed but then replaced by field 5 as the
                // AD value, though field 1 is still reported to the UI below; AD values above 9999
                // are zeroed.
                String[] arrADTemp = resultData.split("\\|");
                if (arrADTemp.length < 6) {
                    break;
                }
                ad = LogUtil.parseIntSafe(arrADTemp[1]);
                temperature = LogUtil.parseIntSafe(arrADTemp[2]);
                int isBlood = LogUtil.parseIntSafe(arrADTemp[3]);
                int disEnd = 1;
                ad = LogUtil.parseIntSafe(arrADTemp[5]);
                if (ad > 9999) {
                    ad = 0;
                }

                // disEnd defaults to 1, otherwise it is the first character of field 6. It selects
                // the calculation below: 2 uses the table, 3 the DIS01 formula, anything else the
                // default formula.
                if (arrADTemp.length > 6) {
                    disEnd = LogUtil.parseIntSafe(arrADTemp[6].substring(0, 1)); //blank bit, 000:1, xxx:0
                }

                adValue = ad;
                // Scaled and truncated toward zero, e.g. 1000 becomes 1213.
                ad = (int) (adValue * 1.2136170212765958);
                glucoseAd = ad;
                if (disEnd == 2) {
                    // The temperature is passed divided by 10 using integer division.
                    glucoseResult = NeoProtocolParser.calcGlucoseTableA(temperature/10, 15, ad);
                } else if (disEnd == 3) {//DIS01
                    float tmpValue = 0;
                    glucoseAd = ad;
                    int calibValue = ad - 240;
                    // The division is integer arithmetic before the float assignment. Example: ad
                    // 1213 gives calibValue 973, then 983000 / 6140 = 160. At temperature 200 the
                    // correction adds 160*30*12/10000 = 5.76, so the result is 165.
                    tmpValue = (calibValue + 10) * 1000 / calibDivisor;
                    tmpValue = (float)(tmpValue + tmpValue * (230 - temperature) * calibScale / 10000.0f);
                    glucoseResult = (int)tmpValue;
                    // the echo command below then carries the calculated value
                    ad = glucoseResult;
                } else {
                    float tmpValue = 0;
                    glucoseAd = ad;
                    // Both ranges apply the same formula: (ad - 40) * 1000 / 6100, truncated and
                    // clamped at 0, then a correction of 15/10000 per temperature unit below 230,
                    // clamped at 0 again. Example: ad 1213 at temperature 230 gives 1173000 / 6100
                    // = 192.3, so 192.
                    if (ad <= 1750) {
                        int calibValue1 = (int)((ad - 50 + 10) * 1000 / (float)(calibDivisor - 40));
                        if (calibValue1 <= 0) {
                            calibValue1 = 0;
                        }
                        tmpValue = calibValue1;
                        tmpValue = (float)(tmpValue + tmpValue * (230 - temperature) * 15.0f / 10000.0f);
                        if (tmpValue <= 0) {
                            tmpValue = 0;
                        }
                    } else {
                        temperature = temperature;
                        int calibValue2 = (int)((ad - 50 + 10) * 1000 / (float)(calibDivisor - 40));
                        if (calibValue2 <= 0) {
                            calibValue2 = 0;
                        }
                        tmpValue = calibValue2;
                        tmpValue = (float)(tmpValue + tmpValue * (230 - temperature) * 15.0f / 10000.0f);
                        if (tmpValue <= 0) {
                            tmpValue = 0;
                        }
                    }
                    glucoseResult = (int)tmpValue;
                }

                // Published statically so other code can read the latest AD and result.
                LibComOnParser.glucoseResultAD = glucoseAd;
                LibComOnParser.glucoseResult = glucoseResult;
                // Echo reply with ad zero-padded to three digits, e.g. 85 becomes "085"; longer
                // values are written in full.
                sendCommand("(07|13|04|22|18|27|44|01|" + String.format("%03d", ad));
                // UI payload: field 1 as parsed, temperature, blood flag and glucose result,
                // joined with '|'.
                resultData = LogUtil.parseIntSafe(arrADTemp[1]) + "|" + temperature + "|" + isBlood + "|" + glucoseResult;
                parser.sendCommandToUI(LibCommon.APP_STAT_PR_RESULT_GLC, resultData);
                break;
            case 0x08: //end transfer
                sendCommand("(00|");
                parser.sendCommandToUI(LibCommon.APP_STAT_PR_PULL_OUT_STRIP, resultData);
                break;
            case 0x02: //device data (connect)
                LibCommon.igInsertStatus = true;
                final String space = "|";

                // Needs at least five fields; unit is field 4 cut at '^', so the checksum trailer
                // is dropped.
                if (arrData.length > 4) {
                    serialNo = arrData[1];
                    qcFlag = arrData[2];
                    fwVersion = arrData[3];
                    unit = arrData[4].split("\\^")[0];

                    LibComOnParser.sSerialNo = serialNo;
                    LibComOnParser.sUnit = unit;
                    LibComOnParser.sFWVersion = fwVersion;

                    int nMeterUse = 0;
                    if(serialNo.startsWith("110")) {
                        nMeterUse = 110;
                    } else if(serialNo.startsWith("112")) {
                        nMeterUse = 112;
                    } else if(serialNo.startsWith("113")) {
                        nMeterUse = 113;
                    } else if(serialNo.startsWith("115")) {
                        nMeterUse = 115;
                    } else if(serialNo.startsWith("117")) {
                        nMeterUse = 117;
                    } else if(serialNo.startsWith("118")) {
                        nMeterUse = 118;
                    } else if(serialNo.startsWith("122")) {
                        nMeterUse = 122;
                    } else if(serialNo.startsWith("123")) {
                        nMeterUse = 123;
                    }

                    // an unknown serial prefix leaves the previous meter type
                    if (nMeterUse != 0) {
                        LibComOnParser.nMeterUse = nMeterUse;
                    }

                    // UI payload order is serial, firmware, QC flag, unit, which differs from the
                    // packet's order of serial, QC flag, firmware, unit.
                    String deviceInfo = serialNo + space + fwVersion + space + qcFlag + space + unit;

                    parser.sendCommandToUI(LibCommon.APP_STAT_PR_INFO, deviceInfo);
                    // A QC flag of exactly "O" gives status "3". Any other value gives "0" and
                    // also sends the QC error with the raw packet.
                    if (qcFlag.equals("O")) {
                        qcStatus = "3";
                    } else {
                        qcStatus = "0";
                        parser.sendCommandToUI(LibCommon.APP_STAT_PR_QC_ERR, resultData);
                    }
                    LibComOnParser.sQCStatus = qcStatus;
                }
            default: //other packet
                break;
        }
    }
}
