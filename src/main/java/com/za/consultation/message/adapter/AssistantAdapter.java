/*
 * Renders assistant session messages as list rows. onCreateItemViewHolder inflates a row and wraps
 * it in an AssistantHolder, and bindItem fills that holder from the message's session vo and
 * message entity. The content text gets the link name appended in an underlined red style, the
 * avatar and the optional time come from the entity, and the last row gets extra bottom padding.
 * Tapping the content builds a PushDataEntity from the vo's push direct ID and params and hands it
 * to Router, but only when a link is present and the ID is not -1.
 */
package com.za.consultation.message.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.framework.push.PushDataEntity;
import com.za.consultation.message.model.AssistantSessionMessage;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.router.Router;

/**
 * Gives BaseRecyclerAdapter row creation and binding for AssistantSessionMessage items; the class
 * declares no fields, so all row state lives in the holders and the messages.
 */
public final class AssistantAdapter extends BaseRecyclerAdapter<AssistantSessionMessage> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the root's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.assistant_list_item_view, parent, false);
        return new AssistantHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final AssistantSessionMessage message, final int position) {
        // A holder of any other type is left as it was, with none of its views touched.
        if (holder instanceof AssistantHolder) {
            // content stays null when the message or its vo is missing, which leads to the
            // empty-text branch below.
            String content = null;
            AssistantSessionMessage.AssistantSessionVo contentVo;
            if (message != null && (contentVo = message.getAssistantSessionVo()) != null) {
                content = contentVo.getContent();
            }

            // linkName is read the same way and stays null on a missing message or vo, giving
            // plain content with no styled tail.
            String linkName = null;
            AssistantSessionMessage.AssistantSessionVo linkVo;
            if (message != null && (linkVo = message.getAssistantSessionVo()) != null) {
                linkName = linkVo.getLinkName();
            }
            // Copied into a final local so the click listener created below can capture the link
            // of this bind.
            final String link = linkName;
            if (content != null) {
                SpannableString spannableString;
                if (link == null) {
                    //链接为空时不显示下划线
                    spannableString = new SpannableString(content);
                } else {
                    // The link is appended after the content, so both spans run from the content
                    // length to the end and cover only the link. For example, content "Hi" plus
                    // link "Go" gives spans from 2 to 4.
                    spannableString = new SpannableString(content + link);
                    int length = content.length();
                    // SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either edge of the link
                    // range take the underline and color as well.
                    spannableString.setSpan(new UnderlineSpan(), length, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), length, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                ((AssistantHolder)holder).getContentText().setText(spannableString);
            } else {
                ((AssistantHolder)holder).getContentText().setText("");
            }

            // The avatar URL is null when the message or its entity is missing; how a null URL is
            // drawn is left to ImageDisplayUtils.
            ImageDisplayUtils.displayAvatar(((AssistantHolder)holder).getAvatar(), message  !=  null&& (message.getMessageEntity())  !=  null ? message.getMessageEntity().avatar : null);
            // When the entity is not flagged, the time view is set to GONE so it takes no
            // space.
            if(message  !=  null&& (message.getMessageEntity())  !=  null &&message.getMessageEntity().isShowTime){
                ((AssistantHolder)holder).getTimeText().setVisibility(View.VISIBLE);
                ((AssistantHolder)holder).getTimeText().setText(message.getMessageEntity() != null ? message.getMessageEntity().getShowTime() : null);
            }else {
                ((AssistantHolder)holder).getTimeText().setVisibility(View.GONE);
            }

            // position is zero-based, so position + 1 equal to getDataSize() marks the last row;
            // with 5 items, position 4 gets 16dp of bottom padding. The else branch resets padding
            // to 0 because a recycled view may still carry the padding from an earlier last row.
            if (position + 1 == this.getDataSize()) {
                ((AssistantHolder)holder).getRoot().setPadding(0, 0, 0, DensityUtils.dp2px(16.0F));
            } else {
                ((AssistantHolder)holder).getRoot().setPadding(0, 0, 0, 0);
            }

            // A listener is created on each bind so the captured message and link match the item
            // now bound to this holder.
            ViewUtils.setThrottledClickListener(((AssistantHolder)holder).getContentText(), new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    // The click is reported to the GrowingIO SDK before any handling.
                    VdsAgent.onClick(this, view);
                    // A null or empty link makes the tap do nothing.
                    if (!TextUtils.isEmpty(link)) {
                        PushDataEntity pushData = new PushDataEntity();
                        // -1 stands for no target when the message or vo is missing, and the check
                        // below treats it as nothing to route.
                        pushData.directType =message !=null &&(message.getAssistantSessionVo())!=null?
                                message.getAssistantSessionVo().getPushDirectID():-1;
                        pushData.params =message !=null &&(message.getAssistantSessionVo())!=null
                                ?message.getAssistantSessionVo().getPushDirectParams():null;
                        // Routing runs only for a real direct ID; the "assistant_session_type"
                        // string is passed to Router together with the push data.
                        if (pushData.directType != -1) {
                            Router.routePageMessage(pushData, "assistant_session_type");
                        }
                    }

                }
            });
        }

    }
    /**
     * Caches the row views: the root, avatar, time text and content text.
     */
    public static final class AssistantHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView avatar;
        private final TextView timeText;
        private final TextView contentText;
        public final View getRoot() {
            return this.root;
        }
        public final ImageView getAvatar() {
            return this.avatar;
        }
        public final TextView getTimeText() {
            return this.timeText;
        }
        public final TextView getContentText() {
            return this.contentText;
        }
        public AssistantHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.avatar = ViewUtils.findView(itemView, R.id.iv_avatar);
            this.timeText = ViewUtils.findView(itemView, R.id.tv_time);
            this.contentText = ViewUtils.findView(itemView, R.id.tv_content);
        }

    }
}
