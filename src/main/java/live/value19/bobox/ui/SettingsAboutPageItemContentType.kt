package live.value19.bobox.ui

// Maps a row index to the content type of the feature at that index.
internal fun <T> settingsAboutPageItemContentType(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? =
    { index -> contentType(items[index]) }
