/*
 * Tag summary entity stored through OrmLite and keyed by tagName. Only tagName carries
 * @DatabaseField, so OrmLite persists that column alone. onetagName, tagNum and tagUserId exist
 * only in memory and in Java serialization, and tagNum starts at 0 until set.
 */
package com.bellalia.dgroupdoctor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 获取所有标签
 *
 */
@DatabaseTable
public class AllTag implements Serializable{
    /**
     * Fixed stream version. Changing it stops copies serialized earlier from being read back.
     */
    private static final long serialVersionUID = 13534L;
    // 标签名称
    @DatabaseField(id = true)
    public String tagName;
    // 查询条件标签
    public String onetagName;
    // 标签之下有多少人，默认状况下为0人
    public int tagNum;
    // 标签下面的所有人的id列表
    public List<String> tagUserId;
    
    public int getTagNum() {
        return tagNum;
    }

    public void setTagNum(int tagNum) {
        this.tagNum = tagNum;
    }

    public List<String> getTagUserId() {
        return tagUserId;
    }

    public void setTagUserId(List<String> tagUserId) {
        this.tagUserId = tagUserId;
    }

    public String getOnetagName() {
        return onetagName;
    }

    public void setOnetagName(String onetagName) {
        this.onetagName = onetagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
