package live.value19.bobox.ui

// Maps a row index to the key of the feature at that index.
internal fun <T> settingsAboutPageItemKey(key: (T) -> Any, items: List<T>): (Int) -> Any =
    { index -> key(items[index]) }
