/*
 * Describes the user behind a measurement: gender and birthday drive the analysis formulas,
 * alongside name, member id and equipment.
 */
package net.talralio.ghealthh2_alone.sdk;

import java.util.Date;

public interface UserInfo {
    String getName();

    public static enum Gender {
        UNKNOWN, MALE, Gender, FEMALE;
    }

    Gender getGender();

    Date getBirthday();

	public static enum ScalyTypeWeight {
		Kgs, Lbs;
	}

	public static enum ScalyTypeHeight{
		Cms, FtInch;
	}

	public static enum Equip{
		NONE, Ghealth, GhealthCard;
	}

	String getMember_id();

	String getEquip();
}
