/*
 * Stand-in for ijkplayer's IjkLibLoader: the type of IjkMediaPlayer.loadLibrariesOnce's argument (the app passes
 * null: the default loader).
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
