/*
 * Holds a single email address, set once in the constructor.
 */
package com.lorvevan.elvasense.settings.receiver.data;

public class ReceiverInfo {
    private String email;

    public ReceiverInfo(String email){
        this.email = email;
    }

    public String getEmail(){
        return email;
    }

}
