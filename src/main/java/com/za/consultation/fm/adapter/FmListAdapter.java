/*
 * Shows a list of InfoFlowEntity rows in a RecyclerView, inflating fm_list_item_view for each row
 * and caching its views in FmItemHolder. setData fills or replaces the adapter's own ArrayList and
 * calls notifyDataSetChanged, after which onBindViewHolder hands each entity to bindItem. bindItem
 * sets the row's padding, type icon, description, date, poster, title colour, option name and play
 * count. A tap on a row goes to the listener registered with setOnItemClickListener, if any, with
 * the row's position and entity. The highlighted title is read from MediaPlaybackManager at bind
 * time, so a change of current media shows only after the rows are rebound.
 */
package com.za.consultation.fm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.fm.entity.InfoFlowEntity;
import com.za.consultation.fm.entity.PublisherUserEntity;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.live.widget.LivingIndicatorView;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class FmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion companion = new Companion(null);
    /**
     * Public, so it can be set directly as well as through setOnItemClickListener; while it is
     * null, row taps do nothing.
     */
    public OnItemClickListener itemClickListener;

    public FmListAdapter() {
        // The adapter owns this list; setData copies entries into it rather than keeping the
        // caller's list.
        this.fmList = new ArrayList();
    }

    /**
     * getFmList returns this same instance, so edits made through it are not followed by
     * notifyDataSetChanged.
     */
    private ArrayList<InfoFlowEntity> fmList;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row. root_view and tv_title are resolved
     * through the com.talreren.third_lib R class, and the rest through the app's own R.
     */
    public static final class FmItemHolder extends RecyclerView.ViewHolder {
        private final View iLine;
        private final ImageView iPoster;
        private final ImageView ivType;
        private final LivingIndicatorView livingIndicatorView;
        private final View rootView;
        private final TextView tvDay;
        private final TextView tvDes;
        private final TextView tvMonth;
        private final TextView tvPlayCount;
        private final TextView tvSubDes;
        private final TextView tvTitle;
        private final TextView tvYear;

        public FmItemHolder(View itemView) {
            super(itemView);
            this.rootView = (View) ViewsUtil.findView(itemView, com.talreren.third_lib.R.id.root_view);
            this.tvDay = (TextView) ViewsUtil.findView(itemView, R.id.tv_day);
            this.tvMonth = (TextView) ViewsUtil.findView(itemView, R.id.tv_month);
            this.tvYear = (TextView) ViewsUtil.findView(itemView, R.id.tv_year);
            this.iPoster = (ImageView) ViewsUtil.findView(itemView, R.id.iv_poster);
            this.tvTitle = (TextView) ViewsUtil.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            this.tvDes = (TextView) ViewsUtil.findView(itemView, R.id.tv_des);
            this.tvSubDes = (TextView) ViewsUtil.findView(itemView, R.id.tv_sub_des);
            this.tvPlayCount = (TextView) ViewsUtil.findView(itemView, R.id.tv_play_count);
            this.iLine = (View) ViewsUtil.findView(itemView, R.id.v_line);
            this.livingIndicatorView = (LivingIndicatorView) ViewsUtil.findView(itemView, R.id.living_indicator_view);
            this.ivType = (ImageView) ViewsUtil.findView(itemView, R.id.iv_type);
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final TextView getTvDay() {
            return this.tvDay;
        }

        public final TextView getTvMonth() {
            return this.tvMonth;
        }

        public final TextView getTvYear() {
            return this.tvYear;
        }

        public final ImageView getIPoster() {
            return this.iPoster;
        }

        public final TextView getTvTitle() {
            return this.tvTitle;
        }

        public final TextView getTvDes() {
            return this.tvDes;
        }

        public final TextView getTvSubDes() {
            return this.tvSubDes;
        }

        public final TextView getTvPlayCount() {
            return this.tvPlayCount;
        }

        public final View getILine() {
            return this.iLine;
        }

        public final LivingIndicatorView getLivingIndicatorView() {
            return this.livingIndicatorView;
        }

        public final ImageView getIvType() {
            return this.ivType;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, InfoFlowEntity entity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself; every
        // view type gets this same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_list_item_view, parent, false);
        return new FmItemHolder(view);
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.fmList;
        // Zero when the list is null; bindItem compares against this count to find the last row.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoFlowEntity infoFlowEntity = (InfoFlowEntity) this.fmList.get(position);
        // The cast to FmItemHolder holds because onCreateViewHolder creates no other holder type.
        bindItem((FmItemHolder) holder, position, infoFlowEntity);
    }

    private final void bindItem(FmItemHolder fmItemHolder, int position, InfoFlowEntity infoFlowEntity) {
        // A null entry leaves the recycled row showing whatever it was last bound to, including
        // its click listener.
        if (infoFlowEntity != null) {
            FmItemHolder itemHolder;
            PublisherUserEntity publisherUserVO;
            // Padding depends on position, in dp through DensityUtils.dp2px: row 0 gets 15 left
            // and right and nothing top or bottom, middle rows add 11 on top, and the last row
            // also gets 15 at the bottom. With a single item, position 0 is also the last row, but
            // this first-row branch wins, so that row gets no bottom padding.
            if (position != 0) {
                itemHolder = fmItemHolder;
                fmItemHolder.getILine().setVisibility(View.VISIBLE);
                if (position == getItemCount() - 1) {
                    itemHolder.getRootView().setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(11.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(15.0f));
                } else {
                    itemHolder.getRootView().setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(11.0f), DensityUtils.dp2px(15.0f), 0);
                }
                // Non-first rows pad month and day by 3dp top and bottom, while the first row
                // keeps only the bottom 3dp.
                itemHolder.getTvMonth().setPadding(0, DensityUtils.dp2px(3.0f), 0, DensityUtils.dp2px(3.0f));
                itemHolder.getTvDay().setPadding(0, DensityUtils.dp2px(3.0f), 0, DensityUtils.dp2px(3.0f));
            } else {
                itemHolder = fmItemHolder;
                itemHolder.getRootView().setPadding(DensityUtils.dp2px(15.0f), 0, DensityUtils.dp2px(15.0f), 0);
                itemHolder.getILine().setVisibility(View.INVISIBLE);
                itemHolder.getTvMonth().setPadding(0, 0, 0, DensityUtils.dp2px(3.0f));
                itemHolder.getTvDay().setPadding(0, 0, 0, DensityUtils.dp2px(3.0f));
            }
            // Business type 16 rows get the audio icon and a description built from the
            // publisher's nickname through the fm_teacher_des format string. Any other type gets
            // the essay icon and the introduction text.
            if (16 == infoFlowEntity.getBusinessType()) {
                itemHolder.getIvType().setBackgroundResource(R.drawable.ic_day_audio);
                publisherUserVO = infoFlowEntity.getPublisherUserVO();
                if (TextUtils.isEmpty(publisherUserVO != null ? publisherUserVO.getNickName() : null)) {
                    // INVISIBLE rather than GONE keeps the description's space in the row, and
                    // clearing the text stops a recycled row from showing an old description.
                    itemHolder.getTvDes().setVisibility(View.INVISIBLE);
                    itemHolder.getTvDes().setText("");
                } else {
                    itemHolder.getTvDes().setVisibility(View.VISIBLE);
                    TextView tvDes = itemHolder.getTvDes();
                    Object[] formatArgs = new Object[1];
                    PublisherUserEntity publisherUser = infoFlowEntity.getPublisherUserVO();
                    String nickName = publisherUser != null ? publisherUser.getNickName() : null;
                    // The nickname is read again with the same null guard, so the format argument
                    // is never null.
                    formatArgs[0] = nickName != null ? nickName : "";
                    tvDes.setText(ResourceUtils.getString((int) R.string.fm_teacher_des, formatArgs));
                }
            } else {
                itemHolder.getIvType().setBackgroundResource(R.drawable.ic_day_essay);
                if (TextUtils.isEmpty(infoFlowEntity.getIntroduction())) {
                    itemHolder.getTvDes().setVisibility(View.INVISIBLE);
                    itemHolder.getTvDes().setText("");
                } else {
                    itemHolder.getTvDes().setVisibility(View.VISIBLE);
                    itemHolder.getTvDes().setText(infoFlowEntity.getIntroduction());
                }
            }
            // For a date of day 5 and month 3, the day view shows "5" and the month view shows
            // "/3".
            if (infoFlowEntity.isShowDate()) {
                itemHolder.getTvDay().setText(String.valueOf(infoFlowEntity.getUpdateDay()));
                itemHolder.getTvMonth().setText("/" + infoFlowEntity.getUpdateMonth());
                itemHolder.getTvDay().setVisibility(View.VISIBLE);
                itemHolder.getTvMonth().setVisibility(View.VISIBLE);
                // This sets the divider's final state and overrides the visibility chosen by
                // position above. The divider shows only on a non-first row whose date is shown
                // and that has no year; a row without a date never shows it.
                if (position != 0 && TextUtils.isEmpty(infoFlowEntity.getUpdateYear())) {
                    itemHolder.getILine().setVisibility(View.VISIBLE);
                } else {
                    itemHolder.getILine().setVisibility(View.GONE);
                }
            } else {
                itemHolder.getTvDay().setVisibility(View.GONE);
                itemHolder.getTvMonth().setVisibility(View.GONE);
                itemHolder.getILine().setVisibility(View.GONE);
            }
            // The year label depends only on updateYear being non-empty, regardless of isShowDate.
            if (TextUtils.isEmpty(infoFlowEntity.getUpdateYear())) {
                itemHolder.getTvYear().setVisibility(View.GONE);
            } else {
                itemHolder.getTvYear().setVisibility(View.VISIBLE);
                itemHolder.getTvYear().setText(infoFlowEntity.getUpdateYear());
            }
            // The thumbnail URL goes through resizeSquareUrl with a 60dp size and is displayed
            // with an 8dp value and comment_img_default as the fallback drawable.
            ImageDisplayUtils.displayImageWithFallback(itemHolder.getIPoster(), ImageUrlUtils.resizeSquareUrl(infoFlowEntity.getThumbnailURL(), DensityUtils.dp2px(60.0f)), DensityUtils.dp2px(8.0f), R.drawable.comment_img_default);
            itemHolder.getTvTitle().setText(infoFlowEntity.getTitle());
            // The row whose businessID MediaPlaybackManager reports as current gets a red title
            // and the LivingIndicatorView. Every other row resets to color_333333 and hides the
            // indicator, which clears that state on recycled rows.
            if (MediaPlaybackManager.getInstance().isCurrentMedia(infoFlowEntity.getBusinessID())) {
                itemHolder.getTvTitle().setTextColor(ResourceUtils.getColor(R.color.red));
                itemHolder.getLivingIndicatorView().setVisibility(View.VISIBLE);
            } else {
                itemHolder.getTvTitle().setTextColor(ResourceUtils.getColor(R.color.color_333333));
                itemHolder.getLivingIndicatorView().setVisibility(View.GONE);
            }
            // GONE here, unlike the description, so a row with no option name gives up the space.
            if (TextUtils.isEmpty(infoFlowEntity.getOptionName())) {
                itemHolder.getTvSubDes().setVisibility(View.GONE);
            } else {
                itemHolder.getTvSubDes().setVisibility(View.VISIBLE);
                itemHolder.getTvSubDes().setText(infoFlowEntity.getOptionName());
            }
            itemHolder.getTvPlayCount().setText(String.valueOf(infoFlowEntity.getPvNum()));
            // A new listener is set on each bind and captures the bind-time position and entity.
            // It reads the listener field at click time, so a listener registered after binding
            // still receives taps.
            itemHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    // VdsAgent.onClick runs on every tap, whether or not an item listener is set.
                    VdsAgent.onClick(this, view);
                    if (FmListAdapter.this.getItemClickListener() != null) {
                        FmListAdapter.this.getItemClickListener().onItemClick(position, infoFlowEntity);
                    }
                }
            });
        }
    }

    /**
     * With isRefresh true, the existing entries are dropped first; with false, the new ones are
     * appended after them. Either way every row is redrawn.
     */
    public final void setData(List<InfoFlowEntity> fmList, boolean isRefresh) {
        if (isRefresh) {
            ArrayList arrayList = this.fmList;
            if (arrayList != null) {
                arrayList.clear();
            }
        }
        ArrayList arrayList = this.fmList;
        if (arrayList != null) {
            // A null fmList argument makes addAll throw NullPointerException before
            // notifyDataSetChanged runs.
            arrayList.addAll(fmList);
        }
        notifyDataSetChanged();
    }

    public final ArrayList<InfoFlowEntity> getFmList() {
        return this.fmList;
    }

    /**
     * Replaces any earlier listener; passing null turns off row taps.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final OnItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }
}
