/*
 * Carries one prescription response: BaseResponse supplies the shared response parts, and data
 * holds the prescription with its doctor fields and its drug rows. Each drug row may carry its own
 * dose reminder as an AlarmInfo. The nested types are Serializable, so a Data can be put whole
 * into an Intent or Bundle and passed between screens.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A prescription: its doctor, whether it was bought (buyStatus 1), its type and its drug rows.
 */
public class MediceDetialResponse extends BaseResponse {

    /**
     * No code here assigns data, so it stays null until the response is filled, and readers should
     * check it first.
     */
    public Data data;

    public static class Data implements Serializable {
        public String id;
        public int type;
        public int buyStatus;
        public String doctorId;
        public String doctorName;
        public String doctorTitle;
        public String doctorHospital;
        public String doctorDepartments;
        public String doctorHeadPicFileName;
        /**
         * Nothing here guarantees this list is non-null, so loops over it need a null check.
         */
        public List<RecipeDetailList> recipeDetailList;

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public String getDoctorHospital() {
            return doctorHospital;
        }

        public String getDoctorDepartments() {
            return doctorDepartments;
        }

        public String getDoctorHeadPicFileName() {
            return doctorHeadPicFileName;
        }

        /**
         * One drug of the prescription: the goods, how many are needed and bought, how it is
         * taken, and its dose reminder.
         */
        public static class RecipeDetailList implements Serializable {
            public String id;
            public String goodsId;
            public String goodsTitle;
            public String goodsGeneralName;
            public String goodsTradeName;
            public String goodsImageUrl;
            public String goodsSpecification;
            public String goodsPackSpecification;
            public String goodsPackUnit;
            public String goodsManufacturer;
            public int goodsNumber;
            public int buyNumber;
            public String patients;
            public int periodNum;
            public String periodUnit;
            public int periodTimes;
            /**
             * doseQuantity is typed Object, so its runtime type depends on whatever fills it, and
             * callers must check it before casting.
             */
            public Object doseQuantity;
            public String doseUnit;
            public String doseMothod;
            public int doseDays;
            public int valid;
            public boolean outOfStore;
            public int hasPoints;
            public String indicationsText;
            public String formText;
            public String generalUsageDes;
            public String number;
            public String manual;
            public int isSetDoseReminder;
            public int doseReminderStatus;
            public int doseReminderState;
            /**
             * An AlarmInfo like this is what GetDataFromServerUtils.processData stores as a local
             * reminder with its alarms. That method returns at once when it is given null.
             */
            public AlarmInfo doseReminder;
        }
    }
}
