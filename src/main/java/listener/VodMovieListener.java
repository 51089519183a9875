package listener;

/**
 * A listener that CRVODHelper keeps in its movie listener list.
 */
public interface VodMovieListener {
}
