/*
 * A single suspend-lambda class that serves seven unrelated coroutine bodies, selected by mode.
 * invoke calls create to build a fresh instance for each call, then runs its invokeSuspend with
 * Unit. create copies the captured value and stores the call's first argument as receiver. Mode 3
 * is the exception: it keeps the playlist given to its constructor as receiver. invokeSuspend runs
 * ResultKt.checkResult, then the body for the mode, and passes any throwable through rethrow so
 * checked exceptions leave without being wrapped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;

import live.value19.bobox.data.api.XtreamClient;
import live.value19.bobox.data.db.PlaylistEntity;

public final class PlaylistSuspendingTask extends SuspendLambdaCore
    implements SuspendFunction2
{
    public final int mode;
    /**
     * Bound at construction, with a type that depends on mode: JobHolder, VersionedEntry,
     * BlockingCall, String, PendingAction, SuspendFunction2 or Set.
     */
    public final Object captured;
    /**
     * The call's first argument, set by create. In mode 3 it is the playlist passed to the
     * constructor.
     */
    public Object receiver;

    public PlaylistSuspendingTask(PlaylistEntity playlistentity, String s1, Continuation continuation)
    {
        super(2, continuation);
        mode = 3;
        receiver = playlistentity;
        captured = s1;
    }

    public PlaylistSuspendingTask(Object obj, Continuation continuation, int i)
    {
        super(2, continuation);
        mode = i;
        captured = obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        PlaylistSuspendingTask task;
        switch(mode)
        {
        case 0:
            task = new PlaylistSuspendingTask((JobHolder)captured, continuation, 0);
            task.receiver = obj;
            return task;
        case 1:
            task = new PlaylistSuspendingTask((VersionedEntry)captured, continuation, 1);
            task.receiver = obj;
            return task;
        case 2:
            task = new PlaylistSuspendingTask((BlockingCall)captured, continuation, 2);
            task.receiver = obj;
            return task;
        case 3:
            // Mode 3 copies its own receiver instead of taking obj, so the CoroutineScope passed
            // to invoke is not kept.
            return new PlaylistSuspendingTask((PlaylistEntity)receiver, (String)captured, continuation);
        case 4:
            task = new PlaylistSuspendingTask((PendingAction)captured, continuation, 4);
            task.receiver = obj;
            return task;
        case 5:
            task = new PlaylistSuspendingTask((SuspendFunction2)captured, continuation, 5);
            task.receiver = obj;
            return task;
        default:
            task = new PlaylistSuspendingTask((Set)captured, continuation, 6);
            task.receiver = obj;
            return task;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        Unit unit = Unit.INSTANCE;
        switch(mode)
        {
        case 0:
            // Each call runs on a new instance, so the task that invoke is called on holds no
            // per-call state.
            return ((PlaylistSuspendingTask)create((CoroutineScope)obj, (Continuation)obj1)).invokeSuspend(unit);
        case 1:
            return ((PlaylistSuspendingTask)create((VersionedEntry)obj, (Continuation)obj1)).invokeSuspend(unit);
        case 2:
            return ((PlaylistSuspendingTask)create((CoroutineScope)obj, (Continuation)obj1)).invokeSuspend(unit);
        case 3:
            return ((PlaylistSuspendingTask)create((CoroutineScope)obj, (Continuation)obj1)).invokeSuspend(unit);
        case 4:
            ((PlaylistSuspendingTask)create((CoroutineScope)obj, (Continuation)obj1)).invokeSuspend(unit);
            throw null;
        case 5:
            return ((PlaylistSuspendingTask)create((CoroutineScope)obj, (Continuation)obj1)).invokeSuspend(unit);
        default:
            return ((PlaylistSuspendingTask)create((KeyedStore)obj, (Continuation)obj1)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        try
        {
            boolean result = false;
            switch(mode)
            {
            case 0:
                {
                    ResultKt.checkResult(obj);
                    CoroutineScope scope = (CoroutineScope)receiver;
                    JobHolder holder = (JobHolder)captured;
                    // The holder's current handle is swapped out for null before the launch, and
                    // the previous handle is passed into the new coroutine's block.
                    JobHandle previous = (JobHandle)holder.current.getAndSet(null);
                    AtomicReference reference = holder.current;
                    LaunchedJob job = CoroutineBuilders.launch(scope, null, null, new SuspendBlock(previous, holder, null, 18), 3);
                    while(true)
                    {
                        // If the CAS installs the new job, the result is true. If it fails while
                        // the slot is still null, the loop retries. If another caller stored its
                        // job first, the result is false.
                        if(reference.compareAndSet(null, job))
                        {
                            result = true;
                        } else
                        if(reference.get() == null)
                        {
                            continue;
                        }
                        return result;
                    }
                }
            case 1:
                {
                    ResultKt.checkResult(obj);
                    VersionedEntry entry = (VersionedEntry)receiver;
                    // True only when the receiver is a MarkerEntry whose version is at most the
                    // captured version. With a captured version of 5, a marker at version 3 gives
                    // true, and any non-marker entry gives false.
                    return entry instanceof MarkerEntry && entry.version <= ((VersionedEntry)captured).version ? true : result;
                }
            case 2:
                {
                    ResultKt.checkResult(obj);
                    ContextMap contextmap = ((CoroutineScope)receiver).context();
                    BlockingCall call = (BlockingCall)captured;
                    try
                    {
                        if(false)
                            throw (InterruptedException)null;
                        BlockingTask task = new BlockingTask();
                        // The task is attached to the Job found in the scope's context before the
                        // blocking call starts.
                        task.handle = ButtonColors.attach(ButtonColors.jobOf(contextmap), true, task);
                        AtomicIntegerFieldUpdater updater = BlockingTask.STATE;
                        while(true)
                        {
                            int state = updater.get(task);
                            // States 0, 2 and 3 all go on to run the call; any other state is
                            // passed to reportState.
                            if(state != 0)
                            {
                                if(state != 2 && state != 3)
                                {
                                    BlockingTask.reportState(state);
                                    throw null;
                                }
                            } else
                            if(!updater.compareAndSet(task, state, 0))
                            {
                                continue;
                            }
                            try
                            {
                                return call.invoke();
                            }
                            finally
                            {
                                // finish runs whether the call returns or throws.
                                task.finish();
                            }
                        }
                    }
                    catch(InterruptedException e)
                    {
                        // An InterruptedException is turned into a CancellationException that
                        // keeps the interrupt as its cause.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                .initCause(e);
                    }
                }
            case 3:
                {
                    ResultKt.checkResult(obj);
                    PlaylistEntity playlist = (PlaylistEntity)receiver;
                    // The episode fetch happens only for a playlist typed XTREAM with both
                    // username and password non-null, using a client built from the playlist URL
                    // and the captured string. Every other playlist returns the empty list.
                    return ObjectChecks.areEqual(playlist.getType(), "XTREAM") && playlist.getUsername() != null && playlist.getPassword() != null
                            ? new XtreamClient(playlist.getUrl())
                            .fetchSeriesEpisodes(playlist.getUsername(), playlist.getPassword(), (String)captured) : EmptyListValue.INSTANCE;
                }
            case 4:
                {
                    ResultKt.checkResult(obj);
                    CoroutineScope scope = (CoroutineScope)receiver;
                    throw null;
                }
            case 5:
                {
                    ResultKt.checkResult(obj);
                    // The dispatcher element must be present in the scope's context; getClass
                    // makes a missing one fail at once with NullPointerException.
                    ContextElement element = ((CoroutineScope)receiver).context().get(ContextKeys.DISPATCHER_KEY);
                    element.getClass();
                    DispatcherElement dispatcher = (DispatcherElement)element;
                    Object value = dispatcher;
                    ResultJob job = new ResultJobImpl(true);
                    job.attachParent(null);
                    SuspendStep step = new SuspendStep(job, (SuspendFunction2)captured, null, 21);
                    // UNDISPATCHED starts the step on the current thread at once, so the job may
                    // already be complete when the loop below is reached.
                    CoroutineBuilders.start(RootScope.INSTANCE, dispatcher, StartMode.UNDISPATCHED, step);
                    // While the job is unfinished, its result is awaited through the dispatcher
                    // and returned. An InterruptedException just goes round the loop again. A job
                    // already complete skips the loop and returns job.result().
                    while(!job.isCompleted())
                    {
                        try
                        {
                            if(false)
                                throw (InterruptedException)null;
                            value = CoroutineBuilders.awaitOn(dispatcher, new AwaitStep(job, null, 9));
                        }
                        catch(InterruptedException e)
                        {
                            continue;
                        }
                        return value;
                    }
                    value = job.result();
                    return value;
                }
            default:
                {
                    ResultKt.checkResult(obj);
                    // Gathers the name of every key the store currently holds.
                    Iterable keys = (Iterable)((KeyedStore)receiver).asMap().keySet();
                    ArrayList names = new ArrayList<>(CollectionSizes.sizeOrDefault(keys, 10));
                    for(StoreKey key : (Iterable<StoreKey>)keys)
                        names.add(key.name);
                    Set set = (Set)captured;
                    // The result is true for KeySets.ANY. Otherwise it is true only if some wanted
                    // name is missing from the store: with stored names {a, b}, wanted {a, c}
                    // gives true and wanted {a} gives false. An empty wanted collection gives
                    // false.
                    if(set != KeySets.ANY)
                    {
                        Iterable wanted = (Iterable)set;
                        if(!(wanted instanceof Collection) || !((Collection)wanted).isEmpty())
                        {
                            Iterator iterator = wanted.iterator();
                            do
                            {
                                if(!iterator.hasNext())
                                    return result;
                            } while(names.contains((String)iterator.next()));
                            result = true;
                        }
                    } else
                    {
                        result = true;
                    }
                    return result;
                }
            }
        }
        catch(Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is erased, so the cast is not checked and the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw rethrow(...).
        throw (T)thrown;
    }
}
