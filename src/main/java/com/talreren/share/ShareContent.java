/*
 * Carries what a share needs: title, text, link, an image as a URL or an in-memory bitmap, a mini
 * program path and a content type. Instances are filled through Builder's chained setters.
 * isPicShare and hasBitmap give the checks that the share code uses to choose which image to send.
 */
package com.talreren.share;

import android.graphics.Bitmap;

import com.talreren.base.model.BaseModel;

/**
 * 分享类，没有带分享渠道
 */
public class ShareContent extends BaseModel {

    public String shareTitle;
    public String shareContent;
    public String shareLink;
    public String sharePicUrl;
    public Bitmap shareBitmap;
    public String miniProgramUrl;

    /**
     * 2-图片分享
     */
    public int contentType;

    /**
     * Only contentType 2 counts, so the default 0 is not a picture share.
     */
    public boolean isPicShare() {
        return 2 == contentType;
    }

    public boolean hasBitmap() {
        return this.shareBitmap != null;
    }

    /**
     * Every setter writes straight into the single instance made in the constructor, and build
     * returns that same instance. Setters called after build therefore change an object already
     * handed out, and calling build twice gives the same object.
     */
    public static class Builder {
        private ShareContent content;

        public Builder() {
            content = new ShareContent();
        }

        public Builder setShareTitle(String title) {
            content.shareTitle = title;
            return this;
        }

        public Builder setShareContent(String shareContent) {
            content.shareContent = shareContent;
            return this;
        }

        public Builder setShareLink(String link) {
            content.shareLink = link;
            return this;
        }

        public Builder setSharePicUrl(String sharePicUrl) {
            content.sharePicUrl = sharePicUrl;
            return this;
        }

        public Builder setShareBitmap(Bitmap bitmap) {
            content.shareBitmap = bitmap;
            return this;
        }

        public Builder setContentType(int type) {
            content.contentType = type;
            return this;
        }

        public Builder setMiniProgramUrl(String url) {
            content.miniProgramUrl = url;
            return this;
        }

        public ShareContent build() {
            return content;
        }
    }
}
