/*
 * Keeps the tag string passed to its constructor in a final field.
 */
package logging;

public final class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}
