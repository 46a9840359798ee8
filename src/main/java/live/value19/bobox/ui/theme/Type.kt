package live.value19.bobox.ui.theme

import live.value19.bobox.R
import unnamed.d71
import unnamed.e81
import unnamed.g94
import unnamed.h71
import unnamed.o24
import unnamed.t24
import unnamed.wh0

/**
 * Each entry pairs one font file with one of e81.t to e81.w, and Typography uses only these four.
 * The first nine styles there take this family, the last six InterFamily, and both are cast to
 * h71.
 */
val PoppinsFamily: d71 = h71(
        arrayOf(
            wh0.e(R.font.poppins_regular, e81.t),
            wh0.e(R.font.poppins_medium, e81.u),
            wh0.e(R.font.poppins_semibold, e81.v),
            wh0.e(R.font.poppins_bold, e81.w),
        ).asList(),
    )

/**
 * All four entries point at inter_variable and differ only in the paired e81 value, so removing
 * that file affects every Inter style.
 */
val InterFamily: d71 = h71(
        arrayOf(
            wh0.e(R.font.inter_variable, e81.t),
            wh0.e(R.font.inter_variable, e81.u),
            wh0.e(R.font.inter_variable, e81.v),
            wh0.e(R.font.inter_variable, e81.w),
        ).asList(),
    )

// Each style: color, font size, weight, family, letter spacing, unused slot, line height,
// then the mask of parameters left at their defaults.
val Typography: g94 = g94(
        o24(0L, t24.c(57), e81.w, PoppinsFamily as h71, t24.b(-0.5), 0, t24.c(64), 16645977),
        o24(0L, t24.c(45), e81.w, PoppinsFamily as h71, t24.b(-0.5), 0, t24.c(52), 16645977),
        o24(0L, t24.c(36), e81.v, PoppinsFamily as h71, t24.b(-0.25), 0, t24.c(44), 16645977),
        o24(0L, t24.c(32), e81.v, PoppinsFamily as h71, t24.b(-0.25), 0, t24.c(40), 16645977),
        o24(0L, t24.c(28), e81.v, PoppinsFamily as h71, t24.b(-0.25), 0, t24.c(36), 16645977),
        o24(0L, t24.c(24), e81.v, PoppinsFamily as h71, t24.c(0), 0, t24.c(32), 16645977),
        o24(0L, t24.c(22), e81.v, PoppinsFamily as h71, t24.c(0), 0, t24.c(30), 16645977),
        o24(0L, t24.c(15), e81.v, PoppinsFamily as h71, t24.b(0.1), 0, t24.c(22), 16645977),
        o24(0L, t24.c(13), e81.u, PoppinsFamily as h71, t24.b(0.1), 0, t24.c(20), 16645977),
        o24(0L, t24.c(15), e81.t, InterFamily as h71, t24.b(0.3), 0, t24.c(23), 16645977),
        o24(0L, t24.c(13), e81.t, InterFamily as h71, t24.b(0.2), 0, t24.c(20), 16645977),
        o24(0L, t24.c(12), e81.t, InterFamily as h71, t24.b(0.3), 0, t24.c(18), 16645977),
        o24(0L, t24.c(13), e81.v, InterFamily as h71, t24.b(0.8), 0, t24.c(18), 16645977),
        o24(0L, t24.c(12), e81.v, InterFamily as h71, t24.b(0.8), 0, t24.c(16), 16645977),
        o24(0L, t24.c(11), e81.u, InterFamily as h71, t24.b(1.0), 0, t24.c(15), 16645977),
    )
