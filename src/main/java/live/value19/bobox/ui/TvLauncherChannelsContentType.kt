/*
 * Turns a per-item content-type function into a per-index one by first reading the channel at that
 * index.
 */
package live.value19.bobox.ui

class TvLauncherChannelsContentType(
    private val contentType: (Any?) -> Any?,
    private val channels: List<live.value19.bobox.data.db.StreamEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(channels[index])
}
