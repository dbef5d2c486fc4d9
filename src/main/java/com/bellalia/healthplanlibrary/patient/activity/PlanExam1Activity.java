package com.bellalia.healthplanlibrary.patient.activity;

/**
 * Answering a care item's questionnaire (type 10) or scale (type 30), one question a page, with
 * the same flow as the survey screen; after the answers the patient may leave a message
 * (PlanReplyActivity from this screen).
 */
public class PlanExam1Activity extends PlanExamActivity {
}
