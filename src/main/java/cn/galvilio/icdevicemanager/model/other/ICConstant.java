/*
 * Groups shared constants and callback contracts as nested types: two callback interfaces that
 * report an ICDevice together with a result code, and enums for Bluetooth state, connection state,
 * device kind, result codes, units, ruler modes and body parts, sex, nutrition facts and test
 * options. Several enums bind a fixed int code to each constant and add a static lookup from that
 * code back to the constant, returning null for any code they do not list. The other enums carry
 * only their name and declaration order.
 */
package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

public class ICConstant {

    /**
     * Receives a device and an ICAddDeviceCallBackCode; it has a single abstract method, so a
     * lambda can implement it.
     */
    public static interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    /**
     * Mirrors the add callback, but reports its result through ICRemoveDeviceCallBackCode.
     */
    public static interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }

    public enum ICBleState {
        ICBleStateUnknown,         // unknown
        ICBleStateUnsupported,     // 不支持BLE功能
        ICBleStateUnauthorized,    // 没有授权使用BLE功能
        ICBleStatePoweredOff,      // 蓝牙关闭
        ICBleStatePoweredOn,       // 蓝牙打开
        ICBleStateException        // 当前使用的配置没有正确的配置BLE功能
    }

    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,     // 设备已链接
        ICDeviceConnectStateDisconnected   // 设备未链接
    }

    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeUnknown,           // 未知类型
        ICDeviceCommunicationTypeConnect,           // 连接后可以交流
        ICDeviceCommunicationTypeBroadcast,         // 通过广播数据进行
    }

    public enum ICDeviceType {
        ICDeviceTypeUnKnown,                   // 未知类型（未添加的设备）
        ICDeviceTypeWeightScale,               // 普通的体重秤
        ICDeviceTypeFatScale,                  // 普通的脂肪称
        ICDeviceTypeFatScaleWithTemperature,   // 带温度计的脂肪称
        ICDeviceTypeKitchenScale,              // 厨房秤
        ICDeviceTypeRuler,                     // 测量尺
        ICDeviceTypeBalance                    // 平衡测试
    }

    /**
     * Only the first constant signals success; each of the others names a distinct failure reason,
     * so a caller can branch on the constant itself.
     */
    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess,
        ICAddDeviceCallBackCodeFailedAndSDKNotInit,
        ICAddDeviceCallBackCodeFailedAndExist,
        ICAddDeviceCallBackCodeFailedAndDeviceParamError
    }

    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess,
        ICRemoveDeviceCallBackCodeFailedAndSDKNotInit,
        ICRemoveDeviceCallBackCodeFailedAndNotExist,
        ICRemoveDeviceCallBackCodeFailedAndDeviceParamError
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,    // 成功
        ICSettingCallBackCodeSDKNotInit,  // 管理对象未初始化
        ICSettingCallBackCodeSDKNotStart, // 管理对象未启动扫码
        ICSettingCallBackCodeDeviceNotFound, // 传入的设备对象未在托管列表中找到
        ICSettingCallBackCodeFunctionIsNotSupport, // 函数不支持
        ICSettingCallBackCodeDeviceDisConnected,   // 设备已断开
        ICSettingCallBackCodeInvalidParameter,    // 参数错误
        ICSettingCallBackCodeFailed               // 失败
    }

    /**
     * Codes run 0 to 3 in declaration order, so getValue() equals ordinal() here; valueOf does not
     * rely on that match and maps each code explicitly.
     */
    public enum ICWeightUnit {
        ICWeightUnitKg(0),
        ICWeightUnitLb(1),
        ICWeightUnitSt(2),
        ICWeightUnitJin(3);

        private final int value;

        ICWeightUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the compiler-generated valueOf(String) with an int lookup. For example,
         * valueOf(1) hits case 1 and returns ICWeightUnitLb, while valueOf(4) or valueOf(-1) falls
         * through the switch and returns null, so callers must check the result before
         * dereferencing it.
         */
        public static ICWeightUnit valueOf(int value) {
            switch (value) {
                case 0: {
                    return ICWeightUnitKg;
                }
                case 1: {
                    return ICWeightUnitLb;
                }
                case 2: {
                    return ICWeightUnitSt;
                }
                case 3: {
                    return ICWeightUnitJin;
                }
            }
            return null;
        }
    }

    /**
     * Codes start at 1 rather than 0, so getValue() is ordinal() + 1; for example, ICRulerUnitInch
     * has code 2 but ordinal 1.
     */
    public enum ICRulerUnit {
        ICRulerUnitCM(1),
        ICRulerUnitInch(2);

        private final int value;

        ICRulerUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * valueOf(0) returns null here because no constant has code 0, unlike ICWeightUnit, where
         * 0 maps to kg.
         */
        public static ICRulerUnit valueOf(int value) {
            switch (value) {
                case 1:
                    return ICRulerUnitCM;
                case 2:
                    return ICRulerUnitInch;
            }
            return null;
        }
    }

    /**
     * Uses the same 1-based coding as ICRulerUnit: Length is 1 and Girth is 2.
     */
    public enum ICRulerMeasureMode {
        ICRulerMeasureModeLength(1),
        ICRulerMeasureModeGirth(2);

        private final int value;

        ICRulerMeasureMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerMeasureMode valueOf(int value) {
            switch (value) {
                case 1:
                    return ICRulerMeasureModeLength;
                case 2:
                    return ICRulerMeasureModeGirth;
            }
            return null;
        }
    }

    public enum ICRulerBodyPartsType {
        ICRulerPartsTypeShoulder(1),  // 肩
        ICRulerPartsTypeBicep(2),     // 臂
        ICRulerPartsTypeChest(3),     // 胸
        ICRulerPartsTypeWaist(4),     // 腰
        ICRulerPartsTypeHip(5),       // 臀
        ICRulerPartsTypeThigh(6),     // 腿
        ICRulerPartsTypeCalf(7);      // 小腿

        private final int value;

        ICRulerBodyPartsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps codes 1 to 7 onto the seven parts in declaration order; 0, 8 or any other code
         * returns null.
         */
        public static ICRulerBodyPartsType valueOf(int value) {
            switch (value) {
                case 1:
                    return ICRulerPartsTypeShoulder;
                case 2:
                    return ICRulerPartsTypeBicep;
                case 3:
                    return ICRulerPartsTypeChest;
                case 4:
                    return ICRulerPartsTypeWaist;
                case 5:
                    return ICRulerPartsTypeHip;
                case 6:
                    return ICRulerPartsTypeThigh;
                case 7:
                    return ICRulerPartsTypeCalf;
            }
            return null;
        }
    }

    public enum ICSexType {
        ICSexTypeUnknown,
        ICSexTypeMale,
        ICSexTypeFemal
    }

    /**
     * Codes are 0-based as in ICWeightUnit, but the int-to-constant lookup here is named value
     * rather than valueOf.
     */
    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG(0),
        ICKitchenScaleUnitMl(1),
        ICKitchenScaleUnitLb(2),
        ICKitchenScaleUnitOz(3);

        private final int value;
        ICKitchenScaleUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * value(2) returns ICKitchenScaleUnitLb, and any code outside 0 to 3 returns null.
         */
        public static ICKitchenScaleUnit value(int value) {
            switch (value) {
                case 0:
                    return ICKitchenScaleUnitG;
                case 1:
                    return ICKitchenScaleUnitMl;
                case 2:
                    return ICKitchenScaleUnitLb;
                case 3:
                    return ICKitchenScaleUnitOz;
            }
            return null;
        }
    }

    /**
     * These constants carry no int code or lookup method, so their only numeric identity is
     * ordinal(), which changes if entries are inserted or reordered.
     */
    public enum ICKitchenScaleNutritionFactType {
        ICKitchenScaleNutritionFactTypeCalorie,       // 热量
        ICKitchenScaleNutritionFactTypeTotalCalorie,  // 总热量
        ICKitchenScaleNutritionFactTypeTotalFat,      // 总脂肪
        ICKitchenScaleNutritionFactTypeTotalProtein,  // 总蛋白质
        ICKitchenScaleNutritionFactTypeTotalCarbohydrates,  // 总碳水化合物
        ICKitchenScaleNutritionFactTypeTotalFiber,     // 总纤维素
        ICKitchenScaleNutritionFactTypeTotalCholesterd,// 总胆固醇
        ICKitchenScaleNutritionFactTypeTotalSodium,    // 总钠
        ICKitchenScaleNutritionFactTypeTotalSugar,     // 总糖
        ICKitchenScaleNutritionFactTypeFat,      // 脂肪
        ICKitchenScaleNutritionFactTypeProtein,  // 蛋白质
        ICKitchenScaleNutritionFactTypeCarbohydrates,  // 碳水化合物
        ICKitchenScaleNutritionFactTypeFiber,     // 纤维素
        ICKitchenScaleNutritionFactTypeCholesterd,// 胆固醇
        ICKitchenScaleNutritionFactTypeSodium,    // 钠
        ICKitchenScaleNutritionFactTypeSugar,     // 糖
    }

    public enum ICBFAType {
        ICBFATypeContainWater,   // 含水分测试
        ICBFATypeNoContainWater  // 不含水分测试
    }

    public enum ICPeopleType {
        ICPeopleTypeNormal,
        ICPeopleTypeSportman
    }

}
