/*
 * Holds one account as Gson parses it from JSON, and passes it between Android components as a
 * Parcelable by writing and reading its fields in one fixed order. Besides plain accessors, it
 * derives quick-view values. The display name is the first non-empty of four name fields. The
 * balance amount and description come from whichever balance slot is typed as currency, with
 * balanceToDisplay as fallback. The hidden flag comes from the status name. Amount strings are
 * parsed to BigDecimal through a helper that turns any parse failure into null.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountItem implements Parcelable {

    /**
     * Compared ignoring case against balanceType1 and balanceType2 to pick which balance slot
     * holds a currency amount, so "CURRENCY" and "currency" both match.
     */
    private final static String CURRENCY = "Currency";

    @SerializedName("accountDesc")
    private String accountDesc;

    @SerializedName("balance1")
    private String balance1;

    @SerializedName("balanceAdditionalDescription1")
    private String balanceAdditionalDescription1;

    @SerializedName("balanceAdditionalDescription2")
    private String balanceAdditionalDescription2;

    @SerializedName("balanceDescription1")
    private String balanceDescription1;

    @SerializedName("balanceDescription2")
    private String balanceDescription2;

    @SerializedName("balanceName1")
    private String balanceName1;

    @SerializedName("balanceName2")
    private String balanceName2;

    @SerializedName("balanceToDisplay")
    private String balanceToDisplay;

    @SerializedName("balanceToDisplayDescription")
    private String balanceToDisplayDescription;

    @SerializedName("balanceType1")
    private String balanceType1;

    @SerializedName("balanceType2")
    private String balanceType2;

    /**
     * Paired with balanceType2 and balanceDescription2; this field has no getter or setter and is
     * reached only through the quick-view methods and the parcel.
     */
    @SerializedName("balance2")
    private String balance2;

    @SerializedName("dataAsOfDate")
    private String dataAsOfDate;

    @SerializedName("displayOrder")
    private int displayOrder;

    @SerializedName("labelToDisplay")
    private String labelToDisplay;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("overviewAccountNumber")
    private String overviewAccountNumber;

    @SerializedName("productName")
    private String productName;

    @SerializedName("productTypeName")
    private String productTypeName;

    @SerializedName("statusShortName")
    private String statusShortName;

    @SerializedName("userDisplayOrder")
    private int userDisplayOrder;

    // Parcelable

    public static final Creator<AccountItem> CREATOR = new Creator<AccountItem>() {
        // Rebuilds an item through the Parcel constructor, so the read order there decides which
        // value lands in which field.
        @Override
        public AccountItem createFromParcel(Parcel in) {
            return new AccountItem(in);
        }

        @Override
        public AccountItem[] newArray(int size) {
            return new AccountItem[size];
        }
    };

    /**
     * balanceDescription2 and balance2 are read last, after userDisplayOrder.
     */
    public AccountItem(Parcel in) {
        // Each read must match the write at the same position in writeToParcel. Parcel values
        // carry no names, so swapping two reads of the same type silently swaps their values, and
        // a type mismatch misreads every later field.
        accountDesc = in.readString();
        balance1 = in.readString();
        balanceAdditionalDescription1 = in.readString();
        balanceAdditionalDescription2 = in.readString();
        // balanceName1 comes before balanceDescription1 here, unlike the declaration order; what
        // matters is that writeToParcel uses the same order.
        balanceName1 = in.readString();
        balanceDescription1 = in.readString();
        balanceName2 = in.readString();
        balanceToDisplay = in.readString();
        balanceToDisplayDescription = in.readString();
        balanceType1 = in.readString();
        balanceType2 = in.readString();
        dataAsOfDate = in.readString();
        displayOrder = in.readInt();
        labelToDisplay = in.readString();
        nickName = in.readString();
        overviewAccountNumber = in.readString();
        productName = in.readString();
        productTypeName = in.readString();
        statusShortName= in.readString();
        userDisplayOrder = in.readInt();
        balanceDescription2 = in.readString();
        balance2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them, so any field added to
     * one must be added at the same position in the other. The flags argument does not affect the
     * output.
     */
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(accountDesc);
        parcel.writeString(balance1);
        parcel.writeString(balanceAdditionalDescription1);
        parcel.writeString(balanceAdditionalDescription2);
        parcel.writeString(balanceName1);
        parcel.writeString(balanceDescription1);
        parcel.writeString(balanceName2);
        parcel.writeString(balanceToDisplay);
        parcel.writeString(balanceToDisplayDescription);
        parcel.writeString(balanceType1);
        parcel.writeString(balanceType2);
        parcel.writeString(dataAsOfDate);
        parcel.writeInt(displayOrder);
        parcel.writeString(labelToDisplay);
        parcel.writeString(nickName);
        parcel.writeString(overviewAccountNumber);
        parcel.writeString(productName);
        parcel.writeString(productTypeName);
        parcel.writeString(statusShortName);
        parcel.writeInt(userDisplayOrder);
        parcel.writeString(balanceDescription2);
        parcel.writeString(balance2);
    }


    // Getters

    public String getAccountDesc() {
        return accountDesc;
    }

    public String getBalance1() {
        return balance1;
    }

    public String getBalanceAdditionalDescription1() {
        return balanceAdditionalDescription1;
    }

    public String getBalanceAdditionalDescription2() {
        return balanceAdditionalDescription2;
    }

    public String getBalanceDescription1() {
        return balanceDescription1;
    }

    public String getBalanceName1() {
        return balanceName1;
    }

    public String getBalanceName2() {
        return balanceName2;
    }

    public String getBalanceToDisplay() {
        return balanceToDisplay;
    }

    public String getBalanceToDisplayDescription() {
        return balanceToDisplayDescription;
    }

    public String getBalanceType1() {
        return balanceType1;
    }

    public String getBalanceType2() {
        return balanceType2;
    }

    public String getDataAsOfDate() {
        return dataAsOfDate;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getLabelToDisplay() {
        return labelToDisplay;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOverviewAccountNumber() {
        return overviewAccountNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public int getUserDisplayOrder() {
        return userDisplayOrder;
    }

    // Setters

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public void setBalance1(String balance1) {
        this.balance1 = balance1;
    }

    public void setBalanceAdditionalDescription1(String balanceAdditionalDescription1) {
        this.balanceAdditionalDescription1 = balanceAdditionalDescription1;
    }

    public void setBalanceAdditionalDescription2(String balanceAdditionalDescription2) {
        this.balanceAdditionalDescription2 = balanceAdditionalDescription2;
    }

    public void setBalanceDescription1(String balanceDescription1) {
        this.balanceDescription1 = balanceDescription1;
    }

    public void setBalanceName1(String balanceName1) {
        this.balanceName1 = balanceName1;
    }

    public void setBalanceName2(String balanceName2) {
        this.balanceName2 = balanceName2;
    }

    public void setBalanceToDisplay(String balanceToDisplay) {
        this.balanceToDisplay = balanceToDisplay;
    }

    public void setBalanceToDisplayDescription(String balanceToDisplayDescription) {
        this.balanceToDisplayDescription = balanceToDisplayDescription;
    }

    public void setBalanceType1(String balanceType1) {
        this.balanceType1 = balanceType1;
    }

    public void setBalanceType2(String balanceType2) {
        this.balanceType2 = balanceType2;
    }

    public void setDataAsOfDate(String dataAsOfDate) {
        this.dataAsOfDate = dataAsOfDate;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLabelToDisplay(String labelToDisplay) {
        this.labelToDisplay = labelToDisplay;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOverviewAccountNumber(String overviewAccountNumber) {
        this.overviewAccountNumber = overviewAccountNumber;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    /**
     * Returns an empty string instead of null so callers can compare or display it without a null
     * check; isHiddenAccount reads the field directly and treats null as not hidden.
     */
    public String getStatusShortName() {
        if (statusShortName == null) {
            return "";
        }
        return statusShortName;
    }

    public void setStatusShortName(String statusShortName) {
        this.statusShortName = statusShortName;
    }

    public void setUserDisplayOrder(int userDisplayOrder) {
        this.userDisplayOrder = userDisplayOrder;
    }

    /**
     * Picks the first of nickName, accountDesc, productName and productTypeName that is neither
     * null nor empty, else "". For example, nickName "" with accountDesc "Checking" yields
     * "Checking" even when productName is also set.
     */
    public String getQVAccountName() {
        return (nickName != null && !nickName.isEmpty()) ? nickName
                : (accountDesc != null && !accountDesc.isEmpty()) ? accountDesc :
                (productName != null && !productName.isEmpty()) ? productName :
                        (productTypeName != null && !productTypeName.isEmpty()) ? productTypeName :
                                "";
    }

    /**
     * Checks slot 1, then slot 2, then balanceToDisplay, and returns the first value that is
     * non-empty and parses; a slot counts only when its type equals CURRENCY ignoring case. For
     * example, balanceType1 "currency" with balance1 "1,200.50" fails to parse because of the
     * comma, so the search falls through to slot 2 or to a balanceToDisplay of "1200.50", giving
     * 1200.50. Returns null when none parses. Each accepted value is parsed twice, once for the
     * null check and once for the result.
     */
    public BigDecimal getQVBalanceAmount() {
        // A null balanceType1 or balanceType2 does not match CURRENCY.
        if (CURRENCY.equalsIgnoreCase(balanceType1)) {
            // The empty check runs before parsing because new BigDecimal("") would throw, and the
            // helper would print a stack trace.
            if (balance1 != null && !balance1.isEmpty() && getBigDecimalOfBalance(balance1) != null)
                return getBigDecimalOfBalance(balance1);
        }

        if (CURRENCY.equalsIgnoreCase(balanceType2)) {
            if (balance2 != null && !balance2.isEmpty() && getBigDecimalOfBalance(balance2) != null)
                return getBigDecimalOfBalance(balance2);
        }

        if (balanceToDisplay != null && !balanceToDisplay.isEmpty() && getBigDecimalOfBalance(balanceToDisplay) != null)
            return getBigDecimalOfBalance(balanceToDisplay);

        return null;
    }

    /**
     * Follows the same slot order as getQVBalanceAmount but only tests that the description is
     * non-empty, not that the slot's amount parses. So with balanceType1 "Currency", balance1
     * "n/a" and balanceDescription1 "Available", the amount comes from a later slot while the
     * description is still "Available".
     */
    public String getQVBalanceDescription() {
        if (CURRENCY.equalsIgnoreCase(balanceType1)) {
            if (balanceDescription1 != null && !balanceDescription1.isEmpty())
                return balanceDescription1;
        }

        if (CURRENCY.equalsIgnoreCase(balanceType2)) {
            if (balanceDescription2 != null && !balanceDescription2.isEmpty())
                return balanceDescription2;
        }

        if (balanceToDisplayDescription != null && !balanceToDisplayDescription.isEmpty())
            return balanceToDisplayDescription;

        return "";
    }

    /**
     * True only when statusShortName equals "HiddenOnHome" or "Hidden" ignoring case; null or any
     * other status, such as "Active", gives false.
     */
    public boolean isHiddenAccount() {
        return statusShortName != null && (statusShortName.equalsIgnoreCase("HiddenOnHome")
                || statusShortName.equalsIgnoreCase("Hidden"));
    }

    /**
     * Catches every exception, so malformed text such as "12.3.4" or a null argument returns null
     * after the stack trace is printed. Callers rely on that null to move on to the next balance
     * slot.
     */
    private BigDecimal getBigDecimalOfBalance(String balanceValStr) {
        try {
            return new BigDecimal(balanceValStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
