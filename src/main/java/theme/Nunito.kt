package theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.q2.q2_ui_components_v2.R

/**
 * The components' own family, used when the theme names no font: the two weights [Typography] uses.
 */
fun Nunito() = FontFamily(
    Font(R.font.nunito_regular, FontWeight.Normal),
    Font(R.font.nunito_bold, FontWeight.Bold),
)
