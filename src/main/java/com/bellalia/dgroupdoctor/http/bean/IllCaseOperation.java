/*
 * A serializable entry that pairs a creation time and an int type with four payload holders: a
 * content page, a check bill page of check items, a cure record with disease, and a transfer
 * record. The class itself does not tie the type value to which holder is filled. Each holder is a
 * separate field that stays null until its setter runs.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class IllCaseOperation implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is kept as a long, and this class applies no unit or conversion to it.
     */
    private long createTime;
    private int type;
    private IllCaseTypeContentPageVo illCaseTypeContentPageVo;
    private IllCaseOperation.CheckBillPageVo checkBillPageVo;
    private CureRecordAndDiseaseVo cureRecordAndDiseaseVo;
    private IllTransferRecord illTransferRecord;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IllCaseTypeContentPageVo getIllCaseTypeContentPageVo() {
        return illCaseTypeContentPageVo;
    }

    public void setIllCaseTypeContentPageVo(IllCaseTypeContentPageVo illCaseTypeContentPageVo) {
        this.illCaseTypeContentPageVo = illCaseTypeContentPageVo;
    }

    public IllCaseOperation.CheckBillPageVo getCheckBillPageVo() {
        return checkBillPageVo;
    }

    public void setCheckBillPageVo(IllCaseOperation.CheckBillPageVo checkBillPageVo) {
        this.checkBillPageVo = checkBillPageVo;
    }

    public CureRecordAndDiseaseVo getCureRecordAndDiseaseVo() {
        return cureRecordAndDiseaseVo;
    }

    public void setCureRecordAndDiseaseVo(CureRecordAndDiseaseVo cureRecordAndDiseaseVo) {
        this.cureRecordAndDiseaseVo = cureRecordAndDiseaseVo;
    }

    public IllTransferRecord getIllTransferRecord() {
        return illTransferRecord;
    }

    public void setIllTransferRecord(IllTransferRecord illTransferRecord) {
        this.illTransferRecord = illTransferRecord;
    }

    /**
     * A static nested wrapper that holds only a list of CheckItem. It is reached through
     * getCheckBillPageVo, and its list reference is stored as passed in.
     */
    public static class CheckBillPageVo implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<CheckItem> checkItemList;

        public List<CheckItem> getCheckItemList() {
            return checkItemList;
        }

        public void setCheckItemList(List<CheckItem> checkItemList) {
            this.checkItemList = checkItemList;
        }
    }
}
