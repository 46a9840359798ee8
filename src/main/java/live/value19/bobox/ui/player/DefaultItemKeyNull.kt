package live.value19.bobox.ui.player

// Default content type – null for every item
val DefaultItemKeyNull: (Any?) -> Any? = { null }
