/*
 * Stores the counter's next number in holder, sends value to the sink, and then posts a StateEvent
 * only when it is set.
 */
package unnamed

class StateUpdater(private val holder: IntHolder, private val provider: StateProvider, private val value: Any?, private val it: Boolean) {
    suspend fun update(sink: ValueSink) {
        this.holder.number = this.provider.counter().next()
        sink.send(this.value)
        if (this.it) {
            this.provider.events.post(StateEvent(this.value.hashCode(), this.holder.number, this.value))
        }
    }
}
