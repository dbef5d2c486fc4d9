/*
 * Plain data holder for one group member's id, picture, name, role and user type.
 */
package com.bellalia.im.entity;

public class GroupUserInfo {
    public String id;
    public String pic;
    public String name;
    public int role;
    public int userType;//用户类型
}
