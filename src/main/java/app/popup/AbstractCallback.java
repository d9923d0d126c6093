package app.popup;

/**
 * Base for popup callbacks. Subclasses override onEvent only when they need it.
 */
public abstract class AbstractCallback {
	/*
	 * This method can be overriden in case it is needed
	 */
	public void onEvent() {

	}
}
