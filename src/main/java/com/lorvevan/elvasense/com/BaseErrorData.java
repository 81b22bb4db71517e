package com.lorvevan.elvasense.com;

/**
 * Error object of the caregiver service's failure body.
 */
public class BaseErrorData {

    private String message;

    public String getMessage() {
        return message;
    }
}
