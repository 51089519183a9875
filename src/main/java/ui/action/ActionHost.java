package ui.action;

/**
 * The object whose own no-argument method an {@link ActionEntry} names.
 */
public interface ActionHost {
}
