package live.value19.bobox.ui

// Maps a row index to the key of the entry at that index.
internal fun <T> settingsLegalPageItemKey(key: (T) -> Any, items: List<T>): (Int) -> Any =
    { index -> key(items[index]) }
