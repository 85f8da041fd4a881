// Stand-in for ijkplayer's description of the player and its decoders.
package tv.danmaku.ijk.media.player;

public class MediaInfo {

    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
    public Object mMeta;
}
