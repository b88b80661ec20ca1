package app.resources;

/**
 * Implemented by the Application, which holds the app's shared resources (the Picasso instance
 * and its caches). It adds no members of its own.
 */
public interface ResourceProvider {
}
