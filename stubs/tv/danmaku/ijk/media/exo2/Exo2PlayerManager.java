package tv.danmaku.ijk.media.exo2;

/** Stand-in for GSYVideoPlayer's exo player kernel (not served): a name to choose, with no decoder behind it. */
public class Exo2PlayerManager {
}
