package b8;

/**
 * The categories of the speech index. A name starts with the part of the app its titles belong to
 * (LIVE, VOD) and ends with what a document's text is: a title (_TITLE, R.string.title_suffix) or
 * something a title is found by (its kind, its director).
 */
public enum FocusRunnable {
    LIVE_TITLE,
    LIVE_KIND,
    VOD_TITLE,
    VOD_KIND,
    VOD_DIRECTOR
}
