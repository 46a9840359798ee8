package live.value19.bobox.ui

// Content type used for every feature row when none is given.
internal val settingsAboutPageDefaultContentType: (Any?) -> Nothing? = { null }
