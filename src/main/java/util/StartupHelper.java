package util;

/**
 * Made once when the app is configured; it has no work of its own in this app.
 */
public class StartupHelper {
}
