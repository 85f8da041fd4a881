/*
 * Shows recommended groups in a RecyclerView. Each row gets a title, a description, an optional
 * "still needed" count, a rounded thumbnail and a background cut from the bottom strip of that
 * thumbnail. onCreateViewHolder inflates a row, and its ViewHolder finds the views and paints
 * gradient backgrounds once. onBindViewHolder fills the row from the list entry at that position
 * and starts the thumbnail load. When the load starts, a delayed task reads the thumbnail's
 * drawing cache, crops its bottom strip and hands it to the background view, using pixel sizes
 * cached in fields shared by all rows.
 */
package com.za.consultation.interactive.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.Navigator;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.widget.BoldTextView;
import com.talreren.base.util.ViewsUtil;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.device.LinkSpan;
import com.talreren.lib.image.loader.api.LoadListener;

import java.util.ArrayList;
import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * 小组推荐列表
 */
public final class RecommendInteractiveAdapter extends RecyclerView.Adapter{

    /**
     * The backing list for getItemCount and bindItem; the constructor keeps a non-null argument
     * list by reference, so later changes to that list show here.
     */
    private List<InteractiveInfoEntity> items = new ArrayList<>();
    /**
     * Pixel sizes of the thumbnail and of the strip cut from it; zero means not yet computed, and
     * the delayed task fills each one on first use.
     */
    private int imageHeight;
    private int imageWidth;
    private int cropOffset;

    /**
     * With null data the adapter keeps its own empty list, so getItemCount returns 0.
     */
    public RecommendInteractiveAdapter(List<InteractiveInfoEntity> data){
        items.clear();
        if (data != null)
            items = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_interactive_item, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(ViewHolder holder, int position){
        // A null entry is skipped, so a recycled holder keeps whatever it last showed.
        InteractiveInfoEntity interactiveInfoEntity = items.get(position);
        if (interactiveInfoEntity != null){
            holder.getTitle().setText(interactiveInfoEntity.getTitle());
            holder.getDesc().setText(interactiveInfoEntity.getDepict());
            // Places still open; for example, recruitNum 10 and actualRecruitNum 7 give 3. At zero
            // or below, the count is hidden with INVISIBLE, so the row keeps its layout space.
            int needNumber = interactiveInfoEntity.getRecruitNum() - interactiveInfoEntity.getActualRecruitNum();
            if (needNumber > 0){
                holder.getNumber().setVisibility(View.VISIBLE);
                // The highlighted range starts at character 2 and ends after the number's digits;
                // for example, 12 gives 2 to 4. This expects the formatted string to put the
                // number at index 2.
                holder.getNumber().setText(LinkSpan.highlight(ResourceUtils.getString(R.string.interactive_need_number, needNumber), null, 2, String.valueOf(needNumber).length()+2));
            }else {
                holder.getNumber().setVisibility(View.INVISIBLE);
            }
            //加载缩略图
            holder.getImage().setTag(interactiveInfoEntity.getThumbnailURL());
            // A missing URL becomes an empty string, so loadImage never gets null; the image
            // view's tag was set to the raw URL just above.
            String imageUrl = interactiveInfoEntity.getThumbnailURL() != null ? interactiveInfoEntity.getThumbnailURL() : "";
            loadImage(imageUrl,holder);

            // A new listener is set on every bind, so a recycled row opens the group of its
            // current entry.
            ViewsUtil.setOnClickListener(holder.itemView, new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    // Reports the click to the GrowingIO agent before navigating with the group ID
                    // and a fixed source tag.
                    VdsAgent.onClick(this, v);
                    Navigator.gotoInteractiveDetail(interactiveInfoEntity.getInteractiveGroupID(), "xiaozu_list");
                }
            });
        }
    }

    private void loadImage(final String image, final ViewHolder holder){
        // Asks for the image at 220 by 263, the same sizes, in dp, that the crop below uses.
        final String imgUrl = ImageUrlUtils.resizeUrl(image, 220, 263);
        // Corners are rounded by 8 dp, and bg_live_default is passed as the default drawable.
        ImageDisplayUtils.loadRoundImage(holder.getImage(), imgUrl, DensityUtils.dp2px(8.0F), R.drawable.bg_live_default, new LoadListener() {
            @Override
            public void onStart() {
                /*-- 加载成功 --*/
                holder.getBackground().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        //截取图片底部区域用作背景
                        if (holder.getImage() != null){
                            holder.getImage().buildDrawingCache();
                        }
                        Bitmap bitmap = holder.getImage() != null ? holder.getImage().getDrawingCache() :null;
                        // The strip is the bottom 84 dp of a 263 dp image, so on a 3x screen
                        // startY is about 789 − 252 = 537 px and the strip is 252 px tall.
                        if (imageHeight == 0)
                            imageHeight = DensityUtils.dp2px(263.0F);
                        if (imageWidth == 0)
                            imageWidth = DensityUtils.dp2px(220.0F);
                        if (cropOffset == 0)
                            cropOffset = DensityUtils.dp2px(84.0F);
                        int startY = imageHeight - cropOffset;
                        int endY = cropOffset;
                        int bgImageW = imageWidth;
                        // Cuts a full-width strip starting at startY; createBitmap needs startY
                        // plus the strip height to fit within the cached bitmap's height.
                        bitmap = Bitmap.createBitmap(bitmap, 0, startY, bgImageW, endY);
                        // The strip goes, with the original URL and the bg_transparent_dialog
                        // resource, to the helper that draws it into the background view.
                        if (bitmap != null && !bitmap.isRecycled())
                            ImageDisplayUtils.displayBitmapTransformImage(bitmap, holder.getBackground(), image, 8, 2, 20, R.drawable.bg_transparent_dialog);
                    }
                },100);
            }

            // Failures do nothing, so no background strip is cropped; the crop is scheduled only
            // from onStart.
            @Override
            public void onFailure(Exception e) {

            }
        });
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated row; the five getters cover what bindItem and
     * loadImage need.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView number;
        private TextView desc;
        private BoldTextView addButton;
        private ConstraintLayout infoLayout;
        private SimpleDraweeView background;

        public ViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.img_pic);
            this.image = (ImageView) findViewById;
            findViewById = itemView.findViewById(R.id.tv_title);
            this.title = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.iv_bg);
            this.background = (SimpleDraweeView) findViewById;
            findViewById = itemView.findViewById(R.id.tv_number);
            this.number = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.tv_desc);
            this.desc = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.cl_interactive_info);
            this.infoLayout = (ConstraintLayout) findViewById;
            findViewById = itemView.findViewById(R.id.tv_add_once);
            this.addButton = (BoldTextView) findViewById;
            // Gives the add button a horizontal orange-to-red gradient with 16 dp corners; the
            // image and background get transparent backgrounds with 8 dp corners.
            applyBackgroundOf(R.color.color_ff9070, R.color.color_f94139, addButton, 16);
            applyBackgroundOf(R.color.transparent, R.color.transparent, image, 8);
            applyBackgroundOf(R.color.transparent, R.color.transparent, background, 8);
        }

        public final ImageView getImage() {
            return image;
        }

        public final TextView getTitle() {
            return title;
        }

        public final SimpleDraweeView getBackground() {
            return background;
        }

        public final TextView getNumber() {
            return number;
        }

        public final TextView getDesc() {
            return desc;
        }
    }

    /**
     * Builds a stateless drawable with a start-to-end colour gradient and a radius given in dp,
     * then sets it as v's background; shape, fill mode and orientation are the library's integer
     * codes.
     */
    private final void applyBackgroundOf(int startColor, int endColor, View v, float radius) {
        UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(radius))
                .asBackground(v);
    }
}
