package com.bellalia.healthplanlibrary.patient.http;

/**
 * Gives the patient care-plan screens the one HttpComm implementation.
 */
public class HttpCommClient {
    private static HttpComm instance;

    public static HttpComm getInstance() {
        if (instance == null) {
            synchronized (HttpCommClient.class) {
                if (instance == null) {
                    instance = new HttpCommImpl();
                }
            }
        }
        return instance;
    }
}
