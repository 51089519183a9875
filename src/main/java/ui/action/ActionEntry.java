package ui.action;

import java.lang.reflect.Method;

/**
 * Holds a piece of text with its range and, when a method name is given,
 * the host's matching no-argument method.
 */
public final class ActionEntry {
    public static final Class<?>[] EMPTY_PARAM_TYPES = new Class[0];
    public final int start, end;
    public final int textLength;
    public final char[] chars;
    public final Method method;
    public final ActionHost host;

    public ActionEntry(final String text, final int start, final int end, final String methodName, final ActionHost host) {
        textLength = text.length();
        this.chars = text.toCharArray();
        this.start = start;
        this.end = end;
        this.host = host;
        // An empty name leaves method null; a null name throws NullPointerException.
        if (methodName.length() == 0) {
            method = null;
        } else {
            try {
                // Finds only methods declared by the host's own runtime class, not inherited ones;
                // a missing method fails construction with an unchecked exception.
                method = host.getClass().getDeclaredMethod(methodName, EMPTY_PARAM_TYPES);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
