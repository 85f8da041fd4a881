/*
 * Builds a mixed RecyclerView list for the emotion course screen from two inputs: a supreme
 * package recommendation block, and a course list together with the search keyword that produced
 * it. Each setter stores its input and calls refreshItems, which rebuilds the flat items list in a
 * fixed order and redraws every row. getItemViewType maps each entry's class to a type number,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to one bind
 * method per type. Course taps open course detail, and taps on the title row are forwarded to the
 * OnTitleClickListener.
 */
package com.za.consultation.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.supremepackage.course.EmotionCourseFM;
import com.za.consultation.supremepackage.course.EmotionCourseResponse;
import com.za.consultation.supremepackage.course.SupremeCourseResponse;
import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.log.Logger;
import com.talreren.network.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

public class EmotionCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "EmotionCourseAdapter";
    private SupremePackagesRecommendsList supremePackage;
    /**
     * The header and empty entries are created lazily by refreshItems and reused on later
     * rebuilds. They serve only as type markers; the bind code never reads their contents.
     */
    private SupremeCourseResponse headerItem;
    private EmotionCourseResponse emptyItem;
    private String keyword = "";
    /**
     * Read by updateTitleArrow to choose the title arrow: true shows the down icon, false shows
     * the up icon.
     */
    private boolean expanded = true;
    private List<BaseModel> items = new ArrayList<>();
    /**
     * Held by reference from setCourses, not copied.
     */
    private ArrayList<EmotionCourseFM> courses = new ArrayList<>();

    public void setSupremePackage(SupremePackagesRecommendsList supremePackage) {
        this.supremePackage = supremePackage;
        refreshItems();
    }

    /**
     * The keyword decides what shows when courses is empty. A non-empty keyword yields a header
     * plus an empty placeholder; otherwise no course section appears at all.
     */
    public void setCourses(ArrayList<EmotionCourseFM> courses, String keyword) {
        this.courses = courses;
        this.keyword = keyword;
        refreshItems();
    }

    /**
     * Items come in this order. The package block comes first when its inner list is non-empty.
     * Then comes either the header followed by every course, or the header followed by the empty
     * placeholder. For example, a package with entries plus three courses gives 5 items; no
     * package, no courses and keyword "a" gives 2 items; all inputs empty gives 0 items.
     */
    private void refreshItems() {
        items.clear();
        if (supremePackage != null && !CollectionUtils.isEmpty(supremePackage.getList())) {
            items.add(supremePackage);
        }
        if (!AppUtils.isCollectionEmpty(courses)) {
            if (headerItem == null) {
                headerItem = new SupremeCourseResponse();
            }
            items.add(headerItem);
            items.addAll(courses);
        } else if (!TextUtils.isEmpty(keyword)) {
            if (headerItem == null) {
                headerItem = new SupremeCourseResponse();
            }
            if (emptyItem == null) {
                emptyItem = new EmotionCourseResponse();
            }
            items.add(headerItem);
            items.add(emptyItem);
        }
        // Every row is redrawn because the list is rebuilt wholesale rather than diffed.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any class other than the four known ones keeps -1. onCreateViewHolder treats -1 like the
        // header, and onBindViewHolder leaves it unbound.
        int viewType = -1;

        BaseModel item = items.get(position);
        if (item instanceof SupremePackagesRecommendsList) {
            viewType = 1;

        } else if (item instanceof EmotionCourseFM) {
            viewType = 2;

        } else if (item instanceof SupremeCourseResponse) {
            viewType = 3;

        } else if (item instanceof EmotionCourseResponse) {
            viewType = 4;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug(TAG, "viewType=" + viewType);
        // Type 3 and any unmatched type fall through to the title layout at the end.
        if (viewType == 1) {
            return new SupremePackageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emotion_course_supreme_item,
                    parent, false));
        } else if (viewType == 2) {
            return new EmotionCourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emotion_course_voice,
                    parent, false));

        } else if (viewType == 4) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emotion_course_empty_item,
                    parent, false));
        }
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emotion_course_recommends_voice_item_title,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseModel item = items.get(position);
        // The type is recomputed from the same item the holder was created for, so it matches the
        // holder, and the instanceof checks still guard the casts. Type 4, the empty placeholder,
        // has no case and gets no binding.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                if (holder instanceof SupremePackageViewHolder) {
                    bindSupremePackage((SupremePackageViewHolder) holder, (SupremePackagesRecommendsList) item);
                }
                break;
            case 2:
                if (holder instanceof EmotionCourseViewHolder) {
                    bindCourseItem((EmotionCourseViewHolder) holder, (EmotionCourseFM) item);
                }
                break;
            case 3:
                if (holder instanceof TitleViewHolder) {
                    bindTitleItem((TitleViewHolder) holder);
                }
                break;
        }
    }


    private void bindCourseItem(EmotionCourseViewHolder holder, EmotionCourseFM item) {
        // Asks for the thumbnail center-cropped to 96 by 96 and shows it with 8dp rounded corners
        // and the default teacher image as placeholder.
        ImageDisplayUtils.displayRoundImage(holder.picture, ImageUrlUtils.centerCropUrl(item.getThumbnailURL(),
                96, 96), DensityUtils.dp2px(8.0F), R.drawable.teacher_img_default);
        holder.title.setText(item.getCourseName());
        holder.desc.setText(item.getDescription());

        // Purchased courses show the already-bought text in grey. Otherwise the label takes
        // precedence over the coin price formatted by zq_coin, and both are shown in orange.
        if (item.isPurchase()) {
            holder.eCoin.setText(ResourceUtils.getString(R.string.already_buy));
            holder.eCoin.setTextColor(ResourceUtils.getColor(R.color.color_999990));
        } else {
            if (!TextUtils.isEmpty(item.getLabel())) {
                holder.eCoin.setText(item.getLabel());
            } else {
                holder.eCoin.setText(ResourceUtils.getString(R.string.zq_coin, item.getCurrentPrice()));
            }
            holder.eCoin.setTextColor(ResourceUtils.getColor(R.color.color_f5a623));
        }

        if (!TextUtils.isEmpty(item.getLabelTypeName())) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(item.getLabelTypeName());
        } else {
            // INVISIBLE keeps the tag's space in the row, unlike the hot and new icons below,
            // which use GONE and free their space.
            holder.tag.setVisibility(View.INVISIBLE);
        }

        holder.hotIcon.setVisibility(item.isHotCourse() ? View.VISIBLE : View.GONE);
        holder.newIcon.setVisibility(item.isNewCourse() ? View.VISIBLE : View.GONE);
        // The purchase count is formatted into the supreme_package_buy_num string.
        holder.learnNum.setText(ResourceUtils.getString(R.string.supreme_package_buy_num, item.getPayNum()));
        ViewUtils.setThrottledClickListener(holder.itemView, view -> {
            onCourseClick(item, view);
        });
    }

    private static void onCourseClick(EmotionCourseFM item, View view) {
        // Opens course detail with the source tag course_list, then reports the tap with the same
        // course id.
        Navigator.openCourseDetail(item.getSupremeCourseID(), "course_list");
        StatisticsReporter.reportXuetangAllButton(item.getSupremeCourseID());
    }

    /**
     * Each rebind sets the arrow from the current expanded value and replaces the click listener
     * on the title text.
     */
    private void bindTitleItem(TitleViewHolder holder) {
        updateTitleArrow(holder);
        ViewUtils.setThrottledClickListener(holder.typeText, view -> {
            onTitleClick(holder, view);
        });
    }

    private void onTitleClick(TitleViewHolder holder, View view) {
        // The listener is read at tap time, so one set after binding still receives taps. While it
        // is null, a tap does nothing.
        if (listener != null) {
            listener.onClick(holder.typeText);
        }
    }

    private void updateTitleArrow(TitleViewHolder holder) {
        holder.typeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                expanded ? R.drawable.ic_emotion_course_down : R.drawable.ic_emotion_course_up, 0);
    }

    private void bindSupremePackage(SupremePackageViewHolder holder, SupremePackagesRecommendsList item) {
        holder.bind(item);
    }

    /**
     * Set through setListener and used only by onTitleClick.
     */
    private OnTitleClickListener listener;

    public void setListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView typeText;

        private TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = ViewUtils.findView(itemView, R.id.tv_type);
        }

    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up when the holder is created, but this adapter never sets it.
         */
        TextView typeText;

        private EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = ViewUtils.findView(itemView, R.id.tv_type);
        }

    }
    private static class SupremePackageViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        private SupremePackageViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = ViewUtils.findView(itemView, R.id.rc_content);
        }

        /**
         * Each bind creates a new vertical LinearLayoutManager and a new
         * EmotionCourseSupremePackagesAdapter and hands that adapter the package's inner list, so
         * no state carries over between binds.
         */
        public void bind(SupremePackagesRecommendsList item) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            EmotionCourseSupremePackagesAdapter storeCategoryAdapter = new EmotionCourseSupremePackagesAdapter();
            recyclerView.setAdapter(storeCategoryAdapter);
            storeCategoryAdapter.setItems(item.getList());
        }
    }

    private static class EmotionCourseViewHolder extends RecyclerView.ViewHolder {

        ImageView picture;
        /**
         * Looked up but not set by bindCourseItem.
         */
        TextView time;
        TextView title;
        TextView desc;
        UniversalDrawableTextView tag;
        TextView eCoin;
        TextView learnNum;
        ImageView hotIcon;
        ImageView newIcon;

        private EmotionCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = ViewUtils.findView(itemView, R.id.iv_picture);
            time = ViewUtils.findView(itemView, R.id.tv_time);
            title = ViewUtils.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            desc = ViewUtils.findView(itemView, R.id.tv_desc);
            tag = ViewUtils.findView(itemView, R.id.tv_tag);
            eCoin = ViewUtils.findView(itemView, R.id.tv_e_coin);
            learnNum = ViewUtils.findView(itemView, R.id.tv_lean_num);
            hotIcon = ViewUtils.findView(itemView, R.id.iv_hot);
            newIcon = ViewUtils.findView(itemView, R.id.iv_new);
        }
    }

    /**
     * Receives the title row's text view when it is tapped.
     */
    public interface OnTitleClickListener {
        void onClick(TextView v);
    }
}
