/*
 * Declares a Serializable type with no fields or methods of its own.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class PatientOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
