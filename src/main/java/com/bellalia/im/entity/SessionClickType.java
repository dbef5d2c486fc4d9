/*
 * Integer codes for session kinds, with -1 for unknown. The deprecated backlog code shares the
 * value 4 with system_notification, and the deprecated group ids match those in SessionGroupId.
 */
package com.bellalia.im.entity;

public class SessionClickType {
    public  final static int chat_double = 1;
    public  final static int chat_multi = 2;
    public  final static int auth_request = 3;
    public  final static int system_notification = 4;
    public  final static int not_know = -1;

    @Deprecated
    public  final static int backlog = 4;

    @Deprecated
    public  final static String groupId_backlog = "GROUP_002";
    @Deprecated
    public  final static String groupId_auth_request_patient = "GROUP_0003";
    @Deprecated
    public  final static String groupId_auth_request_doctor = "GROUP_0001";

}
