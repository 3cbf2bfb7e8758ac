/*
 * A single no-argument refresh hook that implementers define.
 */
package analytics;

public interface Refreshable {
    void refresh();
}
