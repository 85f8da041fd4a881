// Stand-in for ijkplayer's track format.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
}
