/*
 * Unchangeable holder for the three agreement values, kept as plain strings with no parsing;
 * UserInfoData carries one instance as part of a member's profile.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

public class UserInfoAgreement {

    private String agree_svc;
    private String agree_privacy;
    private String agree_collection;

    public UserInfoAgreement(String agree_svc, String agree_privacy,
                             String agree_collection) {
        this.agree_svc = agree_svc;
        this.agree_privacy = agree_privacy;
        this.agree_collection = agree_collection;
    }

    public String getAgree_svc() {
        return agree_svc;
    }

    public String getAgree_privacy() {
        return agree_privacy;
    }

    public String getAgree_collection() {
        return agree_collection;
    }

}
