package live.value19.bobox.ui

/**
 * Parental controls unlocked state for this app process (no timeout).
 * Cleared when the process exits — false on each cold start.
 */
object ParentalSession {
    /**
     * Callers set this directly, and nothing here resets it except a new process.
     */
    var unlocked: Boolean = false
}
