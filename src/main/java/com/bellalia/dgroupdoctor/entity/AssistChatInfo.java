/*
 * Plain holder for three string ids, with no logic.
 */
package com.bellalia.dgroupdoctor.entity;

public class AssistChatInfo {
    public String doctorId;// 助手id
    public String id;// 助手群id
    public String msgGroupId;// 云信群id
}
