/*
 * Suspends a caller until its block runs with a frame time, using one of two strategies fixed by
 * the constructor. Mode 0 either adds the callback to the FrameState's shared batch when both use
 * the same Choreographer, or posts it directly otherwise. Mode 1 parks callers in a WaiterQueue
 * while it is unavailable, then forwards to the wrapped FrameWaiter.
 */
package unnamed

import android.view.Choreographer
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Mode 0 runs the frame block on a Choreographer callback; mode 1 waits until the queue is open, then delegates to the wrapped waiter
class FrameMutexContext : FrameWaiter {
    /**
     * Both target and state are cast back in withFrame according to mode, so each constructor must
     * set all three together.
     */
    val mode: Int; val target: Any?; val state: Any?
    constructor(choreographer: Choreographer, frameState: FrameState) {
        mode = 0; target = choreographer; state = frameState
    }
    constructor(waiter: FrameWaiter) {
        mode = 1; target = waiter; state = WaiterQueue()
    }
    override suspend fun <R> withFrame(block: (Long) -> R): R = if(mode == 0) {
        val frameState = state as FrameState; val choreographer = target as Choreographer; suspendCancellableCoroutine { cont ->
            val cb = Choreographer.FrameCallback { time -> cont.resume(block(time)) }
            if(frameState.choreographer == choreographer) {
                synchronized(frameState.lock) {
                    // Only the add that finds scheduled false posts the shared callback; later
                    // adds join that pending frame.
                    frameState.callbacks.add(cb); if(!frameState.scheduled) {
                        frameState.scheduled = true; frameState.choreographer.postFrameCallback(frameState.frameCallback)
                    }
                }; cont.invokeOnCancellation { synchronized(frameState.lock) { frameState.callbacks.remove(cb) } }
            } else {
                // With a different Choreographer the callback is posted on its own, and cancelling
                // removes it so block never runs.
                choreographer.postFrameCallback(cb); cont.invokeOnCancellation { choreographer.removeFrameCallback(cb) }
            }
        }
    } else {
        // If the queue is already available, the caller skips suspension and delegates
        // immediately.
        val waiterQueue = state as WaiterQueue; if(!synchronized(waiterQueue.lock) { waiterQueue.available }) {
            suspendCancellableCoroutine<Unit> { cont ->
                synchronized(waiterQueue.lock) { waiterQueue.waiters.add(cont) }
                cont.invokeOnCancellation { synchronized(waiterQueue.lock) { waiterQueue.waiters.remove(cont) } }
            }
        }; (target as FrameWaiter).withFrame(block)
    }
}
