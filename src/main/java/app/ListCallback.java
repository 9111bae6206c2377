package app;

/**
 * Handed by the list screen to its adapter.
 */
public interface ListCallback {
}
