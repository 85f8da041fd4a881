/*
 * Builds a header row of tag shortcuts for use as an item inside a RecyclerView; each shortcut is
 * an avatar with a name and opens its tag when tapped. Callers store the list with setTags and
 * then call refresh. refresh clears the old children, computes one avatar size shared by all tags,
 * and adds one item per tag. With a null or empty list the header is hidden and given zero size,
 * so it takes no space in the list.
 */
package com.za.consultation.interlocution.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.JumpManager;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.interlocution.entity.TagEntity;
import com.za.consultation.util.ImageLoader;
import com.talreren.base.util.DensityUtils;

import java.util.List;

public class InterlocutionTagHeaderView extends FrameLayout {

    /**
     * Row inside the inflated header that receives one child per tag; refresh clears it before
     * each rebuild.
     */
    private LinearLayout rootLayout;

    /**
     * Held until refresh is called; setTags on its own changes nothing on screen.
     */
    private List<TagEntity> tags;

    public InterlocutionTagHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false so the XML root's layout params are kept, then added by
        // hand.
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_interlocution_header, this, false);
        rootLayout = headerView.findViewById(R.id.root_view);
        addView(headerView);
    }

    /**
     * width sets both the width and the height of the avatar, so the image is square. Each item
     * gets weight 1 with wrap-content width, so the row shares its leftover space evenly. The
     * avatar's params are cast to LinearLayout.LayoutParams, so the item layout must keep the
     * avatar inside a LinearLayout or the cast throws.
     */
    public void addTagView(final TagEntity tag, int width) {
        View view = LayoutInflater.from(ZAApplication.getContext()).inflate(R.layout.view_interlocution_header_item, null);
        ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAvatar.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        ivAvatar.setLayoutParams(layoutParams);
        AutofitTextView tvName = view.findViewById(R.id.tv_name);
        ImageLoader.loadImage(ivAvatar, tag.getAvatar());
        tvName.setText(tag.getName());
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textViewParams.weight = 1.0f;
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(textViewParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO analytics agent before opening the tag.
                VdsAgent.onClick(this, v);
                JumpManager.openTag(tag);
            }
        });
        tvName.setEnabled(false);
        rootLayout.addView(view);
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }

    public void refresh() {
        // Cast to RecyclerView.LayoutParams, so once the header has params it must sit in a
        // RecyclerView. Before attachment the params are null, and fresh ones are created.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (tags != null && !tags.isEmpty()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.removeAllViews();
            setVisibility(VISIBLE);
            // Share the screen width among the tags, capped at 50dp per avatar
            int totalWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(13) * 2);
            int avatarWidth = totalWidth / tags.size() - DensityUtils.dp2px(10) * 2;
            if (avatarWidth > DensityUtils.dp2px(50)) {
                avatarWidth = DensityUtils.dp2px(50);
            }
            for (TagEntity tag : tags) {
                addTagView(tag, avatarWidth);
            }
        } else {
            rootLayout.removeAllViews();
            setVisibility(GONE);
            // Zero width and height, together with GONE, keep the empty header from taking space
            // as a RecyclerView item.
            layoutParams.width = 0;
            layoutParams.height = 0;
        }
        // Params are applied on every refresh, which covers the case where they were freshly
        // created above.
        setLayoutParams(layoutParams);
    }

}
