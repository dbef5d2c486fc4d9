/*
 * Holds one scheduled care item as a mutable Serializable bean. It carries string ids tying it to
 * a care plan, a schedule plan and a template, int type and status codes, several preformatted
 * date and time strings, a long day count, and eight nullable holders for the item's content. Each
 * holder is a static nested class with its own plain fields. The outer accessors only pass
 * references through, with no validation, copying or derived values, so whoever builds the bean
 * decides which holder is filled. FindCarePlanPageResponse returns a list of these beans.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class CareTemplateDetailDataNewCareItems implements Serializable {

    /**
     * Fixed at 1L, so adding or removing fields does not by itself make earlier serialized forms
     * unreadable, and added fields read back with their default values. Changing the type of an
     * existing field is still incompatible and fails on read.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String carePlanId;
    private String schedulePlanId;
    private String templateId;
    /**
     * type and status are bare ints with no constants or range checks in this class. When unset
     * they read as 0, which cannot be told apart from a real 0.
     */
    private int type;
    private int status;
    /**
     * dateSeq, dateSeqStr, fullDateStr, fullSendTime and sendTime are all Strings that nothing
     * here parses or cross-checks. Any date or time arithmetic needs parsing by the caller, and
     * the fields can disagree with each other.
     */
    private String dateSeq;
    private String dateSeqStr;
    private String fullDateStr;
    private String fullSendTime;
    private String sendTime;
    /**
     * A long that defaults to 0 when unset; as with type, 0 does not show whether a value was ever
     * set.
     */
    private long recentDay;
    /**
     * The eight content holders below are each null unless set, and nothing here ties type to
     * which of them is filled. More than one, or none, may be set, so readers must null-check the
     * holder they read.
     */
    private CheckItem checkItem;
    private ArticleItem articleItem;
    private DocumentItem documentItem;
    private LifeScaleItem lifeScaleItem;
    private OtherRemind otherRemind;
    private SurveyItem surveyItem;
    private IllnessTrack illnessTrack;
    private MedicalCare medicalCare;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarePlanId() {
        return carePlanId;
    }

    public void setCarePlanId(String carePlanId) {
        this.carePlanId = carePlanId;
    }

    public String getSchedulePlanId() {
        return schedulePlanId;
    }

    public void setSchedulePlanId(String schedulePlanId) {
        this.schedulePlanId = schedulePlanId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getDateSeqStr() {
        return dateSeqStr;
    }

    public void setDateSeqStr(String dateSeqStr) {
        this.dateSeqStr = dateSeqStr;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public String getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(String fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getRecentDay() {
        return recentDay;
    }

    public void setRecentDay(long recentDay) {
        this.recentDay = recentDay;
    }

    public CheckItem getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(CheckItem checkItem) {
        this.checkItem = checkItem;
    }

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    public DocumentItem getDocumentItem() {
        return documentItem;
    }

    public void setDocumentItem(DocumentItem documentItem) {
        this.documentItem = documentItem;
    }

    public LifeScaleItem getLifeScaleItem() {
        return lifeScaleItem;
    }

    public void setLifeScaleItem(LifeScaleItem lifeScaleItem) {
        this.lifeScaleItem = lifeScaleItem;
    }

    public OtherRemind getOtherRemind() {
        return otherRemind;
    }

    public void setOtherRemind(OtherRemind otherRemind) {
        this.otherRemind = otherRemind;
    }

    public SurveyItem getSurveyItem() {
        return surveyItem;
    }

    public void setSurveyItem(SurveyItem surveyItem) {
        this.surveyItem = surveyItem;
    }

    public IllnessTrack getIllnessTrack() {
        return illnessTrack;
    }

    public void setIllnessTrack(IllnessTrack illnessTrack) {
        this.illnessTrack = illnessTrack;
    }

    public MedicalCare getMedicalCare() {
        return medicalCare;
    }

    public void setMedicalCare(MedicalCare medicalCare) {
        this.medicalCare = medicalCare;
    }

    /**
     * Names a check with an id and reminder text, and lists its checks. The element type is the
     * ChecksItem nested in PatientUnfinishedData, which is a different type from the ChecksItem
     * bean of this package, so a list of one cannot be assigned to the other without copying.
     */
    public static class CheckItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String checkName;
        private String checkBillId;
        private String reminders;
        private List<PatientUnfinishedData.ChecksItem> checks;

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckBillId() {
            return checkBillId;
        }

        public void setCheckBillId(String checkBillId) {
            this.checkBillId = checkBillId;
        }

        public String getReminders() {
            return reminders;
        }

        public void setReminders(String reminders) {
            this.reminders = reminders;
        }

        public List<PatientUnfinishedData.ChecksItem> getChecks() {
            return checks;
        }

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * getChecks. Passing null leaves the field null rather than empty.
         */
        public void setChecks(List<PatientUnfinishedData.ChecksItem> checks) {
            this.checks = checks;
        }
    }

    public static class ArticleItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String articleId;
        private String articleName;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getArticleName() {
            return articleName;
        }

        public void setArticleName(String articleName) {
            this.articleName = articleName;
        }
    }

    /**
     * title and url are plain Strings; nothing here checks that url is well formed.
     */
    public static class DocumentItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Has the same field set as SurveyItem, with lifeScaleId and lifeScaleName in place of the
     * survey id and name. The two share no supertype beyond Serializable, so code handling both
     * must be written twice, and a field added to one does not reach the other.
     */
    public static class LifeScaleItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String lifeScaleId;
        private String lifeScaleName;
        private String version;
        /**
         * An int level, while IllnessTrack keeps level as a String, so comparing them means
         * parsing: "2" there must become 2 before it can equal this value.
         */
        private int level;
        /**
         * messageCount is a String, so counts must be parsed before arithmetic, and an unset count
         * is null rather than 0.
         */
        private String messageCount;
        /**
         * Java serialization writes this reference too. A non-null PatientMessage must itself be
         * serializable, or serializing the whole care item throws NotSerializableException.
         */
        private PatientMessage patientMessage;
        private String answerCreateTimeStr;

        public String getLifeScaleId() {
            return lifeScaleId;
        }

        public void setLifeScaleId(String lifeScaleId) {
            this.lifeScaleId = lifeScaleId;
        }

        public String getLifeScaleName() {
            return lifeScaleName;
        }

        public void setLifeScaleName(String lifeScaleName) {
            this.lifeScaleName = lifeScaleName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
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

        public String getAnswerCreateTimeStr() {
            return answerCreateTimeStr;
        }

        public void setAnswerCreateTimeStr(String answerCreateTimeStr) {
            this.answerCreateTimeStr = answerCreateTimeStr;
        }
    }

    /**
     * Holds a single free-text content String, null until set.
     */
    public static class OtherRemind implements Serializable {

        private static final long serialVersionUID = 1L;

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Mirrors LifeScaleItem field for field, including the int level and the String messageCount.
     * A change made to one of the two does not carry over to the other.
     */
    public static class SurveyItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String surveyId;
        private String surveyName;
        private String version;
        private int level;
        private String messageCount;
        private PatientMessage patientMessage;
        private String answerCreateTimeStr;

        public String getSurveyId() {
            return surveyId;
        }

        public void setSurveyId(String surveyId) {
            this.surveyId = surveyId;
        }

        public String getSurveyName() {
            return surveyName;
        }

        public void setSurveyName(String surveyName) {
            this.surveyName = surveyName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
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

        public String getAnswerCreateTimeStr() {
            return answerCreateTimeStr;
        }

        public void setAnswerCreateTimeStr(String answerCreateTimeStr) {
            this.answerCreateTimeStr = answerCreateTimeStr;
        }
    }

    /**
     * Keeps only the answer-related fields that the scale and survey holders also carry, with no
     * id or name of its own, and stores level as a String.
     */
    public static class IllnessTrack implements Serializable {

        private static final long serialVersionUID = 1L;

        private String level;
        private String messageCount;
        private PatientMessage patientMessage;
        private String answerCreateTimeStr;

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

        public String getAnswerCreateTimeStr() {
            return answerCreateTimeStr;
        }

        public void setAnswerCreateTimeStr(String answerCreateTimeStr) {
            this.answerCreateTimeStr = answerCreateTimeStr;
        }
    }

    /**
     * Carries only a recipeId String, null until set.
     */
    public static class MedicalCare implements Serializable {

        private static final long serialVersionUID = 1L;

        private String recipeId;

        public String getRecipeId() {
            return recipeId;
        }

        public void setRecipeId(String recipeId) {
            this.recipeId = recipeId;
        }
    }
}
