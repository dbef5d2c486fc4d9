/*
 * Collects the optional parameters for the report-reason lookup and the report submission, each
 * left null unless the call needs it.
 */
package com.bellalia.community.model.requests;

import com.bellalia.common.http.BaseRequest;

/**
 * Parameters of the report calls (dataCode/queryList and checkAudit/tipoff); unset (null) fields are not sent.
 */
public class ReportRequest extends BaseRequest {

    /**
     * Boxed so an unset value is left out; the setter takes an int, so a value, once set, cannot
     * be cleared back to null.
     */
    private Integer typeCode;
    private String topicId;
    /**
     * An Integer, unlike the String user ids elsewhere in the community models.
     */
    private Integer userId;
    private String type;
    /**
     * Free text sent with a report; it is left out when null.
     */
    private String desc;

    public Integer getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
