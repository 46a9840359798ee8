/*
 * Combines a listenable BaseFuture with a ScheduledFuture. The result, completion state,
 * cancellation state and listeners come from the delegate future, while the delay and the ordering
 * come from the scheduled one. cancel always acts on the delegate first and touches the scheduled
 * task only after that succeeds.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ScheduledListenableFuture extends ForwardingBase
    implements ScheduledFuture, ListenableFuture, Future
{

    public final BaseFuture delegateFuture;
    public final ScheduledFuture scheduled;

    public ScheduledListenableFuture(BaseFuture basefuture, ScheduledFuture scheduledfuture)
    {
        delegateFuture = basefuture;
        scheduled = scheduledfuture;
    }

    /**
     * Cancels only the delegate future; cancel builds on this step.
     */
    public final boolean cancelFuture(boolean flag)
    {
        return delegateFuture.cancel(flag);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor)
    {
        delegateFuture.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean flag)
    {
        // When the delegate refuses, because it is already done or cancelled, the scheduled task
        // is left alone and the result is false.
        if(cancelFuture(flag))
        {
            scheduled.cancel(flag);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final int compareTo(Object obj)
    {
        // Ordering follows the scheduled future's delay, and an argument that is not a Delayed
        // throws ClassCastException.
        return scheduled.compareTo((Delayed)obj);
    }

    @Override
    public final Object delegate()
    {
        // ForwardingBase forwards to the delegate future, not to the scheduled one.
        return delegateFuture;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException
    {
        return delegateFuture.get();
    }

    @Override
    public final long getDelay(TimeUnit timeunit)
    {
        return scheduled.getDelay(timeunit);
    }

    @Override
    public final boolean isCancelled()
    {
        return delegateFuture.isCancelled();
    }

    @Override
    public final boolean isDone()
    {
        return delegateFuture.isDone();
    }

    @Override
    public final Object get(long l, TimeUnit timeunit) throws InterruptedException, ExecutionException, TimeoutException
    {
        return delegateFuture.get(l, timeunit);
    }
}
