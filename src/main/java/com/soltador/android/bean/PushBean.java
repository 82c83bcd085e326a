/*
 * Realm-stored record of one push notification: account, ids, type, order number, text, creation
 * time, and read and approve flags.
 */
package com.soltador.android.bean;

import io.realm.RealmObject;
import io.realm.annotations.Index;

/**
 * 推送信息保存
 */
public class PushBean extends RealmObject{
    public String accountId;
    public String cid;
    @Index
    public String type;
    @Index
    public String orderNo;
    public String message;
    @Index
    public long addDate;
    public boolean isRead;
    public boolean isapprove;

    /**
     * Realm needs this public no-argument constructor. It leaves every string empty rather than
     * null and both flags false, so callers can compare fields without null checks.
     */
    public PushBean() {
        this.accountId = "";
        this.cid = "";
        this.type = "";
        this.orderNo = "";
        this.message = "";
        // Creation time in milliseconds since the epoch, fixed when the object is built unless
        // setAddDate later changes it.
        this.addDate = System.currentTimeMillis();
        this.isRead = false;
        this.isapprove = false;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isIsapprove() {
        return isapprove;
    }

    public void setIsapprove(boolean isapprove) {
        this.isapprove = isapprove;
    }
}
