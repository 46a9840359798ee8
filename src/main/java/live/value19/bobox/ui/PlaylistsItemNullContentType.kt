/*
 * Ignores its argument and always returns null, so every playlist item gets the same content type.
 */
package live.value19.bobox.ui

object PlaylistsItemNullContentType : (Any?) -> Any? {
        override fun invoke(item: Any?): Any? {
            return null
        }
    }
