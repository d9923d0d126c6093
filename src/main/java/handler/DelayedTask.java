/*
 * Lets owners cancel pending scheduled work without knowing its handler type.
 */
package handler;

/**
 * Work that was scheduled to run later and can be dropped before it runs.
 */
public interface DelayedTask {
    void cancel();
}
