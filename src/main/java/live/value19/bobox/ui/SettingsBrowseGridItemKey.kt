package live.value19.bobox.ui

// Maps a cell index to the key of the stream at that index.
internal fun <T> settingsBrowseGridItemKey(key: (T) -> Any, items: List<T>): (Int) -> Any =
    { index -> key(items[index]) }
