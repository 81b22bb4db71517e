package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The user standing on the scale. The workers read every field, so each starts with a value.
 */
public class ICUserInfo {

    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public Integer age = 24;
    public Integer height = 172;
    public Double weight = 60.0;
    public Integer userIndex = 1;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeContainWater;
    public ICConstant.ICPeopleType peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;

}
