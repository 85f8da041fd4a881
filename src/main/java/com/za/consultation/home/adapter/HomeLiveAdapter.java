/*
 * Binds home-page live broadcast entries into a RecyclerView with two row styles. View type 1
 * inflates the large layout into a LivingHolder, and any other type inflates the normal layout
 * into an UpComingHolder. bindItem routes each entity by holder class to bindLivingHolder or
 * bindUpComingHolder. Those methods copy anchor, thumbnail, title, tag and count fields into the
 * holder's cached views and attach a click handler that opens the live room by room ID. Gradient
 * and rounded backgrounds come from three helpers built on UniversalDrawableFactory and are
 * applied once in each holder's constructor, so binding changes only text, images, visibility and
 * the click handler.
 */
package com.za.consultation.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.home.entity.AnchorVo;
import com.za.consultation.home.entity.HomeLiveInfoEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;
import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

public final class HomeLiveAdapter extends BaseRecyclerAdapter<HomeLiveInfoEntity> {
    /**
     * Companion has no members; its public constructor takes a DefaultConstructorMarker and only
     * forwards to the private one, which lets this class create the single instance with null.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, HomeLiveInfoEntity homeLiveInfoEntity, int position) {
        // Holders of any other class are left unbound; the two checks match the two holder classes
        // that onCreateItemViewHolder can return.
        if (viewHolder instanceof LivingHolder) {
            bindLivingHolder((LivingHolder) viewHolder, homeLiveInfoEntity);
        } else if (viewHolder instanceof UpComingHolder) {
            bindUpComingHolder((UpComingHolder) viewHolder, homeLiveInfoEntity);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Only view type 1 gets the large layout; every other value, including 0, falls through to
        // the normal layout below.
        if (viewType == 1) {
            // Inflating with attachToRoot false gives the row layout params from the parent
            // without adding it to the parent, because RecyclerView attaches rows itself.
            View inflate = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.home_live_big_item, viewGroup, false);
            // This throws if inflate returns null, so a broken layout fails here rather than
            // inside the holder constructor.
            Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare…_big_item, parent, false)");
            return new LivingHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.home_live_normal_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate2, "LayoutInflater.from(pare…rmal_item, parent, false)");
        return new UpComingHolder(inflate2);
    }

    /**
     * Fills an upcoming-style row. A null entity leaves every view and the click handler as the
     * previous bind left them.
     */
    private final void bindUpComingHolder(UpComingHolder upComingHolder, HomeLiveInfoEntity homeLiveInfoEntity) {
        if (homeLiveInfoEntity != null) {
            ImageView view = upComingHolder.getAvatarView();
            AnchorVo anchorVO = homeLiveInfoEntity.getAnchorVO();
            // The avatar URL asks for a square crop of dp2px(40) pixels. A missing anchor passes
            // null as the URL, and the default circle drawable is supplied alongside as the
            // placeholder.
            ImageDisplayUtils.displayCircleImage(view, ImageUrlUtils.centerCropSquareUrl(anchorVO != null ? anchorVO.getAvatar() : null, DensityUtils.dp2px(40.0f)), R.drawable.img_avatar_default_circle);
            ImageView picView = upComingHolder.getPicView();
            // The thumbnail gets a larger 100 dp square crop and 8 dp rounded corners, with
            // bg_live_default passed as the fallback image.
            String centerCropSquareUrl = ImageUrlUtils.centerCropSquareUrl(homeLiveInfoEntity.getThumbnailURL(), DensityUtils.dp2px(100.0f));
            int radius = DensityUtils.dp2px(8.0f);
            ImageDisplayUtils.displayImageWithFallback(picView, centerCropSquareUrl, radius, R.drawable.bg_live_default);
            upComingHolder.getLiveTitle().setText(homeLiveInfoEntity.getTitle());
            TextView teacherName = upComingHolder.getTeacherName();
            AnchorVo anchorVO2 = homeLiveInfoEntity.getAnchorVO();
            // Without an anchor, name and info are set to null, and TextView shows that as empty
            // text, so no text from a recycled row remains.
            teacherName.setText(anchorVO2 != null ? anchorVO2.getNickname() : null);
            TextView teacherInfo = upComingHolder.getTeacherInfo();
            AnchorVo anchorVO3 = homeLiveInfoEntity.getAnchorVO();
            teacherInfo.setText(anchorVO3 != null ? anchorVO3.getTitle() : null);
            // Visibility is set on every bind, so a recycled row never keeps the previous item's
            // tag state.
            upComingHolder.getTagView().setVisibility(!TextUtils.isEmpty(homeLiveInfoEntity.getOptionName()) ? View.VISIBLE : View.GONE);
            upComingHolder.getTagView().setText(homeLiveInfoEntity.getOptionName());
            // A null or empty count becomes an empty string, which resets recycled rows. Unlike
            // the living row, no suffix is appended here.
            upComingHolder.getTimesView().setText(TextUtils.isEmpty(homeLiveInfoEntity.getOnlineNumStr()) ? "" : homeLiveInfoEntity.getOnlineNumStr());
            // The follow count is shown only when it is non-empty, followed by a fixed suffix; for
            // example, "12" is displayed as "12" plus that suffix. Visibility is set in both
            // branches, so a recycled row that had a count is hidden again.
            if (!TextUtils.isEmpty(homeLiveInfoEntity.getFollowNum())) {
                upComingHolder.getFollowButton().setVisibility(View.VISIBLE);
                TextView followButton = upComingHolder.getFollowButton();
                followButton.setText(homeLiveInfoEntity.getFollowNum() + "关注");
            } else {
                upComingHolder.getFollowButton().setVisibility(View.GONE);
            }
            // The lambda captures this entity, so a tap opens the room of the item most recently
            // bound through this call. It returns Unit.INSTANCE because a Kotlin Function1 must
            // return a value.
            Function1<View, Unit> onItemClick = it -> {
                Navigator.toLiveRoom(homeLiveInfoEntity.getRoomID());
                return Unit.INSTANCE;
            };
            View itemView = upComingHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "viewHolder.itemView");
            // clickWithTrigger is called on every bind with a handler for the current entity.
            ViewClickKt.clickWithTrigger(itemView, onItemClick);
        }
    }

    /**
     * applyShadowBackground, applyRadiusBackground and applyShadowRadius share the
     * UniversalDrawableFactory chain up to colorGradient(...). They differ only in
     * linearGradientOrientation(1) vs (0) and in whether radius(0, 0, r, r) or radius(r) follows.
     * Corner arguments are given in dp and converted to pixels here.
     */
    public final void applyShadowBackground(int startColorRes, int endColorRes, View view, float radiusDp) {
        // Throws on a null view before any drawable work. In this adapter, UpComingHolder uses
        // this helper for picBottomBg, with a gradient from transparent to color_7f000 and 8 dp
        // corners.
        Intrinsics.checkParameterIsNotNull(view, "view");
        // radiusDp is converted separately for each of the two non-zero corner slots, so radiusDp
        // 8 puts the same pixel value in both slots and 0 in the other two.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(startColorRes), ResourceUtils.getColor(endColorRes)).linearGradientOrientation(1).radius(0, 0, DensityUtils.dp2px(radiusDp), DensityUtils.dp2px(radiusDp)).asBackground(view);
    }

    public final void applyRadiusBackground(int startColorRes, int endColorRes, View view, float radiusDp) {
        // In this adapter, only LivingHolder calls this helper, and it passes the same color for
        // start and end, so the gradient renders as one color; radius gets a single value rather
        // than four.
        Intrinsics.checkParameterIsNotNull(view, "view");
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(startColorRes), ResourceUtils.getColor(endColorRes)).linearGradientOrientation(0).radius(DensityUtils.dp2px(radiusDp)).asBackground(view);
    }

    public final void applyShadowRadius(int startColorRes, int endColorRes, View view, float radiusDp) {
        // Both holders use this helper for their tag view, with the color_EF5E87 to color_FE9283
        // gradient and 4 dp corners on two slots.
        Intrinsics.checkParameterIsNotNull(view, "view");
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(startColorRes), ResourceUtils.getColor(endColorRes)).linearGradientOrientation(0).radius(0, 0, DensityUtils.dp2px(radiusDp), DensityUtils.dp2px(radiusDp)).asBackground(view);
    }

    /**
     * Fills a living-style row. A null entity leaves the views and the click handler as they were
     * previously bound.
     */
    private final void bindLivingHolder(LivingHolder livingHolder, HomeLiveInfoEntity homeLiveInfoEntity) {
        if (homeLiveInfoEntity != null) {
            ImageView teacherAvatar = livingHolder.getTeacherAvatar();
            AnchorVo anchorVO = homeLiveInfoEntity.getAnchorVO();
            ImageDisplayUtils.displayCircleImage(teacherAvatar, ImageUrlUtils.centerCropSquareUrl(anchorVO != null ? anchorVO.getAvatar() : null, DensityUtils.dp2px(40.0f)), R.drawable.img_avatar_default_circle);
            // Unlike the upcoming row, the thumbnail URL is passed without a crop, but with the
            // same 8 dp corners and fallback image.
            ImageDisplayUtils.displayImageWithFallback(livingHolder.getLiveImage(), homeLiveInfoEntity.getThumbnailURL(), DensityUtils.dp2px(8.0f), R.drawable.bg_live_default);
            UniversalDrawableTextView onlineNumber = livingHolder.getOnlineNumber();
            StringBuilder sb = new StringBuilder();
            // An empty or null count still gets the fixed suffix: "1.2k" becomes "1.2k" plus the
            // suffix, while null becomes the suffix alone.
            sb.append(TextUtils.isEmpty(homeLiveInfoEntity.getOnlineNumStr()) ? "" : homeLiveInfoEntity.getOnlineNumStr());
            sb.append("在线");
            onlineNumber.setText(sb.toString());
            // The living badge is made visible on every bind; no branch in this method hides it.
            livingHolder.getLivingLayout().setVisibility(View.VISIBLE);
            livingHolder.getTitleView().setText(homeLiveInfoEntity.getTitle());
            TextView teacherName = livingHolder.getTeacherName();
            AnchorVo anchorVO2 = homeLiveInfoEntity.getAnchorVO();
            teacherName.setText(anchorVO2 != null ? anchorVO2.getNickname() : null);
            TextView teacherInfo = livingHolder.getTeacherInfo();
            AnchorVo anchorVO3 = homeLiveInfoEntity.getAnchorVO();
            teacherInfo.setText(anchorVO3 != null ? anchorVO3.getTitle() : null);
            // The tag is hidden when optionName is null or empty, the same rule as in the upcoming
            // row, and its text is set in either case.
            livingHolder.getTagView().setVisibility(TextUtils.isEmpty(homeLiveInfoEntity.getOptionName()) ? View.GONE : View.VISIBLE);
            livingHolder.getTagView().setText(homeLiveInfoEntity.getOptionName());
            // Same click handling as the upcoming row: it opens the room by this entity's room ID,
            // and the handler is replaced on each bind.
            Function1<View, Unit> onItemClick = it -> {
                Navigator.toLiveRoom(homeLiveInfoEntity.getRoomID());
                return Unit.INSTANCE;
            };
            View view = livingHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "viewHolder.itemView");
            ViewClickKt.clickWithTrigger(view, onItemClick);
        }
    }

    /**
     * Caches the large row's views once per holder. It is an inner class so that its constructor
     * can call the adapter's background helpers.
     */
    public final class LivingHolder extends RecyclerView.ViewHolder {
        private final ImageView liveImage;
        private final UniversalDrawableTextView onlineNumber;

        private final LinearLayout livingLayout;

        private final TextView tagView;

        private final TextView titleView;

        private final ImageView teacherAvatar;

        private final TextView teacherName;

        private final TextView teacherInfo;

        public final ImageView getLiveImage() {
            return this.liveImage;
        }

        public final UniversalDrawableTextView getOnlineNumber() {
            return this.onlineNumber;
        }

        public final LinearLayout getLivingLayout() {
            return this.livingLayout;
        }

        public final TextView getTagView() {
            return this.tagView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final ImageView getTeacherAvatar() {
            return this.teacherAvatar;
        }

        public final TextView getTeacherName() {
            return this.teacherName;
        }

        public final TextView getTeacherInfo() {
            return this.teacherInfo;
        }

        public LivingHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            // Each lookup is checked right after findViewById, so a layout missing any of these
            // ids throws when the holder is created rather than later during binding.
            View findViewById = view.findViewById(R.id.iv_live_img);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.iv_live_img)");
            this.liveImage = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_online_number);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.tv_online_number)");
            this.onlineNumber = (UniversalDrawableTextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.ll_living);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.ll_living)");
            this.livingLayout = (LinearLayout) findViewById3;
            View findViewById4 = view.findViewById(R.id.tv_tag);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.tv_tag)");
            this.tagView = (TextView) findViewById4;
            // The title id comes from the third_lib module's R class, not from this app's R.
            View findViewById5 = view.findViewById(com.talreren.third_lib.R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.tv_title)");
            this.titleView = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.iv_teacher_avathor);
            Intrinsics.checkExpressionValueIsNotNull(findViewById6, "itemView.findViewById(R.id.iv_teacher_avathor)");
            this.teacherAvatar = (ImageView) findViewById6;
            View findViewById7 = view.findViewById(R.id.iv_teacher_name);
            Intrinsics.checkExpressionValueIsNotNull(findViewById7, "itemView.findViewById(R.id.iv_teacher_name)");
            this.teacherName = (TextView) findViewById7;
            View findViewById8 = view.findViewById(R.id.tv_teacher_info);
            Intrinsics.checkExpressionValueIsNotNull(findViewById8, "itemView.findViewById(R.id.tv_teacher_info)");
            this.teacherInfo = (TextView) findViewById8;
            // Backgrounds are set once here because they depend only on fixed colors and sizes;
            // bindLivingHolder never rebuilds them.
            HomeLiveAdapter.this.applyShadowRadius(R.color.color_EF5E87, R.color.color_FE9283, this.tagView, 4.0f);
            HomeLiveAdapter.this.applyRadiusBackground(R.color.color_ff706a, R.color.color_ff706a, this.livingLayout, 11.0f);
        }
    }

    /**
     * Caches the normal row's views. picBottomBg has no getter and is only styled in the
     * constructor.
     */
    public final class UpComingHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;

        private final TextView timesView;

        private final TextView liveTitle;

        private final TextView followButton;

        private final TextView tagView;

        private final TextView picBottomBg;

        private final TextView teacherName;

        private final ImageView picView;

        private final TextView teacherInfo;

        public final TextView getTagView() {
            return this.tagView;
        }

        public final TextView getLiveTitle() {
            return this.liveTitle;
        }

        public final TextView getTeacherName() {
            return this.teacherName;
        }

        public final ImageView getPicView() {
            return this.picView;
        }

        public final TextView getTeacherInfo() {
            return this.teacherInfo;
        }

        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public final TextView getTimesView() {
            return this.timesView;
        }

        public final TextView getFollowButton() {
            return this.followButton;
        }

        public UpComingHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.tv_tag);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.tv_tag)");
            this.tagView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_live_title);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.tv_live_title)");
            this.liveTitle = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_teacher_name);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.tv_teacher_name)");
            this.teacherName = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.tv_teacher_follow);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.tv_teacher_follow)");
            this.followButton = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.tv_teacher_info);
            Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.tv_teacher_info)");
            this.teacherInfo = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.iv_pic);
            Intrinsics.checkExpressionValueIsNotNull(findViewById6, "itemView.findViewById(R.id.iv_pic)");
            this.picView = (ImageView) findViewById6;
            // The avatar id is taken from the live module's R class.
            View findViewById7 = view.findViewById(com.za.consultation.live.R.id.iv_avatar);
            Intrinsics.checkExpressionValueIsNotNull(findViewById7, "itemView.findViewById(R.id.iv_avatar)");
            this.avatarView = (ImageView) findViewById7;
            View findViewById8 = view.findViewById(R.id.tv_times);
            Intrinsics.checkExpressionValueIsNotNull(findViewById8, "itemView.findViewById(R.id.tv_times)");
            this.timesView = (TextView) findViewById8;
            View findViewById9 = view.findViewById(R.id.tv_pic_bottom_bg);
            Intrinsics.checkExpressionValueIsNotNull(findViewById9, "itemView.findViewById(R.id.tv_pic_bottom_bg)");
            this.picBottomBg = (TextView) findViewById9;
            // picBottomBg gets the gradient with two rounded corners, and the tag then gets the
            // same gradient style as in LivingHolder.
            HomeLiveAdapter.this.applyShadowBackground(R.color.transparent, R.color.color_7f000, this.picBottomBg, 8.0f);
            HomeLiveAdapter.this.applyShadowRadius(R.color.color_EF5E87, R.color.color_FE9283, this.tagView, 4.0f);
            // The follow button gets a flat color_f4f4f4 fill with 8 dp corners, built directly,
            // without the fillMode call the three helpers make.
            UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_f4f4f4)).radius(DensityUtils.dp2px(8.0f)).asBackground(this.followButton);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
