package live.value19.bobox.ui

/**
 * Default content type for the TvLauncherHome recently played items: none.
 */
internal object TvLauncherRecentlyPlayedNullContentType : Function1<Any?, Nothing?> {

    /**
     * Every item gets a null content type, so all items share one.
     */
    override fun invoke(item: Any?): Nothing? = null
}
