/*
 * Mutable holder the game fills with setters before passing it to pay; every field is a String and
 * starts out null. The Parcel constructor reads the eleven fields in the same alphabetical order
 * writeToParcel writes them. That matching order is all the round trip depends on.
 */
package com.belvanix.migamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment the game asks for through BelvaNix.pay. Parcelable, because the pay screens pass it in
 * Bundles.
 */
public class PaymentInfo implements Parcelable {
    private String cpBillNo;
    private String extraInfo;
    private String notifyUrl;
    /**
     * Kept as text and never parsed or checked here, so its format is whatever the caller sets.
     */
    private String orderAmount;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String subject;
    private String subjectId;
    private String uid;

    /**
     * All fields stay null until set; nothing here checks that required fields are filled.
     */
    public PaymentInfo() {
    }

    /**
     * Reads eleven strings, cpBillNo through uid, mirroring writeToParcel one for one.
     */
    protected PaymentInfo(Parcel in) {
        cpBillNo = in.readString();
        extraInfo = in.readString();
        notifyUrl = in.readString();
        orderAmount = in.readString();
        roleId = in.readString();
        roleLevel = in.readString();
        roleName = in.readString();
        serverId = in.readString();
        subject = in.readString();
        subjectId = in.readString();
        uid = in.readString();
    }

    /**
     * Parcelable needs a public static CREATOR field to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: if extraInfo were left out here, the reader would put notifyUrl into
        // extraInfo and shift every later field by one.
        dest.writeString(cpBillNo);
        dest.writeString(extraInfo);
        dest.writeString(notifyUrl);
        dest.writeString(orderAmount);
        dest.writeString(roleId);
        dest.writeString(roleLevel);
        dest.writeString(roleName);
        dest.writeString(serverId);
        dest.writeString(subject);
        dest.writeString(subjectId);
        dest.writeString(uid);
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The setters return nothing, so calls cannot be chained.
     */
    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
