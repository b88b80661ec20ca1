package cast.framework;

import android.os.IInterface;
import app.dynamic.ObjectWrapper;

/**
 * Remote discovery manager; WrappedThisProvider asks it for its own wrapper.
 */
public interface DiscoveryEndpoint extends IInterface {
    ObjectWrapper getWrappedThis();
}
