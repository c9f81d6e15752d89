/*
 * Shows a compliance notice inside a LinearLayout that inflates its layout into itself at
 * construction and fills it on request. showComplianceLayout first gives the layout its rounded
 * border. It then either fills the text, the logo and their accessibility descriptions, or hides
 * the layout.
 */
package com.q2.q2_ui_components.widgets.compliance_notification

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.databinding.ComplianceNotificationBinding
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme

class ComplianceNotification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * attachToParent is true, so the inflated views become children of this view at once.
     */
    private var binding = ComplianceNotificationBinding.inflate(LayoutInflater.from(context), this, true)
    private var appColors: AppColors

    init {
        appColors = Theme.getThemeColors(context)
    }

    fun showComplianceLayout(complianceInfo: String){
        binding.complianceLayout.background = resources.getDrawable(R.drawable.compliance_border_rounded)
        // The match is exact and case-sensitive, so "fdic" goes to the else branch.
        when(complianceInfo){
            "FDIC" -> {
                binding.complianceTextview.text = resources.getString(R.string._t_mob_compliance_fdic)
                binding.complianceTextview.contentDescription = resources.getString(R.string._t_mob_compliance_fdic)
                binding.complianceLogo.setImageResource(R.drawable.fdic_logo)
                binding.complianceLogo.contentDescription = "FDIC LOGO"
            }
            else -> {
                binding.complianceLayout.visibility = View.GONE
            }
        }
    }
}
