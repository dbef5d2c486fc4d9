/*
 * Response type whose data is one nested GetScoreByCareItemSourceIdData: a scale id and version
 * plus two lists, dots of ScoreCurveParams and scores of score. The nested class is static and
 * Serializable, so it stands without an enclosing response.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GetScoreByCareItemSourceIdResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private GetScoreByCareItemSourceIdData data;

    public GetScoreByCareItemSourceIdData getData() {
        return data;
    }

    public void setData(GetScoreByCareItemSourceIdData data) {
        this.data = data;
    }

    public static class GetScoreByCareItemSourceIdData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String lifeScaleId;
        private String version;
        /**
         * dots and scores are separate lists with no size or order link enforced here, so code
         * pairing them by index must check both lengths first, since it could get 5 dots and 4
         * scores.
         */
        private List<ScoreCurveParams> dots;
        private List<score> scores;

        public String getLifeScaleId() {
            return lifeScaleId;
        }

        public void setLifeScaleId(String lifeScaleId) {
            this.lifeScaleId = lifeScaleId;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<ScoreCurveParams> getDots() {
            return dots;
        }

        public void setDots(List<ScoreCurveParams> dots) {
            this.dots = dots;
        }

        public List<score> getScores() {
            return scores;
        }

        public void setScores(List<score> scores) {
            this.scores = scores;
        }
    }
}
