/*
 * Carries a single status string, set by the constructor or the setter; there is no no-argument
 * constructor.
 */
package com.bellalia.dgroupdoctor.entity.event;

public class VerifiedEvent {

    public String status;

    public VerifiedEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
