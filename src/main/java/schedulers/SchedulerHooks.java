package schedulers;

import b8.o_2;

import f8.b_2;

import app.func.i_2;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerHooks {
    private static volatile i_2<Callable<o_2>, o_2> initHandler;
    private static volatile i_2<o_2, o_2> computeHandler;

    /**
     * Any Throwable from the function goes to b_2.a, and whatever that returns is thrown, so
     * callers need no checked-exception handling.
     */
    static <T, R> R applyOrThrow(i_2<T, R> throwingFunction, T t) {
        try {
            return throwingFunction.apply(t);
        } catch (Throwable th) {
            throw b_2.a(th);
        }
    }

    static o_2 callWithHook(i_2<Callable<o_2>, o_2> throwingFunction, Callable<o_2> callable) {
        return Objects.requireNonNull(
                applyOrThrow(throwingFunction, callable),
                "Scheduler Callable returned null"
        );
    }

    static o_2 callDirect(Callable<o_2> callable) {
        try {
            o_2 scheduler = callable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable th) {
            throw b_2.a(th);
        }
    }

    /**
     * The handler is read once into a local, so a concurrent change to the volatile field cannot
     * switch paths mid-call. A null scheduler is rejected on both paths.
     */
    public static o_2 createScheduler(Callable<o_2> callable) {
        Objects.requireNonNull(callable, "scheduler == null");
        i_2<Callable<o_2>, o_2> throwingFunction = initHandler;
        return throwingFunction == null ?
                callDirect(callable) :
                callWithHook(throwingFunction, callable);
    }

    /**
     * Without a handler the same scheduler is returned. A handler's result is not null-checked
     * here.
     */
    public static o_2 decorateScheduler(o_2 scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        i_2<o_2, o_2> throwingFunction = computeHandler;
        return throwingFunction == null ?
                scheduler :
                applyOrThrow(throwingFunction, scheduler);
    }
}
