package live.value19.bobox.ui.viewmodel

/**
 * With access order, each get refreshes an entry, so at most three recently used services stay.
 */
internal class IptvViewModelStalkerServiceCache : java.util.LinkedHashMap<kotlin.String, live.value19.bobox.data.api.StalkerApiService>(
    4, 0.75f, true
) {
    override fun removeEldestEntry(eldest: kotlin.collections.MutableMap.MutableEntry<kotlin.String, live.value19.bobox.data.api.StalkerApiService>?): kotlin.Boolean {
        return size > 3
}
}
