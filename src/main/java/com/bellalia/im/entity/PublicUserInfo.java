/*
 * Plain data holder for a user's name, nickname, note, photo URL and pid.
 */
package com.bellalia.im.entity;

public class PublicUserInfo {
    public String name;
    public String nickName;
    public String note;
    public String photourl;
    public String pid;
}
