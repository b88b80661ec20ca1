/*
 * Wraps one process-wide PublishSubject. A post reaches only the subscribers present at that
 * moment, and events() hands out that same subject, so nothing is buffered or replayed.
 */
package event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * App-wide bus. Subscribers get the events posted after they subscribe.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final PublishSubject<Event> subject = PublishSubject.create();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Event event) {
        subject.onNext(event);
    }

    public Observable<Event> events() {
        return subject;
    }
}
