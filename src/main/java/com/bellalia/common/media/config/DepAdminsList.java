/*
 * ORMLite entity for table tb_depadminslist that holds one organization node of a tree. Gson maps
 * the JSON names parentId and name onto pid and orgName. subList, weight, followed and select have
 * no database column, so they live only in memory. Equality and hash depend on orgId alone.
 */
package com.bellalia.common.media.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "tb_depadminslist")
public class DepAdminsList {
    /**
     * Primary key of the table, separate from orgId, which is what equals compares.
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField(columnName = "drugCompanyId")
    public String drugCompanyId;
    @DatabaseField(columnName = "orgId")
    public String orgId;
    @DatabaseField(columnName = "pid")
    @SerializedName("parentId")
    @Expose
    public String pid;
    @DatabaseField(columnName = "orgName")
    @SerializedName("name")
    @Expose
    public String orgName;
    @DatabaseField(columnName = "orgDuty")
    public String orgDuty;
    @DatabaseField(columnName = "treePath")
    public String treePath;
    @DatabaseField(columnName = "type")
    public String type;
    @DatabaseField(columnName = "loginUserId")
    public String loginUserId;
    @DatabaseField(columnName = "recorder")
    public String recorder;
    /**
     * Child nodes in the tree; not stored in the table.
     */
    public ArrayList<DepAdminsList> subList;
    public int weight;
    public boolean followed;

    //用来保存多选是否选中的标志位
    public boolean select;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DepAdminsList that = (DepAdminsList) o;
        if (orgId != null && that.orgId != null) {
            return orgId.equals(that.orgId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return orgId != null ? orgId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "orgName==" + orgName + "--treePath-" + treePath;
    }
}
