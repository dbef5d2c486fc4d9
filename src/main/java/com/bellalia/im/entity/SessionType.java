/*
 * Integer session type codes: 0 system notification, 1 double, 2 multi, 3 customer, -1 unknown.
 */
package com.bellalia.im.entity;

public class SessionType {
    public static  final int notification = 0;// 系统通知
    public static  final int session_double = 1;
    public static  final int session_multi = 2;
    public static  final int session_customer = 3;
    public static  final int not_know = -1;

}
