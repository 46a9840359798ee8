package live.value19.bobox.ui

// Content type used for every legal row when none is given.
internal val settingsLegalPageDefaultContentType: (Any?) -> Nothing? = { null }
