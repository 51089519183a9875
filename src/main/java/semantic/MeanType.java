package semantic;

/**
 * What a parsed utterance asks for. The activities and live pages switch on the ordinal (2 open or
 * search, 3 jump to an app, 4 channel number, 6 nothing found, 8 player control), and MeanParser
 * parcels it, so the order is fixed.
 */
public enum MeanType {
    MEAN_UNKNOWN,
    MEAN_SYS_CTRL,
    MEAN_OPEN,
    MEAN_JUMP_OTH_APP,
    MEAN_NUM_SWITCH,
    MEAN_SHOW,
    MEAN_NOTHING,
    MEAN_OTH_APP_SEARCH_MEDIA,
    MEAN_PLAY_CTRL
}
