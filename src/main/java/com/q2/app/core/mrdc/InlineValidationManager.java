package com.q2.app.core.mrdc;

import android.content.Context;

import com.q2.app.core.R;
import com.q2.app.ws.models.RdcConfigurationEntity;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Checks a deposit amount against the limits of the deposit configuration before it is sent.
 */
class InlineValidationManager {
    /**
     * Limits are always shown in US dollars, whatever the device locale.
     */
    private static final NumberFormat CURRENCY = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
    private final RdcConfigurationEntity config;

    InlineValidationManager(RdcConfigurationEntity config) {
        this.config = config;
    }

    /**
     * "" when the amount is within every limit the configuration gives; otherwise the first limit
     * that it passes, with the limit's amount. Limits left empty are not checked.
     */
    String getInlineValidationMessage(Context context, double amount) {
        // An item limit of zero or less means no item limit is set.
        if (config.ItemAmt > 0 && amount > config.ItemAmt) {
            return context.getString(R.string._t_mob_rdc_limit_rem_amount_item) + " " + CURRENCY.format(config.ItemAmt);
        }
        // Checked in this order, so when several limits are passed the calendar-day one is
        // reported before the daily, weekly and monthly ones.
        String[] limits = {config.CalDailyAmtRemain, config.DailyAmtRemain, config.WeeklyAmtRemain, config.MonthlyAmtRemain};
        int[] labels = {R.string._t_mob_rdc_limit_rem_amount_cal_day, R.string._t_mob_rdc_limit_rem_amount_day,
                R.string._t_mob_rdc_limit_rem_amount_week, R.string._t_mob_rdc_limit_rem_amount_month};
        for (int i = 0; i < limits.length; i++) {
            // An amount equal to a limit passes. A limit that is not a number throws
            // NumberFormatException. Example: 150 against a daily "100" gives the daily label plus
            // " $100.00".
            if (limits[i] != null && !limits[i].isEmpty() && amount > Double.parseDouble(limits[i])) {
                return context.getString(labels[i]) + " " + CURRENCY.format(Double.parseDouble(limits[i]));
            }
        }
        return "";
    }
}
