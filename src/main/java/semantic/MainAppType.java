package semantic;

/**
 * The part of the app an utterance is for. valueOf reads the app names of R.array.app_pck_arr, and
 * handleAppLunch switches on the ordinal (2 live, 3 the VOD library, 4 catch-up), so the order is
 * fixed.
 */
public enum MainAppType {
    ALL,
    VOD,
    LIVE,
    C_LIB,
    JC_LIB
}
