package app.dynamic;

/**
 * Wraps any object as a local ObjectWrapper binder, so it can be handed over a binder call.
 */
public final class ObjectWrapperFactory extends ObjectWrapper.Stub {
    private final Object wrapped;

    private ObjectWrapperFactory(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static ObjectWrapper wrap(Object object) {
        return new ObjectWrapperFactory(object);
    }
}
