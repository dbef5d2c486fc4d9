/*
 * Response wrapper that pairs Result's common fields with the user's per-drug points.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

public class PatientPointsItemData extends Result {

    public PatientPointsItem data;
}
