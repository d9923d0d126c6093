package contracts;

/**
 * A marker callback with no members.
 */
public interface Callback {}
