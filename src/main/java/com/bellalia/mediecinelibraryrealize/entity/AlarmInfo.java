package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A dose reminder as the server keeps it: for which patient and drug, from which day, for how
 * many days, at which times of day ("HH:mm"), and whether it is on (status 1).
 */
public class AlarmInfo implements Serializable {

    public String id;
    public String patientId;
    public String patientName;
    public String goodsId;
    public String goodsTitle;
    public String startDate;
    public int doseDays;
    public int status;
    public List<String> times;
}
