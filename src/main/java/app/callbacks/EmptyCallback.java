/*
 * Supplies a Callback implementation that declares no members of its own.
 */
package app.callbacks;

import contracts.Callback;

public final class EmptyCallback implements Callback {}
