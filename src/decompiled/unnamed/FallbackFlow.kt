/*
 * Packs several flow operators into one Flow class and picks the behaviour from kind each time
 * collect runs. Depending on the branch, payload and source hold an upstream flow, a lambda, an
 * array of flows, a mapper or a string array. Nothing checks at construction that the arguments
 * fit the kind, so a mismatch shows up only as a cast error during collection. Kinds 0 to 3 wrap
 * an upstream flow with a start action, an error handler, a retry loop or an abortable collection.
 * Kinds 4 and 5 combine several flows, and any other kind wraps the collector.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow operator whose behaviour is chosen by [kind]; [payload] and [source] hold the
 * operator's arguments.
 */
class FallbackFlow(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val source: Any?
) : Flow<Any?> {

    /**
     * Lets the upstream flow be given first; it is stored as source.
     */
    constructor(flow: Flow<*>, payload: Any?, kind: Int) : this(kind, payload, flow)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                // Runs the start action before the upstream flow is collected
                val safeCollector = SafeCollector(collector, coroutineContext)
                // The finally block releases the safe collector even when the start action throws,
                // and it does so before the upstream is collected.
                try {
                    (payload as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
                (source as Flow<Any?>).collect(collector)
            }
            1 -> {
                // Hands an exception thrown upstream to the handler
                val error = (source as Flow<Any?>).catchImpl(collector) ?: return
                (payload as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(collector, error)
            }
            2 -> {
                // Collects the upstream flow again while the predicate allows a retry
                var attempt = 0L
                while (true) {
                    // A null result means the upstream finished without an error, which ends the
                    // loop; otherwise the upstream is collected again from the start.
                    val cause = (source as Flow<Any?>).catchImpl(collector) ?: return
                    val predicate = payload as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                    // The attempt count starts at zero, so the first failure is passed 0 and the
                    // second is passed 1; a false answer rethrows that cause.
                    if (!predicate(collector, cause, attempt)) {
                        throw cause
                    }
                    attempt++
                }
            }
            3 -> {
                // Collects until the collector aborts the flow
                val upstream = payload as FallbackFlow
                val operatorCollector = OperatorCollector(0, source as suspend (Any?) -> Boolean, collector)
                try {
                    upstream.collect(operatorCollector)
                } catch (e: AbortFlowException) {
                    // Only an abort raised by this branch's own collector is swallowed, and aborts
                    // owned by other collectors keep propagating.
                    if (e.owner !== operatorCollector) {
                        throw e
                    }
                    // Even after an expected abort, this still throws if the coroutine has been
                    // cancelled.
                    coroutineContext.ensureActive()
                }
            }
            // Kinds 4 and 5 differ only in the arity of the transform (three or four arguments)
            // and in the int passed to CombineTransform.
            4 -> collector.combineInternal(
                payload as Array<Flow<Any?>>,
                ArrayFactory.INSTANCE,
                CombineTransform(null, source as suspend (Any?, Any?, Any?) -> Any?, 1)
            )
            5 -> collector.combineInternal(
                payload as Array<Flow<Any?>>,
                ArrayFactory.INSTANCE,
                CombineTransform(null, source as suspend (Any?, Any?, Any?, Any?) -> Any?, 2)
            )
            6 -> (source as Flow<Any?>).collect(OperatorCollector(collector, payload as ValueMapper, 4))
            else -> (source as Flow<Any?>).collect(OperatorCollector(collector, payload as Array<String>, 5))
        }
    }
}
