/*
 * Carries one stream's listing fields, each nullable so any may be absent.
 */
package live.value19.bobox.data.api

/**
 * The last three fields default to null when omitted.
 */
data class XtreamStream(
    val num: Int?,
    val name: String?,
    val stream_id: Int?,
    val stream_icon: String?,
    val category_id: String?,
    val rating: String?,
    val release_date: String?,
    val container_extension: String?,
    val tv_archive: Any? = null,
    val tv_archive_duration: Any? = null,
    val epg_channel_id: String? = null
)
