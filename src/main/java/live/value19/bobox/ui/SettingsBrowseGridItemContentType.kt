package live.value19.bobox.ui

// Maps a cell index to the content type of the stream at that index.
internal fun <T> settingsBrowseGridItemContentType(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? =
    { index -> contentType(items[index]) }
