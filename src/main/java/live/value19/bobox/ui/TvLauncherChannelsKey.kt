/*
 * Turns a per-item key function into a per-index one by first reading the channel at that index.
 */
package live.value19.bobox.ui

class TvLauncherChannelsKey(
    private val key: (Any?) -> Any?,
    private val channels: List<live.value19.bobox.data.db.StreamEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(channels[index])
}
