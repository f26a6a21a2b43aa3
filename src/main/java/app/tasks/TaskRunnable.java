package app.tasks;

import kotlin.coroutines.EmptyCoroutineContext;
import app.future.PendingResult;
import app.streamer.PopupMeasure;
import app.streamer.PopupState;
import app.streamer.TextStyleHolder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.net.CompatUtils;

import java.util.function.Consumer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import coroutines.CoroutineBuilders;

import executors.ExecutorQueue;
import executors.ExecutorUtils;

import fonts.FontRequestHolder;

import futures.FutureUtils;
import futures.PendingFuture;

import kotlin.jvm.internal.Intrinsics;

import menu.popup.PopupAnchor;

import kotlin.ResultKt;

import typefaces.FontCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A single Runnable that does one of several jobs, chosen by the kind fixed at construction, with
 * two untyped slots holding that job's inputs. Kind 0 hands a finished future's outcome to a
 * ResultCallback. Kinds 1 and 6 deliver a loaded typeface, kind 2 feeds a Consumer, and kind 3
 * resumes a continuation on a dispatcher. Kind 4 drains an executor queue. Kind 5 settles a popup
 * measure, and any other kind bridges a PendingFuture to a continuation. Each branch casts the
 * slots to the types it expects, so the kind and the slot contents must match.
 */
public final class TaskRunnable implements Runnable {
    public final Object produced_object_input;
    public final int compatUtilsApply2;
    /**
     * Not final because kind 4 replaces it with each task it polls, so a rescheduled run continues
     * from the current task.
     */
    public Object produced_object;

    public TaskRunnable(int kind, Object param, Object param2) {
        this.compatUtilsApply2 = kind;
        this.produced_object = param;
        this.produced_object_input = param2;
    }

    /**
     * The argument order is swapped compared with the first constructor: the first argument goes
     * to produced_object_input and the second to produced_object.
     */
    public TaskRunnable(Object param, Object param2, int i, boolean z) {
        this.compatUtilsApply2 = i;
        this.produced_object_input = param;
        this.produced_object = param2;
    }

    /**
     * Fixes the kind at 0; the future must be non-null or the null check throws.
     */
    public TaskRunnable(PendingResult pendingResult, ResultCallback resultCallback) {
        this.compatUtilsApply2 = 0;
        Intrinsics.checkNotNullParameter(pendingResult, "mFuture");
        this.produced_object = pendingResult;
        this.produced_object_input = resultCallback;
    }

    @Override
    public String toString() {
        switch (this.compatUtilsApply2) {
            case 0:
                // Only kind 0 gives a custom string, naming the callback; every other kind uses
                // Object's default.
                return TaskRunnable.class.getSimpleName() + "," + ((ResultCallback) this.produced_object_input);
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        switch (this.compatUtilsApply2) {
            case 0:
                {
                    ResultCallback mCallback = (ResultCallback) this.produced_object_input;
                    Object value;
                    try {
                        Future future = (PendingResult) this.produced_object;
                        Intrinsics.checkNotNullParameter(future, "future");
                        boolean isDone = future.isDone();
                        // The precondition is that the future has already completed, so the get
                        // below should return at once rather than block.
                        CompatUtils.checkState("Future was expected to be done, " + future, isDone);
                        boolean flag = false;
                        while (true) {
                            try {
                                value = future.get();
                            } catch (InterruptedException localInterruptedException) {
                                // Keep waiting, restore the interrupted status afterwards.
                                flag = true;
                                continue;
                            } catch (Throwable e) {
                                if (flag) {
                                    Thread.currentThread().interrupt();
                                }
                                throw e;
                            }
                            if (flag) {
                                Thread.currentThread().interrupt();
                            }
                            break;
                        }
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            mCallback.onFailure(cause);
                        }
                        return;
                    } catch (RuntimeException e) {
                        mCallback.onFailure(e);
                        return;
                    } catch (Error e) {
                        mCallback.onFailure(e);
                        return;
                    }
                    // Reached only when get returned normally.
                    mCallback.onSuccess(value);
                    return;
                }
            case 1:
                {
                    // The holder's callback may be null, in which case the loaded typeface is
                    // dropped.
                    FontCallback mCallback = (FontCallback) ((FontRequestHolder) this.produced_object).callback;
                    if (mCallback != null) {
                        mCallback.onFontLoaded((Typeface) this.produced_object_input);
                    }
                    return;
                }
            case 2:
                ((Consumer) this.produced_object).accept(this.produced_object_input);
                return;
            case 3:
                ((CancellableContinuation) this.produced_object_input).resumeUndispatched((CoroutineDispatcher) this.produced_object, kotlin.Unit.INSTANCE);
                return;
            case 4:
                try {
                    // Counts the tasks run in this pass. It is never reset, so after 16 tasks
                    // every later task retries the handover.
                    int executed = 0;
                    while (true) {
                        try {
                            ((Runnable) this.produced_object).run();
                        } catch (Throwable e) {
                            // A failing task is reported to the uncaught handler and the loop goes
                            // on to the next queued task.
                            CoroutineBuilders.handleUncaught(e, EmptyCoroutineContext.INSTANCE);
                        }
                        Runnable next = ((ExecutorQueue) this.produced_object_input).poll();
                        if (next == null) {
                            // An empty queue ends the drain.
                            return;
                        }
                        this.produced_object = next;
                        // After 16 tasks in a row, hand the worker back to the executor if it can take it.
                        if (++executed >= 16) {
                            ExecutorQueue queue = (ExecutorQueue) this.produced_object_input;
                            if (ExecutorUtils.tryActivate(queue.executor, queue)) {
                                ExecutorQueue current = (ExecutorQueue) this.produced_object_input;
                                // This same runnable, already holding the next task, is
                                // rescheduled. If activation fails, the loop simply keeps running
                                // on this thread.
                                ExecutorUtils.scheduleRun(current.executor, current, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // If anything escapes the loop, the queue's active count is lowered under its
                    // lock before the throwable is rethrown.
                    ExecutorQueue imp = (ExecutorQueue) this.produced_object_input;
                    synchronized (imp.lock) {
                        ExecutorQueue.ACTIVE_COUNT.decrementAndGet(imp);
                    }
                    throw e;
                }
            case 5:
                {
                    PopupState m = (PopupState) this.produced_object_input;
                    PopupAnchor menu = m.anchor;
                    View v = m.view;
                    // Only acts when the view is attached to a window.
                    if (v != null && v.getWindowToken() != null) {
                        PopupMeasure task = (PopupMeasure) this.produced_object;
                        // A measure that is not ready is laid out first, and only if it has a
                        // listener; without one it is never recorded as pending.
                        if (!task.isReady()) {
                            if (task.listener != null) {
                                task.layout(0, 0, false, false);
                                m.pendingMeasure = task;
                            }
                        } else {
                            m.pendingMeasure = task;
                        }
                    }
                    // The scheduled-task slot is cleared on every path, attached or not.
                    m.task = null;
                    return;
                }
            case 6:
                {
                    // The holder is reached through a weak reference, so a collected or disabled
                    // holder gets no typeface.
                    TextStyleHolder holder2 = (TextStyleHolder) ((WeakReference) this.produced_object).get();
                    if (holder2 != null && holder2.enabled) {
                        TextView textView = holder2.textView;
                        Typeface typeface = (Typeface) this.produced_object_input;
                        textView.setTypeface(typeface);
                        holder2.typeface = typeface;
                    }
                    return;
                }
            default:
                {
                    // Covers every kind above 6 and any negative kind.
                    PendingFuture payload = (PendingFuture) this.produced_object;
                    boolean cancelled = payload.isCancelled();
                    CancellableContinuation param = (CancellableContinuation) this.produced_object_input;
                    if (cancelled) {
                        // A cancelled future cancels the continuation with no cause instead of
                        // resuming it.
                        param.cancel(null);
                    } else {
                        try {
                            // await does not declare the checked exception it can throw
                            if (false) {
                                throw (ExecutionException) null;
                            }
                            param.resumeWith(FutureUtils.await(payload));
                        } catch (ExecutionException e1) {
                            Throwable cause = e1.getCause();
                            // The continuation resumes with the cause as a failure; a null cause
                            // makes this check throw.
                            Intrinsics.checkNotNull(cause);
                            param.resumeWith(ResultKt.createFailure(cause));
                        }
                    }
                    return;
                }
        }
    }
}
