package tv.danmaku.ijk.media.exo2;

/** Stand-in for GSYVideoPlayer's exo cache (not served): a name to choose, with nothing behind it. */
public class ExoPlayerCacheManager {
}
