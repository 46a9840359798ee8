package live.value19.bobox.ui.player

// Default content type – null for every item
val ChannelNullContentType: (Any?) -> Any? = { null }
