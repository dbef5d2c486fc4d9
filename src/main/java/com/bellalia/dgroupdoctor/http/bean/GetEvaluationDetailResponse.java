/*
 * Response type whose payload is the inner GetEvaluationDetailModel, which carries two lists:
 * EvaluateStat entries and EvaluateVO entries.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetEvaluationDetailResponse extends BaseResponse{
    private GetEvaluationDetailModel data;

    public GetEvaluationDetailModel getData() {
        return data;
    }

    public void setData(GetEvaluationDetailModel data) {
        this.data = data;
    }
    /**
     * Non-static inner class, so creating one needs an enclosing GetEvaluationDetailResponse
     * instance; both lists start null and are stored and returned without copying.
     */
    public class GetEvaluationDetailModel extends BaseModel{
        private static final long serialVersionUID = -11447775212541237L;
        private List<EvaluateStat> evaluateStatList;
        private List<EvaluateVO> evaluateVOList;

        public List<EvaluateStat> getEvaluateStatList() {
            return evaluateStatList;
        }

        public void setEvaluateStatList(List<EvaluateStat> evaluateStatList) {
            this.evaluateStatList = evaluateStatList;
        }

        public List<EvaluateVO> getEvaluateVOList() {
            return evaluateVOList;
        }

        public void setEvaluateVOList(List<EvaluateVO> evaluateVOList) {
            this.evaluateVOList = evaluateVOList;
        }
    }
}
