package live.value19.bobox.ui.player

// Lambda wrapper – captures key and items to produce the key for an index
fun ItemKeyLambda(
    key: (Any?) -> Any,
    items: List<Any>
): (Int) -> Any {
    // Looks the item up on each call, so idx must be valid for items.
    return { idx -> key(items[idx]) }
}
