package tv.danmaku.ijk.media.player;

/** Stand-in for the ijk player (not served): only its option categories. */
public class IjkMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
}
