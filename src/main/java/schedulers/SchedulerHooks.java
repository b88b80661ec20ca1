/*
 * Optional hooks around RxJava Scheduler creation. createScheduler builds an initial scheduler
 * from a Callable, and decorateScheduler passes an existing scheduler through a replacement
 * function. Both hooks start null, in which case the callable is invoked directly or the scheduler
 * is returned unchanged. Failures surface as unchecked exceptions through Exceptions.propagate.
 */
package schedulers;

import io.reactivex.Scheduler;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerHooks {
    /**
     * Volatile so a write from another thread is seen; each public method reads its hook once into
     * a local, so the hook cannot change between the null check and the call.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> initHandler;
    private static volatile Function<Scheduler, Scheduler> computeHandler;

    /**
     * Any Throwable from the function goes to Exceptions.propagate, and whatever that returns is thrown, so
     * callers need no checked-exception handling.
     */
    static <T, R> R applyOrThrow(Function<T, R> throwingFunction, T t) {
        try {
            return throwingFunction.apply(t);
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
    }

    static Scheduler callWithHook(Function<Callable<Scheduler>, Scheduler> throwingFunction, Callable<Scheduler> callable) {
        // A null result from the hook throws NullPointerException with this message.
        return Objects.requireNonNull(
                applyOrThrow(throwingFunction, callable),
                "Scheduler Callable returned null"
        );
    }

    static Scheduler callDirect(Callable<Scheduler> callable) {
        try {
            // A null result throws NullPointerException inside the try, and propagate rethrows it
            // unchanged because it is already unchecked.
            Scheduler scheduler = callable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> callable) {
        // The callable is checked here, before either path runs.
        Objects.requireNonNull(callable, "scheduler == null");
        Function<Callable<Scheduler>, Scheduler> throwingFunction = initHandler;
        return throwingFunction == null ?
                callDirect(callable) :
                callWithHook(throwingFunction, callable);
    }

    public static Scheduler decorateScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<Scheduler, Scheduler> throwingFunction = computeHandler;
        return throwingFunction == null ?
                scheduler :
                applyOrThrow(throwingFunction, scheduler);
    }
}
