package live.value19.bobox.ui

// Maps a row index to the content type of the entry at that index.
internal fun <T> settingsLegalPageItemContentType(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? =
    { index -> contentType(items[index]) }
