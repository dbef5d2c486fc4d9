/*
 * Describes one item carrying ids for itself, a schedule plan, a template and an article, along
 * with titles, send times in both text and long form, a local image path, and int status and type
 * codes. Four optional sub-objects can be attached: a CheckItemInfo listing ChecksItem checks with
 * a reminder text, and three FeedbackItem slots that share one shape of level, message count and a
 * PatientMessage. Nothing here ties type to which sub-objects are filled, and each one is null
 * until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.healthplanlibrary.doctor.http.bean.PatientMessage;

import java.io.Serializable;
import java.util.List;

public class Ghnr implements Serializable {
    private static final long serialVersionUID = 1L;

    private String articleId;
    private String daytitle;
    private String fullDateStr;
    private String id;
    private String schedulePlanId;
    /**
     * sendTime and fullDateStr are text while fullSendTime is a long; they are separate fields
     * with no conversion between them, so setting one leaves the others unchanged.
     */
    private String sendTime;
    private String title;
    private String templateId;
    /**
     * Spelled loaclImg in the field, getter and setter alike; the accessor names fix the bean
     * property name, so a rename must change all three together.
     */
    private String loaclImg;
    private long fullSendTime;
    /**
     * status and type are raw ints with no constants here; both read 0 until set.
     */
    private int status;
    private int type;
    /**
     * May be null; a caller must check it before reading checks or reminders.
     */
    private Ghnr.CheckItemInfo checkItem;
    /**
     * illnessTrack, lifeScaleItem and surveyItem all use FeedbackItem, so one reader can handle
     * any of the three; any of them may be null.
     */
    private Ghnr.FeedbackItem illnessTrack;
    private Ghnr.FeedbackItem lifeScaleItem;
    private Ghnr.FeedbackItem surveyItem;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getDaytitle() {
        return daytitle;
    }

    public void setDaytitle(String daytitle) {
        this.daytitle = daytitle;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchedulePlanId() {
        return schedulePlanId;
    }

    public void setSchedulePlanId(String schedulePlanId) {
        this.schedulePlanId = schedulePlanId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getLoaclImg() {
        return loaclImg;
    }

    public void setLoaclImg(String loaclImg) {
        this.loaclImg = loaclImg;
    }

    public long getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(long fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Ghnr.CheckItemInfo getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(Ghnr.CheckItemInfo checkItem) {
        this.checkItem = checkItem;
    }

    public Ghnr.FeedbackItem getIllnessTrack() {
        return illnessTrack;
    }

    public void setIllnessTrack(Ghnr.FeedbackItem illnessTrack) {
        this.illnessTrack = illnessTrack;
    }

    public Ghnr.FeedbackItem getLifeScaleItem() {
        return lifeScaleItem;
    }

    public void setLifeScaleItem(Ghnr.FeedbackItem lifeScaleItem) {
        this.lifeScaleItem = lifeScaleItem;
    }

    public Ghnr.FeedbackItem getSurveyItem() {
        return surveyItem;
    }

    public void setSurveyItem(Ghnr.FeedbackItem surveyItem) {
        this.surveyItem = surveyItem;
    }

    /**
     * Groups the ChecksItem entries for this item with a single reminders text; the list is kept
     * as the same object passed to setChecks.
     */
    public static class CheckItemInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<ChecksItem> checks;
        private String reminders;

        public List<ChecksItem> getChecks() {
            return checks;
        }

        public void setChecks(List<ChecksItem> checks) {
            this.checks = checks;
        }

        public String getReminders() {
            return reminders;
        }

        public void setReminders(String reminders) {
            this.reminders = reminders;
        }
    }

    public static class FeedbackItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private String level;
        /**
         * A count held as a string, so a caller needing a number must parse it and handle null or
         * non-numeric text.
         */
        private String messageCount;
        private PatientMessage patientMessage;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(String messageCount) {
            this.messageCount = messageCount;
        }

        public PatientMessage getPatientMessage() {
            return patientMessage;
        }

        public void setPatientMessage(PatientMessage patientMessage) {
            this.patientMessage = patientMessage;
        }
    }
}
