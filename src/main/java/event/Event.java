package event;

/**
 * Something posted on the EventBus.
 */
public interface Event {
}
