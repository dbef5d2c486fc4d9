package com.bellalia.mediecinelibraryrealizedoctor.entity;

/**
 * The screen waiting for the medicine box (set when the box is opened, told on confirm).
 */
public class DataChanges {

    public static DateChangeInterface info;
}
