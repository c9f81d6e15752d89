/*
 * Data holder for one Quick View account row. It can be passed between Android components through
 * a Parcel and also serialized to JSON by the repository's cache. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back strictly in
 * sequence.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Account implements Parcelable, Serializable {
    private String accountDesc;
    private String accountNumber;
    private BigDecimal balance;
    private String balanceDescription;
    private String balanceType;
    private Date asOfDate;
    /**
     * Defaults to 0 until it is set.
     */
    private int displayOrder;

    public Account() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountDesc() {
        return accountDesc;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Date getAsOfDate() {
        return asOfDate;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getBalanceDescription() {
        return balanceDescription;
    }

    public String getBalanceType() {
        return balanceType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAsOfDate(Date qvAsOfDate) {
        this.asOfDate = qvAsOfDate;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setBalanceDescription(String balanceDescription) {
        this.balanceDescription = balanceDescription;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountDesc);
        dest.writeString(this.accountNumber);
        // Parcel has no BigDecimal method, so the balance is written as a serializable value,
        // which also allows null.
        dest.writeSerializable(this.balance);
        dest.writeString(this.balanceDescription);
        dest.writeString(this.balanceType);
        // asOfDate may be null here. The repository can set it to null when date parsing
        // fails, so it is written as a serializable value that allows null.
        dest.writeSerializable(this.asOfDate);
        dest.writeInt(this.displayOrder);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field requires
     * matching changes in both places.
     */
    public Account(Parcel in) {
        this.accountDesc = in.readString();
        this.accountNumber = in.readString();
        this.balance = (BigDecimal) in.readSerializable();
        this.balanceDescription = in.readString();
        this.balanceType = in.readString();
        // The date is read back as a serializable value, which keeps the exact instant or null.
        this.asOfDate = (Date) in.readSerializable();
        this.displayOrder = in.readInt();
    }

    /**
     * Android uses this to rebuild Account objects and arrays from a Parcel. It is declared with
     * the raw Creator type.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
