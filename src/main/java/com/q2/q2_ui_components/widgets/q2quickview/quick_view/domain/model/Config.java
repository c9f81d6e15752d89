/*
 * Mutable holder for Quick View settings, namely header, footer and acceptance texts, a list of
 * account ids and a maximum account count. Nothing is validated, so maxAccounts is 0 and the text
 * and list fields are null until they are set.
 */
package com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model;

import java.util.ArrayList;

public class Config {
    private String acceptanceText;
    private ArrayList<Integer> accountIds;
    private String footerText;
    private String headerText;
    private int maxAccounts;

    public String getAcceptanceText() {
        return acceptanceText;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this Config.
     */
    public ArrayList<Integer> getAccountIds() {
        return accountIds;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getMaxAccounts() {
        return maxAccounts;
    }

    public void setAcceptanceText(String acceptanceText) {
        this.acceptanceText = acceptanceText;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setAccountIds(ArrayList<Integer> accountIds) {
        this.accountIds = accountIds;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setMaxAccounts(int maxAccounts) {
        this.maxAccounts = maxAccounts;
    }
}
