/*
 * Bundles CircleDoctor, OfficeHead and CircleDepartment lists without an id or name of its own,
 * unlike Department, whose subList holds Department nodes.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.db.circle.CircleDepartment;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.entity.OfficeHead;
import java.io.Serializable;
import java.util.List;

public class DepartmentTemp implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CircleDoctor> doctorList;
    private List<OfficeHead> headList;
    /**
     * Holds CircleDepartment from the db.circle package rather than Department, so building a
     * Department tree from it needs a mapping step.
     */
    private List<CircleDepartment> subList;

    public List<CircleDoctor> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<CircleDoctor> doctorList) {
        this.doctorList = doctorList;
    }

    public List<OfficeHead> getHeadList() {
        return headList;
    }

    public void setHeadList(List<OfficeHead> headList) {
        this.headList = headList;
    }

    public List<CircleDepartment> getSubList() {
        return subList;
    }

    public void setSubList(List<CircleDepartment> subList) {
        this.subList = subList;
    }
}
