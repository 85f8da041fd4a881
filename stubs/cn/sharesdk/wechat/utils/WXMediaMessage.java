// Stand-in for ShareSDK's WeChat message, as WeChat hands it to the app's handler activity.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
