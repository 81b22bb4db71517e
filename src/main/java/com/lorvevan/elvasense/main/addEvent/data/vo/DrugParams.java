/*
 * Carries only the user id, set once in the constructor, with no accessors.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * Body of POST svc/api/users/person/drug.
 */
public class DrugParams {

    private String userid;

    public DrugParams(String userid) {
        this.userid = userid;
    }
}
