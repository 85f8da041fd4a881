/*
 * Renders a live room's chat messages, choosing one of four row layouts per message. Gift rows and
 * user-enter rows are chosen by message type; other messages get either a normal or an official
 * layout, depending on the room scene type and on whether the sender is audience. getItemViewType
 * assigns a type code, onCreateItemViewHolder maps that code plus sceneType to a holder class, and
 * onBindItemViewHolder dispatches on the holder class to the matching bind method. displayMode
 * picks the bubble colours, and userIds tags guest senders with their 1-based position. Taps on a
 * send-failure icon post that row's message wrapper on the event bus.
 */
package com.za.consultation.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.live.R;
import com.za.consultation.live.RoomMessageFragment;
import com.za.consultation.live.entity.GiftEffectMessage;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.UserManager;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;
import com.talreren.framework.bus.EventBusUtils;

import java.util.List;

import me.yintaibing.universaldrawable.DrawableBuilder;

public class RoomMessageAdapter extends BaseRecyclerAdapter<ImMessageWrapper> {
    /**
     * Selects the bubble style. In normal rows 101 and 102 each get their own text colour and
     * background and any other value gets the default style; official rows only tell 101 apart
     * from the rest. The constructor always replaces the initial value.
     */
    protected int displayMode = 100;
    /**
     * Fixed for the adapter's lifetime; onCreateItemViewHolder reads it to choose between the
     * normal and official layouts.
     */
    private RoomMessageFragment.RoomType sceneType;
    /**
     * Ordered guest ids. A message whose uid appears here gets a tag showing its position; null or
     * empty means no one is tagged.
     */
    protected List<Long> userIds;

    public RoomMessageAdapter(List<ImMessageWrapper> entities, RoomMessageFragment.RoomType sceneType, int displayMode, List<Long> userIds) {
        setDataList(entities);
        this.sceneType = sceneType;
        this.displayMode = displayMode;
        this.userIds = userIds;
    }

    /**
     * Replaces the guest list without notifying the adapter, so rows already on screen change
     * their tag only when they are bound again.
     */
    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, ImMessageWrapper entity, int position) {
        // Padding is set on every bind, in both branches, because holders are recycled. The first
        // row gets 30dp above and 16dp below, every other row 0dp above and 16dp below, so a
        // holder moved away from position 0 loses the extra top gap.
        if (position == 0) {
            holder.itemView.setPadding(0, DensityUtils.dp2px(30.0f), 0, DensityUtils.dp2px(16.0f));
        } else {
            holder.itemView.setPadding(0, 0, 0, DensityUtils.dp2px(16.0f));
        }

        // Dispatch is by holder class rather than view type, so it follows whatever
        // onCreateItemViewHolder built. A holder of any other class gets only its padding.
        if (holder instanceof RoomMessageHolder) {
            bindNormalHolder((RoomMessageHolder) holder, entity, sceneType);
        } else if (holder instanceof RoomMessageOfficalHolder) {
            bindOfficialHolder((RoomMessageOfficalHolder) holder, entity);
        } else if (holder instanceof RoomMessageUserEnterHolder) {
            ((RoomMessageUserEnterHolder) holder).bind(entity);
        } else if (holder instanceof RoomMessageGiftEnterHolder) {
            ((RoomMessageGiftEnterHolder) holder).bind(entity);
        }
    }

    /**
     * Fills an official-layout row and returns without touching the views when the wrapper or its
     * inner entity is null. The holder keeps the wrapper so that its fail icon can post it later.
     */
    public void bindOfficialHolder(RoomMessageOfficalHolder holder, ImMessageWrapper entity) {
        if (entity == null || entity.mEntity == null) {
            return;
        }
        holder.message = entity;
        // Only 101 is special here; 102 falls into the default colours, unlike in
        // bindNormalHolder.
        if (displayMode == 101) {
            holder.contentView.setTextColor(ResourceUtils.getColor(R.color.white));
            holder.contentView.setBackgroundResource(com.za.consultation.R.drawable.shape_bg_interactive_message);
        } else {
            holder.contentView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            holder.contentView.setBackgroundResource(com.za.consultation.R.drawable.shape_bg_normal_offical);
        }
        // The message text is written only when a group entity exists, through the overridable
        // bindOfficialContent hook.
        if (holder.contentView != null && entity.mGroupEntity != null) {
            bindOfficialContent(holder, entity, sceneType);
        }
        if (holder.avatarView != null) {
            // The avatar URL is requested as a centre-cropped square sized to 36dp in pixels, with
            // teacher_img_default as the placeholder.
            String avatar = ImageUrlUtils.centerCropSquareUrl(entity.mEntity.avatar, DensityUtils.dp2px(36.0f));
            ImageDisplayUtils.displayImageWithCallbacks(holder.avatarView, avatar, com.za.consultation.R.drawable.teacher_img_default);
        }
        if (holder.nicknameView != null) {
            holder.nicknameView.setText(entity.mEntity.nickname);
        }
        // verifyView is hidden first because the sendState branches 1 and 2 and the default branch
        // never touch it, so a recycled row would otherwise keep an old verify notice.
        holder.verifyView.setVisibility(View.GONE);
        // sendState 1 shows the state container with the progress bar, and 2 shows it with the
        // fail icon. Values 3, 4 and 5 hide the container and show verifyView with verify_content,
        // sensitive_words_content or message_verify_no_pass. Any other value hides the container.
        switch (entity.mEntity.sendState) {
            case 1:
                holder.stateContainer.setVisibility(View.VISIBLE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.stateContainer.setVisibility(View.VISIBLE);
                holder.sendFailView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case 3:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.verify_content);
                break;
            case 4:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.sensitive_words_content);
                break;
            case 5:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.message_verify_no_pass);
                break;
            default:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
        }
        // status runs second and overrides the sendState result: 0 shows verify_content with
        // everything else hidden, 1 hides every state view, and any other value keeps what
        // sendState chose. For example, sendState 2 with status 1 ends with no fail icon shown.
        switch (entity.mEntity.status) {
            case 0:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.verify_content);
                break;
            case 1:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 获取当前用户是嘉宾的第几个
    private int indexOfUser(long uid) {
        // Returns the 1-based position of uid in userIds, or -1 when the list is null, empty or
        // lacks it. For userIds [7, 42] and uid 42 the loop returns 2; with duplicate ids the
        // first match wins.
        if (userIds == null || userIds.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < userIds.size(); i++) {
            long targetId = userIds.get(i);
            if (uid == targetId) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Fills a normal-layout row in this order: guest tag, bubble style, text, avatar, nickname and
     * its colour, then the send and review state. A null wrapper or inner entity leaves the row
     * untouched.
     */
    public void bindNormalHolder(RoomMessageHolder holder, ImMessageWrapper entity, RoomMessageFragment.RoomType sceneType) {
        if (entity == null || entity.mEntity == null) {
            return;
        }
        holder.message = entity;
        // 设置嘉宾样式
        int userIdInx = indexOfUser(entity.getUid());
        // Non-guests hide the tag. Guests show their 1-based index as text, so the second id in
        // userIds displays "2".
        if (userIdInx == -1) {
            holder.nameTagLayout.setVisibility(View.GONE);
        } else {
            holder.nameTagLayout.setVisibility(View.VISIBLE);
            holder.guestNumberView.setText(userIdInx + "");
        }

        // Three bubble styles: 101 uses white text on shape_bg_interactive_message, 102 uses
        // color_333333 on shape_bg_live_video_message, and anything else uses color_333333 on
        // shape_bg_normal_message.
        if (displayMode == 101) {
            holder.contentView.setTextColor(ResourceUtils.getColor(R.color.white));
            holder.contentView.setBackgroundResource(com.za.consultation.R.drawable.shape_bg_interactive_message);
        } else if (displayMode == 102) {
            holder.contentView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            holder.contentView.setBackgroundResource(com.za.consultation.R.drawable.shape_bg_live_video_message);
        } else {
            holder.contentView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            holder.contentView.setBackgroundResource(com.za.consultation.R.drawable.shape_bg_normal_message);
        }
        // The text goes through the overridable bindNormalContent hook and is skipped when there
        // is no group entity.
        if (holder.contentView != null && entity.mGroupEntity != null) {
            bindNormalContent(holder, entity, sceneType);
        }
        if (holder.avatarView != null && entity.mEntity != null) {
            String avatar = ImageUrlUtils.centerCropSquareUrl(entity.mEntity.avatar, DensityUtils.dp2px(36.0f));
            ImageDisplayUtils.displayImageWithCallbacks(holder.avatarView, avatar, com.za.consultation.R.drawable.teacher_img_default);
        }
        // bindNicknameText is a hook subclasses can override. The colour is set afterwards in both
        // branches so that recycled rows reset it.
        if (holder.nicknameView != null) {
            bindNicknameText(holder, entity, sceneType);
            // color_507DAF applies only when the sender is the current user and the group entity
            // reports audience sender info; every other case, including a missing group entity,
            // gets color_989898.
            if (entity.mEntity.uid == UserManager.getInstance().getUserId() && entity.mGroupEntity != null && entity.mGroupEntity.isAudienceSenderInfo()) {
                holder.nicknameView.setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_507DAF));
            } else {
                holder.nicknameView.setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_989898));
            }
        }
        // Same mapping as in bindOfficialHolder, except that every branch, the default included,
        // sets verifyView itself instead of relying on an earlier reset.
        switch (entity.mEntity.sendState) {
            case 1:
                holder.stateContainer.setVisibility(View.VISIBLE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.verifyView.setVisibility(View.GONE);
                break;
            case 2:
                holder.stateContainer.setVisibility(View.VISIBLE);
                holder.sendFailView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.GONE);
                break;
            case 3:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.verify_content);
                break;
            case 4:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.sensitive_words_content);
                break;
            case 5:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.message_verify_no_pass);
                break;
            default:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.GONE);
                break;
        }
        // Runs after sendState and overrides it as for official rows: 0 forces the verify_content
        // notice, 1 clears every state view, and other values keep the sendState outcome.
        switch (entity.mEntity.status) {
            case 0:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.VISIBLE);
                holder.verifyView.setText(com.za.consultation.R.string.verify_content);
                break;
            case 1:
                holder.stateContainer.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.verifyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Default hook that shows the group entity's msg as plain text. Its caller invokes it only
     * when contentView and mGroupEntity are both non-null, so overrides can rely on that.
     */
    protected void bindNormalContent(RoomMessageAdapter.RoomMessageHolder holder, ImMessageWrapper entity, RoomMessageFragment.RoomType sceneType) {
        holder.contentView.setText(entity.mGroupEntity.msg);
    }

    /**
     * Official-row counterpart of bindNormalContent, with the same non-null guarantees from its
     * caller.
     */
    protected void bindOfficialContent(RoomMessageAdapter.RoomMessageOfficalHolder holder, ImMessageWrapper entity, RoomMessageFragment.RoomType sceneType) {
        holder.contentView.setText(entity.mGroupEntity.msg);
    }

    /**
     * Default nickname hook, called only when nicknameView is non-null; mEntity is also non-null
     * at that point.
     */
    protected void bindNicknameText(RoomMessageAdapter.RoomMessageHolder holder, ImMessageWrapper entity, RoomMessageFragment.RoomType sceneType) {
        holder.nicknameView.setText(entity.mEntity.nickname);
    }

    @Override
    public int getItemViewType(int position) {
        ImMessageWrapper entity = getDataList().get(position);
        // Message types 3 and 4 pass through as their own view types. Every other message becomes
        // 2 when the sender is not audience and 1 otherwise.
        if (entity.messageType == 3) {
            return 3;
        } else if (entity.messageType == 4) {
            return 4;
        } else if (entity != null && !entity.isSenderAudience()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 4 and 3 get the gift and user-enter layouts whatever the scene. Otherwise the
        // ShangQiang scene always uses the normal layout, and HuDong uses it only for type 1.
        // Everything else, such as HuDong type 2 or any other scene, gets the official layout.
        if (viewType == 4) {
            return new RoomMessageGiftEnterHolder(LayoutInflater.from(parent.getContext()).inflate(com.za.consultation.R.layout.room_message_gift_enter, parent, false));
        } else if (viewType == 3) {
            return new RoomMessageUserEnterHolder(LayoutInflater.from(parent.getContext()).inflate(com.za.consultation.R.layout.room_message_user_enter, parent, false));
        } else if (sceneType == RoomMessageFragment.RoomType.ShangQiang || (sceneType == RoomMessageFragment.RoomType.HuDong && viewType == 1)) {
            return new RoomMessageHolder(LayoutInflater.from(parent.getContext()).inflate(com.za.consultation.R.layout.room_message_normal, parent, false));
        } else {
            return new RoomMessageOfficalHolder(LayoutInflater.from(parent.getContext()).inflate(com.za.consultation.R.layout.room_message_official, parent, false));
        }
    }

    /**
     * Row for a gift message showing sender, receiver, gift name and icon, and a count. The
     * divider line_center gets a rounded 4dp color_FFBABA background once, at construction.
     */
    public static class RoomMessageGiftEnterHolder extends RecyclerView.ViewHolder {
        LinearLayout lineCenter;
        TextView senderNameView;
        TextView receiverNameView;
        TextView giftNameView;
        ImageView giftIconView;
        TextView giftCountView;

        RoomMessageGiftEnterHolder(View itemView) {
            super(itemView);
            lineCenter = (LinearLayout) ViewsUtil.findView(itemView, com.za.consultation.R.id.line_center);
            senderNameView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_sender_nickname);
            receiverNameView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_reciver_nickname);
            giftNameView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_gift_name);
            giftIconView = (ImageView) ViewsUtil.findView(itemView, com.za.consultation.R.id.iv_gift_icon);
            giftCountView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_gift_count);

            DrawableBuilder.create()
                    .shape(1)
                    .solidColor(ResourceUtils.getColor(com.za.consultation.R.color.color_FFBABA))
                    .cornerRadius(DensityUtils.dp2px(4.0f))
                    .applyTo(lineCenter);
        }

        /**
         * Only GiftEffectMessage instances are filled; any other wrapper, or one without
         * giftEffectParams, leaves the views as they were. Trailing spaces after the receiver and
         * gift names and the " x" prefix on the count separate the pieces, so a count of 3 shows "
         * x3".
         */
        public void bind(ImMessageWrapper entity) {
            if (entity == null) return;

            if (entity instanceof GiftEffectMessage) {
                GiftEffectMessage message = (GiftEffectMessage) entity;
                if (message.giftEffectParams != null) {
                    senderNameView.setText(message.giftEffectParams.senderNickname);
                    receiverNameView.setText(message.giftEffectParams.nickName + " ");
                    if (message.giftEffectParams.giftInfo != null) {
                        giftNameView.setText(message.giftEffectParams.giftInfo.giftName + " ");
                        ImageDisplayUtils.displayImage(giftIconView, message.giftEffectParams.giftInfo.iconMiddle);
                    }
                    giftCountView.setText(" x" + message.giftEffectParams.giftCount);
                }
            }
        }
    }

    public static class RoomMessageUserEnterHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;

        RoomMessageUserEnterHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_username);
        }

        /**
         * Sets the nickname only when both the view and the inner entity exist; otherwise the row
         * keeps its earlier text.
         */
        public void bind(ImMessageWrapper entity) {
            if (entity == null) return;

            if (nicknameView != null && entity.mEntity != null) {
                nicknameView.setText(entity.mEntity.nickname);
            }
        }
    }

    /**
     * Holder for the normal layout, including the guest tag views. message holds the wrapper bound
     * last so that the fail icon can post it.
     */
    public static class RoomMessageHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView nicknameView;
        ImageView avatarView;
        ProgressBar progressBar;
        ImageView sendFailView;
        TextView verifyView;
        FrameLayout stateContainer;
        ConstraintLayout nameTagLayout;
        TextView guestPrefixView;
        TextView guestNumberView;
        ImMessageWrapper message;

        RoomMessageHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_username);
            avatarView = (ImageView) ViewsUtil.findView(itemView, R.id.iv_avatar);
            contentView = (TextView) ViewsUtil.findView(itemView, R.id.tv_content);
            progressBar = (ProgressBar) ViewsUtil.findView(itemView, com.za.consultation.R.id.pb_sending);
            sendFailView = (ImageView) ViewsUtil.findView(itemView, com.za.consultation.R.id.img_send_fail);
            stateContainer = (FrameLayout) ViewsUtil.findView(itemView, com.za.consultation.R.id.fra_state_container);
            verifyView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_verify);
            nameTagLayout = (ConstraintLayout) ViewsUtil.findView(itemView, com.za.consultation.R.id.fra_name_tag);
            guestNumberView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_guest_number);
            guestPrefixView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_guest_prex);

            // The listener is attached once per holder and reads message at tap time, so it posts
            // the wrapper bound most recently.
            sendFailView.setOnClickListener(view -> onSendFailClick(view));

            // The guest number gets a rounded 6dp background with a 1dp color_white stroke. Both
            // gradient colours are color_F39C2B, which gives one flat colour.
            DrawableBuilder.create()
                    .shape(1)
                    .fillType(2)
                    .strokeWidth(DensityUtils.dp2px(1.0f))
                    .strokeColor(ResourceUtils.getColor(com.za.consultation.R.color.color_white))
                    .gradientColors(ResourceUtils.getColor(com.za.consultation.R.color.color_F39C2B), ResourceUtils.getColor(com.za.consultation.R.color.color_F39C2B))
                    .gradientOrientation(0)
                    .cornerRadius(DensityUtils.dp2px(6.0f))
                    .applyTo(guestNumberView);

            // The guest prefix gets a color_FEB657 to color_F6A234 gradient; two of its four
            // corner radii are 6dp and the other two are 0.
            DrawableBuilder.create()
                    .shape(1)
                    .fillType(2)
                    .gradientColors(ResourceUtils.getColor(com.za.consultation.R.color.color_FEB657), ResourceUtils.getColor(com.za.consultation.R.color.color_F6A234))
                    .gradientOrientation(0)
                    .cornerRadii(0, DensityUtils.dp2px(6.0f), DensityUtils.dp2px(6.0f), 0)
                    .applyTo(guestPrefixView);
        }

        /**
         * Posts the holder's current wrapper on the event bus, and only when the wrapper and its
         * inner entity are non-null.
         */
        private void onSendFailClick(View v) {
            if (message != null && message.mEntity != null) {
                EventBusUtils.post(message);
            }
        }
    }

    /**
     * Holder for the official layout, with the same state views as RoomMessageHolder but no guest
     * tag.
     */
    public static class RoomMessageOfficalHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView nicknameView;
        ImageView avatarView;
        ProgressBar progressBar;
        ImageView sendFailView;
        TextView verifyView;
        FrameLayout stateContainer;
        ImMessageWrapper message;

        RoomMessageOfficalHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_username);
            avatarView = (ImageView) ViewsUtil.findView(itemView, R.id.iv_avatar);
            contentView = (TextView) ViewsUtil.findView(itemView, R.id.tv_content);
            progressBar = (ProgressBar) ViewsUtil.findView(itemView, com.za.consultation.R.id.pb_sending);
            sendFailView = (ImageView) ViewsUtil.findView(itemView, com.za.consultation.R.id.img_send_fail);
            verifyView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_verify);
            stateContainer = (FrameLayout) ViewsUtil.findView(itemView, com.za.consultation.R.id.fra_state_container);

            // Same tap behaviour as RoomMessageHolder's fail icon: posts the current message
            // wrapper when it and its inner entity are set.
            sendFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message != null && message.mEntity != null) {
                        EventBusUtils.post(message);
                    }
                }
            });
        }
    }
}
