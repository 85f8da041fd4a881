/*
 * Plain data holder for one share request: title, text, image URL and link, plus either a mini
 * program address or a content type code, depending on which constructor is used. Three predicates
 * read the type code.
 */
package com.talreren.share;

/**
 * 分享实体类
 */
public class ShareEntity {
    public String shareTitle;
    public String shareContent;
    public String sharePicUrl;
    public String shareLink;
    public String miniProgramUrl;

    /*
    分享内容类型
        1：文字，2：图片，4：web链接
     */
    public int contentType;

    /**
     * @param shareTitle 分享标题
     * @param shareContent 分享内容
     * @param sharePicUrl 分享图片地址
     * @param shareLink 分享链接
     */
    public ShareEntity(String shareTitle, String shareContent, String sharePicUrl, String shareLink) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.sharePicUrl = sharePicUrl;
        this.shareLink = shareLink;
    }

    /**
     * 适于微信小程序平台分享
     * @param shareTitle 分享标题
     * @param shareContent 分享内容
     * @param sharePicUrl 分享图片地址
     * @param shareLink 分享链接
     * @param miniProgramUrl 微信小程序地址
     */
    public ShareEntity(String shareTitle, String shareContent, String sharePicUrl, String shareLink, String miniProgramUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.sharePicUrl = sharePicUrl;
        this.shareLink = shareLink;
        this.miniProgramUrl = miniProgramUrl;
    }

    /**
     * Only this constructor sets contentType. The other two leave it at 0, so isShareText,
     * isShareImage and isShareWebPage all return false for those objects.
     */
    public ShareEntity(String shareTitle, String shareContent, String sharePicUrl, String shareLink, int contentType) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.sharePicUrl = sharePicUrl;
        this.shareLink = shareLink;
        this.contentType = contentType;
    }

    /**
     * Each predicate tests exact equality, so a summed code such as 3 (text plus image) matches
     * none of them even though the codes are 1, 2 and 4.
     */
    public boolean isShareText() {
        return 1 == contentType;
    }

    public boolean isShareImage() {
        return 2 == contentType;
    }

    public boolean isShareWebPage() {
        return 4 == contentType;
    }
}
