package semantic;

/**
 * What an utterance's title is: a movie or channel, or a series.
 */
public enum MediaType {
    MEDIA_MOVIE_CHAL,
    MEDIA_SERIES
}
