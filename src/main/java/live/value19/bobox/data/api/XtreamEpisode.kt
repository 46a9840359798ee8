package live.value19.bobox.data.api

/** One episode from get_series_info; plays from /series/{user}/{pass}/{id}.{containerExtension}. */
data class XtreamEpisode(
    val id: String,
    val title: String,
    val containerExtension: String,
    val episodeNum: Int,
    val season: Int
)
