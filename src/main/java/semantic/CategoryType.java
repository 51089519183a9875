package semantic;

/**
 * The list an utterance names: favourites, history or any other.
 */
public enum CategoryType {
    CATEGORY_FAV,
    CATEGORY_HISTORY,
    CATEGORY_OTH
}
