package com.lorvevan.libsmartcare.hubdic.bloodpressure;

/**
 * The cuff user a phone pairs as: either user (ALL) or a fixed one. The value is what
 * PreferenceManager stores (0 to 2).
 */
public enum UserProfile {
    ALL(0),
    USER01(1),
    USER02(2);

    private final int value;

    UserProfile(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The profile of a stored value; any other value is ALL. */
    public static UserProfile valueOf(int value) {
        for (UserProfile profile : values()) {
            if (profile.value == value) {
                return profile;
            }
        }
        return ALL;
    }
}
