/*
 * Carries one series' listing fields; each is nullable and may be absent.
 */
package live.value19.bobox.data.api

data class XtreamSeries(
    val name: String?,
    val series_id: Int?,
    val cover: String?,
    val category_id: String?,
    val rating: String?,
    val release_date: String?
)
