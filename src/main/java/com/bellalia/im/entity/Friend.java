/*
 * ORMLite entity for a friend in the local address book, plus extra in-memory state. Fields marked
 * @DatabaseField are columns; FriendDao keys rows by the pair ownerId and userId and fills
 * ownerId, userType and _id itself when saving. The unannotated fields from groupList onward are
 * never written to the table, so a Friend read back from FriendDao has them at their defaults.
 * getShowName picks the label the adapters display.
 */
package com.bellalia.im.entity;

import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.entity.Settings;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 好友（医生、患者、医药代表）, stored per owner in the local address book (FriendDao).
 */
@DatabaseTable
public class Friend implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert; FriendDao sets it to 0 before create and copies the stored value before
     * update.
     */
    @DatabaseField(generatedId = true)
    public int _id;
    /**
     * With ownerId this identifies a row for FriendDao lookups and deletes; FriendDao refuses to
     * save a Friend whose userId is null, and SessionMessageDBDao matches session userIds against
     * it.
     */
    @DatabaseField
    public String userId;
    /**
     * Account that owns this row; createOrUpdateFriend fills it with the signed-in user when null,
     * and addUsers always overwrites it.
     */
    @DatabaseField
    public String ownerId;
    /**
     * Used by getShowName when remarkName is null or empty, and copied into session names by
     * SessionMessageDBDao.
     */
    @DatabaseField
    public String name;
    @DatabaseField
    public String remarkName;
    /**
     * Passed to ImageLoader as the avatar source in ChooseContactsAdapter and copied to session
     * rows as avatarImageUri.
     */
    @DatabaseField
    public String headPicFileName;
    /**
     * FriendDao keeps each owner's friends in slices by this value; getAllFriends and addUsers
     * both filter on it.
     */
    @DatabaseField
    public int userType;
    /**
     * Sort key for getAllFriends, ascending.
     */
    @DatabaseField
    public String letter;
    @DatabaseField
    public String patientId;
    @DatabaseField
    public String groupId;
    @DatabaseField
    public String groupName;
    @DatabaseField
    public String groupListName;
    @DatabaseField
    public String departmentListName;
    @DatabaseField
    public String hospital;
    @DatabaseField
    public String title;
    @DatabaseField
    public String departments;
    @DatabaseField
    public String departmentId;
    @DatabaseField
    public String departmentName;
    @DatabaseField
    public String doctorNum;
    @DatabaseField
    public String skill;
    @DatabaseField
    public String introduction;
    /**
     * getFriendByPhone matches on this together with ownerId.
     */
    @DatabaseField
    public String telephone;
    @DatabaseField
    public String contactWay;
    @DatabaseField
    public String area;
    @DatabaseField
    public int sex;
    /**
     * Age is kept both as text here and as an int in age; the two are set independently.
     */
    @DatabaseField
    public String ageStr;
    @DatabaseField
    public int age;
    /**
     * The int columns from topNews to isReceiveRemind are stored as given; this class attaches no
     * meaning to their values.
     */
    @DatabaseField
    public int topNews;
    @DatabaseField
    public int messageMasking;
    @DatabaseField
    public int defriend;
    @DatabaseField
    public int collection;
    @DatabaseField
    public int isReceiveRemind;
    /**
     * remark is a separate column from remarkName; getShowName reads only remarkName.
     */
    @DatabaseField
    public String remark;
    @DatabaseField
    public String identityScope;
    @DatabaseField
    public String description;
    @DatabaseField
    public String fengcheng;

    public User.GroupList[] groupList;
    public Settings settings;
    public Doctor doctor;
    /**
     * Selection flag toggled by ChooseContactsAdapter and read back by its getChoosedFriendsID; it
     * starts false on every Friend loaded from the database.
     */
    public boolean choosed;
    public int isConsultationMember;
    public int consultationPrice;
    public String consultationRequired;
    public String content;
    public int unReadNum;
    public int roomFlag;
    public String roomCreateUserId;
    /**
     * Held as a long here, unlike ChatMsgEntity's String timeSend.
     */
    public long timeSend;
    public int type;
    public String from;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        // createOrUpdateFriend and addUsers call this; a null owner reaching createOrUpdateFriend
        // becomes the signed-in user.
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        // addUsers overwrites this with the slice's type before inserting.
        this.userType = userType;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupListName() {
        return groupListName;
    }

    public void setGroupListName(String groupListName) {
        this.groupListName = groupListName;
    }

    public void setDepartmentListName(String departmentListName) {
        this.departmentListName = departmentListName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getArea() {
        return area;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getTopNews() {
        return topNews;
    }

    public void setTopNews(int topNews) {
        this.topNews = topNews;
    }

    public int getMessageMasking() {
        return messageMasking;
    }

    public void setMessageMasking(int messageMasking) {
        this.messageMasking = messageMasking;
    }

    public int getDefriend() {
        return defriend;
    }

    public void setDefriend(int defriend) {
        this.defriend = defriend;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getIsReceiveRemind() {
        return isReceiveRemind;
    }

    public void setIsReceiveRemind(int isReceiveRemind) {
        this.isReceiveRemind = isReceiveRemind;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIdentityScope() {
        return identityScope;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFengcheng() {
        return fengcheng;
    }

    public void setFengcheng(String fengcheng) {
        this.fengcheng = fengcheng;
    }

    public User.GroupList[] getGroupList() {
        return groupList;
    }

    public void setGroupList(User.GroupList[] groupList) {
        this.groupList = groupList;
    }

    public Settings getSettings() {
        return settings;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public boolean getChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        // ChooseContactsAdapter flips this on a row tap and then redraws the list.
        this.choosed = choosed;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getConsultationPrice() {
        return consultationPrice;
    }

    public String getConsultationRequired() {
        return consultationRequired;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public String getRoomCreateUserId() {
        return roomCreateUserId;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // type is an in-memory field, separate from the stored userType column.
        this.type = type;
    }

    /** 备注名优先，否则显示姓名 */
    public String getShowName() {
        // An empty or null remark falls back to name: remarkName "" with name "A" gives "A",
        // remarkName "B" gives "B"; the result is null when both are null.
        return remarkName != null && remarkName.length() > 0 ? remarkName : name;
    }
}
