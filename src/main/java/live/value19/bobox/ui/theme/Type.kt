/*
 * Builds the typography that BobOxPlayerTheme passes to MaterialTheme: two font families from
 * bundled font resources, and a Typography whose fifteen styles are split between those families.
 * Poppins maps four separate files to weights, while Inter maps one variable file to four weights.
 * Every style sets family, weight, size, letter spacing and line height, so none of these five
 * properties falls back to Material's defaults.
 */
package live.value19.bobox.ui.theme

import live.value19.bobox.R
import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each entry pairs one font file with one of the weights Normal to Bold, and Typography uses only
 * these four. The first nine styles there take this family, the last six InterFamily.
 */
val PoppinsFamily: FontFamily = FontFamily(
        Font(R.font.poppins_regular, FontWeight.Normal),
        Font(R.font.poppins_medium, FontWeight.Medium),
        Font(R.font.poppins_semibold, FontWeight.SemiBold),
        Font(R.font.poppins_bold, FontWeight.Bold),
    )

/**
 * All four entries point at inter_variable and differ only in the paired weight, so removing
 * that file affects every Inter style.
 */
val InterFamily: FontFamily = FontFamily(
        Font(R.font.inter_variable, FontWeight.Normal),
        Font(R.font.inter_variable, FontWeight.Medium),
        Font(R.font.inter_variable, FontWeight.SemiBold),
        Font(R.font.inter_variable, FontWeight.Bold),
    )

/**
 * Arguments are positional and follow Typography's constructor order: display, headline, title,
 * body and label, each running Large, Medium, Small. Moving a line therefore moves its style into
 * another role. For example, the fourth, 32.sp SemiBold Poppins, fills headlineLarge, and the
 * tenth, 15.sp Normal Inter, fills bodyLarge. Each line height is larger than its size, from 64
 * for 57 down to 15 for 11. The Inter label styles at 13, 12 and 11 carry the widest letter
 * spacing, from 0.8 to 1.0.
 */
val Typography: Typography = Typography(
        TextStyle(fontSize = 57.sp, fontWeight = FontWeight.Bold, fontFamily = PoppinsFamily, letterSpacing = -0.5.sp, lineHeight = 64.sp),
        TextStyle(fontSize = 45.sp, fontWeight = FontWeight.Bold, fontFamily = PoppinsFamily, letterSpacing = -0.5.sp, lineHeight = 52.sp),
        TextStyle(fontSize = 36.sp, fontWeight = FontWeight.SemiBold, fontFamily = PoppinsFamily, letterSpacing = -0.25.sp, lineHeight = 44.sp),
        TextStyle(fontSize = 32.sp, fontWeight = FontWeight.SemiBold, fontFamily = PoppinsFamily, letterSpacing = -0.25.sp, lineHeight = 40.sp),
        TextStyle(fontSize = 28.sp, fontWeight = FontWeight.SemiBold, fontFamily = PoppinsFamily, letterSpacing = -0.25.sp, lineHeight = 36.sp),
        TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, fontFamily = PoppinsFamily, letterSpacing = 0.sp, lineHeight = 32.sp),
        TextStyle(fontSize = 22.sp, fontWeight = FontWeight.SemiBold, fontFamily = PoppinsFamily, letterSpacing = 0.sp, lineHeight = 30.sp),
        TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = PoppinsFamily, letterSpacing = 0.1.sp, lineHeight = 22.sp),
        TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = PoppinsFamily, letterSpacing = 0.1.sp, lineHeight = 20.sp),
        TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = InterFamily, letterSpacing = 0.3.sp, lineHeight = 23.sp),
        TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal, fontFamily = InterFamily, letterSpacing = 0.2.sp, lineHeight = 20.sp),
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = InterFamily, letterSpacing = 0.3.sp, lineHeight = 18.sp),
        TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = InterFamily, letterSpacing = 0.8.sp, lineHeight = 18.sp),
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = InterFamily, letterSpacing = 0.8.sp, lineHeight = 16.sp),
        TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = InterFamily, letterSpacing = 1.0.sp, lineHeight = 15.sp),
    )
