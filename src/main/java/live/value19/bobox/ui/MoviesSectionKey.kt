package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/** Item key for the movie list: resolves [key] for the movie at a position. */
internal class MoviesSectionKey(private val key: (StreamEntity) -> Any, private val items: List<StreamEntity>) :
    (Int) -> Any {
    /**
     * key must give distinct values for distinct movies, because lazy lists reject duplicate keys.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
