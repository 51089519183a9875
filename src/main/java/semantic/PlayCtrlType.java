package semantic;

/**
 * A spoken player control. The live page switches on the ordinal (10 previous, 11 next: 上一 is
 * DOWN, 下一 is UP), and MeanParser parcels it, so the order is fixed.
 */
public enum PlayCtrlType {
    UNKNOWN,
    PLAY,
    EXIT,
    SCALE_SMALL,
    SCALE_BIG,
    PAUSE,
    STOP,
    RESUME,
    REWIND,
    FORWARD,
    DOWN,
    UP
}
