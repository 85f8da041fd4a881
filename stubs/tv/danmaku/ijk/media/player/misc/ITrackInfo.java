// Stand-in for ijkplayer's track description.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {

    IMediaFormat getFormat();

    String getLanguage();

    int getTrackType();

    String getInfoInline();
}
