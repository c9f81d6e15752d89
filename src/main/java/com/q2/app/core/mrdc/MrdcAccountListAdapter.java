package com.q2.app.core.mrdc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2TextView;
import com.q2.app.ws.models.RdcAccountEntity;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Q2FontFamily;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;

import java.util.ArrayList;

/**
 * The adapter for MRDC account list
 */
public class MrdcAccountListAdapter extends ArrayAdapter<RdcAccountEntity>
{
    private Context context;

    private ArrayList<RdcAccountEntity> data = null;

    private RdcAccountEntity selectedAccount;

    private AppColors colors;

    private ItemHolder selectedAccountHolder;

    public MrdcAccountListAdapter (Context context, ArrayList<RdcAccountEntity> data, RdcAccountEntity selectedAccount)
    {
        super(context, 0, data);

        this.context = context;
        this.data = data;
        this.selectedAccount = selectedAccount;

        colors = Theme.getThemeColors(context);
    }

    /**
     * Generate the display text with following order: 1. Account text 2. Display
     */
    private String generateDisplayText (RdcAccountEntity account)
    {
        // accountText wins over display; both must be non-null here or this throws.
        if (!account.accountText.isEmpty())
        {
            return account.accountText;
        }

        if (!account.display.isEmpty())
        {
            return account.display;
        }

        return "";
    }

    /**
     * Extract the last four numbers of the account number
     */
    private String getLastFourDigitsOfAccountNumber (RdcAccountEntity account)
    {
        String accountNumber = account.accountNumber;

        // If there is a dash in the account, take the digits after that, else take the last 4 digits
        if (accountNumber.contains("-"))
        {
            // Take the digits after the dash
            accountNumber = accountNumber.substring(account.accountNumber.lastIndexOf("-") + 1).trim();

            // If we have more than 4 digits after the dash, take the first 4
            if (accountNumber.length() > 3)
            {
                // More than three characters after the last dash means at least four, so this
                // keeps the first four, e.g. "12-345678" becomes "3456".
                accountNumber = accountNumber.substring(0, 4);
            }
        }
        else
        {
            int accountLen = accountNumber.length();
            if (accountLen > 4)
            {
                // Keep only the last four characters, so "123456789" becomes "6789"; shorter
                // numbers are returned whole.
                accountNumber = accountNumber.substring(accountLen - 4);
            }
        }

        return accountNumber;
    }

    /**
     * Check if we have the selected account or not
     */
    private boolean isSelectedAccountAvailable ()
    {
        return selectedAccount != null;
    }

    /**
     * Sets the proper colors from the theme onto the view
     */
    private void setThemeOnView (ItemHolder holder, RdcAccountEntity account)
    {
        themeFonts(holder);

        // Highlight the selected account
        if (isSelectedAccountAvailable() && account.value.equals(selectedAccount.value))
        {
            holder.layout.setBackgroundColor(ColorParser.getColorFromColorString(colors.uuxColorGray13));
        }
        else
        {
            holder.layout.setBackgroundColor(ColorParser.getColorFromColorString(colors.uuxColorBase));
        }

        // Every color is set on each bind because recycled rows keep whatever colors the previous
        // account left on them.
        holder.itemText.setTextColor(ColorParser.getColorFromColorString(colors.overpanelTextColor));
        holder.itemNumber.setTextColor(ColorParser.getColorFromColorString(colors.overpanelTextColor));
        holder.balanceTitle.setTextColor(ColorParser.getColorFromColorString(colors.overpanelTextColor));
        holder.balance.setTextColor(ColorParser.getColorFromColorString(colors.overpanelTextColor));
        holder.bottomBorder.setBackgroundColor(ColorParser.getColorFromColorString(colors.uuxColorGray10));
    }

    /**
     * Set proper fonts from the theme, if one is available
     */
    private void themeFonts(ItemHolder holder) {
        Q2FontFamily font = Theme.getFont(this.context);
        // With no theme font the recycled views keep their current typeface.
        if (font != null) {
            holder.itemText.setTypeface(font.getBold());
            holder.itemNumber.setTypeface(font.getBold());
            holder.balanceTitle.setTypeface(font.getBold());
            holder.balance.setTypeface(font.getRegular());
        }
    }


    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        ItemHolder holder = null;

        if (convertView == null)
        {
            // Inflation goes through the Activity's inflater, so the context passed in must be an
            // Activity or this cast throws.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_mrdc_account_list, parent, false);

            // Get references to our TextViews
            holder = new ItemHolder();

            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.balanceTitle = (Q2TextView) convertView.findViewById(R.id.availableBalanceTitleTextView);
            holder.balance = (Q2TextView) convertView.findViewById(R.id.accountItemBalanceTextView);
            holder.itemText = (Q2TextView) convertView.findViewById(R.id.accountItemTextView);
            holder.itemNumber = (Q2TextView) convertView.findViewById(R.id.accountItemNumberTextView);
            holder.bottomBorder = convertView.findViewById(R.id.accountItemBottomBorder);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) convertView.getTag();
        }

        // Reads the list held by this adapter, which is the same list handed to the superclass.
        RdcAccountEntity account = this.data.get(position);

        setThemeOnView(holder, account);

        // Track the selected account holder so we can clear its selected state if the selected
        // state changes
        if (isSelectedAccountAvailable() && account.value.equals(selectedAccount.value))
        {
            selectedAccountHolder = holder;
        }

        // If we have an alternate account display text, use the top string. Otherwise the account display for the text
        holder.itemText.setText(generateDisplayText(account));
        holder.itemNumber.setText(account.accountNumber);

        // Show available balance if there is one
        if (!account.balanceValue.isEmpty())
        {
            holder.balanceTitle.setVisibility(View.VISIBLE);
            holder.balance.setVisibility(View.VISIBLE);

            holder.balance.setText(account.balanceValue);
        }
        else
        {
            holder.balanceTitle.setVisibility(View.GONE);
            holder.balance.setVisibility(View.GONE);

            // The text is cleared so a recycled row cannot announce an old balance.
            holder.balance.setText("");
        }

        // Announce selected account for Accessibility
        if (isSelectedAccountAvailable() && account.value.equals(selectedAccount.value))
        {
            // State descriptions exist only from API level R, so older versions get the whole row
            // read out as one content description.
            final int sdk_version = Build.VERSION.SDK_INT;
            if(sdk_version>= Build.VERSION_CODES.R) {
                convertView.setStateDescription(context.getString(R.string._t_mob_rdc_accessibility_selected));
            }
            else {
                // Front end code for announcing selected accounts.
                convertView.setContentDescription(context.getString(R.string._t_mob_rdc_accessibility_selected) + ", " + holder.itemText.getText() + ". " + account.accountNumber + ". " + holder.balanceTitle.getText() + ", " + holder.balance.getText());
            }

        }
        return convertView;
    }

    /**
     * Unselect the previously selected account
     */
    public void unselectPreviouslySelectedAccount ()
    {
        if (this.selectedAccountHolder != null)
        {
            // Only the background is reset; the selected account field is left as it was, so the
            // next bind highlights it again.
            this.selectedAccountHolder.layout.setBackgroundColor(ColorParser.getColorFromColorString(colors.uuxColorBase));
        }
    }

    /**
     * Holds the row's views in the view tag so recycled rows skip findViewById.
     */
    public static class ItemHolder
    {
        RelativeLayout layout;
        Q2TextView balanceTitle;
        Q2TextView balance;
        Q2TextView itemText;
        Q2TextView itemNumber;
        View bottomBorder;
    }

}
