/*
 * Holds three on/off push category flags (account alerts, sec alerts and sac) and compares two
 * instances by those flags alone. Every flag starts false unless the constructor is given values,
 * and the setters change the flags in place.
 */
package com.app.q2.modules.push.q2_push_service.data.model;

import androidx.annotation.Nullable;

public class Q2PushCategories
{
    private boolean accountAlertsEnabled;
    private boolean secAlertsEnabled;
    private boolean sacEnabled;

    public Q2PushCategories()
    {
        this(false, false, false);
    }

    public Q2PushCategories(boolean accountAlertsEnabled, boolean secAlertsEnabled, boolean sacEnabled)
    {
        this.accountAlertsEnabled = accountAlertsEnabled;
        this.secAlertsEnabled = secAlertsEnabled;
        this.sacEnabled = sacEnabled;
    }

    @Override
    public boolean equals(@Nullable Object object)
    {
        if(object == this)
        {
            return true;
        }
        else if(object instanceof Q2PushCategories)
        {
            // Equal only when all three flags match; for example (true, false, false) and (true,
            // false, true) differ on sac, so this returns false.
            return  ((Q2PushCategories) object).isSacEnabled() == this.isSacEnabled() && ((Q2PushCategories) object).isSecAlertsEnabled() == this.isSecAlertsEnabled() && ((Q2PushCategories) object).isAccountAlertsEnabled() == this.isAccountAlertsEnabled();
        }
        // Reached for null and for any object that is not a Q2PushCategories.
        return false;
    }

    public boolean isAccountAlertsEnabled() {return accountAlertsEnabled;}
    public boolean isSacEnabled() {return sacEnabled;}
    public boolean isSecAlertsEnabled() {return secAlertsEnabled;}

    public void setAccountAlertsEnabled(boolean accountAlertsEnabled) {this.accountAlertsEnabled = accountAlertsEnabled;}
    public void setSacEnabled(boolean sacEnabled) {this.sacEnabled = sacEnabled;}
    public void setSecAlertsEnabled(boolean secAlertsEnabled) {this.secAlertsEnabled = secAlertsEnabled;}
}
