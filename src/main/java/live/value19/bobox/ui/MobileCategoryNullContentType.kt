package live.value19.bobox.ui

/** Default content type for the mobile category list: always null. */
internal object MobileCategoryNullContentType : kotlin.jvm.internal.Lambda<Nothing?>(1),
    kotlin.jvm.functions.Function1<Any?, Nothing?> {
    /**
     * This ignores its argument and returns null, so every item shares one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
