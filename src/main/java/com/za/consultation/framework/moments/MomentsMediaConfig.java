/*
 * Holds layout sizes and item checks for the moments media grid. The sizes are computed once, when
 * the class loads, from the screen width and dimension resources, so the application context must
 * already be available. The check methods tell image urls and the add, header and footer marker
 * items apart from ordinary entries.
 */
package com.za.consultation.framework.moments;

import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.talreren.base.util.DensityUtils;

public class MomentsMediaConfig {

    // 最大媒体个数
    public static int maxMediaCount = 3;

    // 每个item的平均宽度
    public static int gridItemWidth = (DensityUtils.getScreenWidth(
            ZAApplication.getContext()) - DensityUtils.dp2px(60.0F)) / 3;

    /**
     * Screen width minus 60dp, split into four columns instead of three; for example, a 1080px
     * screen where 60dp is 180px gives 900/4 = 225px, against 300px for the three-column width.
     */
    public static int gridItemWidthFour = (DensityUtils.getScreenWidth(
            ZAApplication.getContext()) - DensityUtils.dp2px(60.0F)) / 4;

    // 每个item的平均高度
    public static int gridItemHeight = (DensityUtils.getScreenWidth(
            ZAApplication.getContext()) - DensityUtils.dp2px(60.0F)) / 3;

    // item之间的间隔
    public static int gridSpacing = DensityUtils.dp2px(3.0F);

    // recyclerview的左右间隔
    public static int rvPadding = ZAApplication.getContext().getResources().getDimensionPixelSize(R.dimen.moments_media_rv_padding);

    // 删除区域的高度
    public static float removeAreaHeight = ZAApplication.getContext().getResources().getDimensionPixelSize(R.dimen.moments_media_remove_area_height);

    // 是否是图片文件
    public static boolean isImageFile(String url) {
        // A null or empty url counts as not an image.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Matching is by extension and ignores case: photo.JPG passes, while photo.gif and a url
        // with a query after the extension do not.
        return url.toLowerCase().endsWith(".png")
                || url.toLowerCase().endsWith(".jpg")
                || url.toLowerCase().endsWith(".jpeg");
    }

    public static boolean isAddItem(String val) {
        // Calling equals on the literal means a null value returns false instead of throwing.
        return "add_item".equals(val);
    }

    public static boolean isHeaderItem(String val) {

        return "header_item".equals(val);
    }

    public static boolean isFooterItem(String val) {
        return "footer_item".equals(val);
    }
}
