package live.value19.bobox.ui.viewmodel

/** Four values packed in argument order, destructured by the stream flows. */
data class Quad<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
