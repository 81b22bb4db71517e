package com.lorvevan.elvasense.util;

/**
 * Posted on the event bus when the upload service has finished; service tells whether it ran.
 */
public class ServiceEvent {

    private boolean service;

    public ServiceEvent(boolean service) {
        this.service = service;
    }

    public boolean isService() {
        return service;
    }
}
