// Stand-in for the crash-reporting service (a hosted service that can't be had here): it only
// keeps the custom keys the app sets, in memory, and reports nothing anywhere.
package stubs

class CrashReporter private constructor() {
    private val keys = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun setCustomKey(key: String, value: String) {
        keys[key] = value
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
