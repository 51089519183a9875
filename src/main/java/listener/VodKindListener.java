package listener;

/**
 * A listener that CRVODHelper keeps in its kind listener list.
 */
public interface VodKindListener {
}
