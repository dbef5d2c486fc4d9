/*
 * Maps a user to an ORMLite table and also serves as a serializable bean. Each field marked with
 * @DatabaseField becomes a column named after the field, and userId is the id column. The
 * unannotated fields patientNum, doctor, groupList, hospitalList and userConfig are carried only
 * in memory and in serialization. The nested GroupList, GroupUser and UserConfig classes are
 * static and serializable, so a User with those objects attached can still be serialized whole.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.dgroupdoctor.http.bean.Department;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * With no tableName given, ORMLite names the table after the class in lower case.
 */
@DatabaseTable
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id = true makes this the id column without generating its value, so the caller has to set
     * userId before the row is created, and lookups by id use it.
     */
    @DatabaseField(id = true)
    public String userId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String nickname;
    @DatabaseField
    public String password;
    @DatabaseField
    public String telephone;
    @DatabaseField
    public String headPicFileName;
    @DatabaseField
    public String area;
    @DatabaseField
    public String hospital;
    @DatabaseField
    public String hospitalId;
    @DatabaseField
    public String hospitalName;
    /**
     * departments is free text held beside deptId; the two are set separately and not kept in
     * step.
     */
    @DatabaseField
    public String departments;
    @DatabaseField
    public String deptId;
    @DatabaseField
    public String title;
    @DatabaseField
    public String doctorNum;
    @DatabaseField
    public String skill;
    @DatabaseField
    public String introduction;
    @DatabaseField
    public String companyId;
    @DatabaseField
    public String groupListName;
    /**
     * These int columns read back 0 for a user whose values were never set, so 0 cannot be told
     * apart from unset here.
     */
    @DatabaseField
    public int sex;
    @DatabaseField
    public int age;
    @DatabaseField
    public int userType;
    @DatabaseField
    public int status;
    @DatabaseField
    public int hospitalStatus;
    /**
     * Not annotated, so ORMLite neither writes nor reads this column: a User saved with patientNum
     * 12 reads back from the table with 0.
     */
    public int patientNum;
    /**
     * doctor, groupList, hospitalList and userConfig are not columns either; after a database read
     * they are null and have to be filled from another source.
     */
    public Doctor doctor;
    /**
     * The arrays are stored by reference, and setGroupList and setHospitalList copy nothing.
     */
    public GroupList[] groupList;
    public HospitalList[] hospitalList;
    public UserConfig userConfig;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDoctorNum() {
        return doctorNum;
    }

    public void setDoctorNum(String doctorNum) {
        this.doctorNum = doctorNum;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getGroupListName() {
        return groupListName;
    }

    public void setGroupListName(String groupListName) {
        this.groupListName = groupListName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHospitalStatus() {
        return hospitalStatus;
    }

    public void setHospitalStatus(int hospitalStatus) {
        this.hospitalStatus = hospitalStatus;
    }

    public int getPatientNum() {
        return patientNum;
    }

    public void setPatientNum(int patientNum) {
        this.patientNum = patientNum;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public GroupList[] getGroupList() {
        return groupList;
    }

    public void setGroupList(GroupList[] groupList) {
        this.groupList = groupList;
    }

    public HospitalList[] getHospitalList() {
        return hospitalList;
    }

    public void setHospitalList(HospitalList[] hospitalList) {
        this.hospitalList = hospitalList;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    /**
     * Static and Serializable, so groups in the groupList array serialize with the User without
     * needing an outer instance.
     */
    public static class GroupList implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
        public GroupUser groupUser;
        /**
         * An array of Department from the http bean package, kept by reference.
         */
        public Department[] departmentList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public GroupUser getGroupUser() {
            return groupUser;
        }

        public void setGroupUser(GroupUser groupUser) {
            this.groupUser = groupUser;
        }

        public Department[] getDepartmentList() {
            return departmentList;
        }

        public void setDepartmentList(Department[] departmentList) {
            this.departmentList = departmentList;
        }
    }

    /**
     * Static nested holder for the isMain value of a group membership.
     */
    public static class GroupUser implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * isMain is a string rather than a boolean, so callers compare it as text.
         */
        public String isMain;

        public String getIsMain() {
            return isMain;
        }

        public void setIsMain(String isMain) {
            this.isMain = isMain;
        }
    }

    /**
     * Static nested holder for per-user configuration; it is never written to the database table.
     */
    public static class UserConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        public String remindVoice;

        public String getRemindVoice() {
            return remindVoice;
        }

        public void setRemindVoice(String remindVoice) {
            this.remindVoice = remindVoice;
        }
    }
}
