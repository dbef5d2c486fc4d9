/*
 * An empty class with no fields or methods; its instances carry only their type.
 */
package com.bellalia.dgroupdoctor.entity.event;

public class DoctorCard {
}
