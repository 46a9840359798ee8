package live.value19.bobox.ui

// Content type used for every grid cell when none is given.
internal val settingsBrowseGridDefaultContentType: (Any?) -> Nothing? = { null }
