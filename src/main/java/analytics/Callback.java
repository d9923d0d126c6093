/*
 * A single abstract method, so a lambda can stand in for it.
 */
package analytics;

/**
 * Called once the rewarded flow has finished.
 */
public interface Callback {
    void onDone();
}
