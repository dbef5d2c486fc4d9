/*
 * Adds nothing to SelfProfile2Bean; it only gives that shape a separate type name.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class FindUser2Bean  extends SelfProfile2Bean{

}
