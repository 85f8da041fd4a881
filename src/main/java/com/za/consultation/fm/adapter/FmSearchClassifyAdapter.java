/*
 * Binds SearchResultEntity search results into fm_search_result_item rows and highlights the first
 * occurrence of the current keyword in the title and in the publisher's nickname.
 * BaseRecyclerAdapter calls createItemViewHolder and bindItem, and bindItem forwards
 * SearchResultHolder rows to bindResult. Tapping a result opens the audio detail screen for
 * business type 16. For type 40 it queues an action on ActionChain that builds the article URL and
 * opens a web view, behind a LoginGuard precondition.
 */
package com.za.consultation.fm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.fm.entity.SearchResultEntity;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.guard.LoginGuard;
import com.talreren.base.ActivityManager;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class FmSearchClassifyAdapter extends BaseRecyclerAdapter<SearchResultEntity> {

    /**
     * Empty until setKeyword is called; an empty or null keyword turns highlighting off, so rows
     * show plain text.
     */
    private String keyword = "";

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, SearchResultEntity item, int position) {
        // Holders of any other class are left unbound.
        if (holder instanceof SearchResultHolder) {
            bindResult((SearchResultHolder) holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultHolder(LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.fm_search_result_item, parent, false));
    }

    private void bindResult(SearchResultHolder holder, SearchResultEntity entity) {

        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getTitle()) && !TextUtils.isEmpty(keyword)) {
                // String.indexOf is case-sensitive and finds only the first match. For example,
                // the title "sleep well, sleep" with keyword "sleep" gives start 0, and that
                // offset is passed to highlightTextWithString with color_FE4A3A.
                int start = entity.getTitle().indexOf(keyword);
                if (start >= 0) {
                    holder.getTvResultTitle().
                            setText(AppUtils.highlightTextWithString(entity.getTitle(), keyword, start,
                                    ResourceUtils.getColor(R.color.color_FE4A3A)));
                } else {
                    holder.getTvResultTitle().setText(entity.getTitle());
                }
            } else {
                holder.getTvResultTitle().setText(entity.getTitle());
            }

            // A missing publisher gives a null nickname, which takes the plain setText branch
            // below.
            String nickName = entity.getPublisherUserVO() != null ? entity.getPublisherUserVO().getNickName() : null;
            if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(keyword)) {
                int start = nickName != null ? nickName.indexOf(keyword) : -1;
                if (start >= 0) {
                    holder.getTvTeacherName().
                            setText(AppUtils.highlightTextWithString(nickName,
                                    keyword, start, ResourceUtils.getColor(R.color.color_FE4A3A)));
                } else {
                    holder.getTvTeacherName().setText(nickName);
                }
            } else {
                holder.getTvTeacherName().setText(nickName);
            }
        }
        // Set outside the null check, so every bound row gets a listener, but a tap on a null
        // entity does nothing. Business types other than 16 and 40 are ignored as well.
        ViewClickKt.setOnSingleClickListener(holder.getClResult(), 0L, new Function1() {
            @Override
            public Object invoke(Object view) {
                if (entity != null) {
                    if (entity.getBusinessType() == 16) {
                        Navigator.startFmAudioDetail(entity.getBusinessID(), "fm_list");
                    } else if (entity.getBusinessType() == 40) {
                        // The article is opened from an Action added to the shared
                        // InterceptorChainHolder. A LoginGuard built on the current top activity
                        // is added as its precondition before runNext is called.
                        ActionChain.InterceptorChainHolder.getInstance().
                                addAction(new Action() {
                                    @Override
                                    public void call() {
                                        // The configured article URL is read when the action is
                                        // called, not when the row is bound.
                                        String urlByKey = ConfigLoader.getUrl(UrlKeys.UrlKeyType.APP_ARTICLE);
                                        String url;
                                        // Append with "&" when the configured URL already carries a query
                                        if (!TextUtils.isEmpty(urlByKey) && urlByKey.contains("?")) {
                                            url = urlByKey + "&articleID=" + entity.getBusinessID() + "&source=fm_list";
                                        } else {
                                            // For a configured URL with no '?', the result ends in
                                            // "?articleID=<businessID>&source=fm_list". An empty
                                            // configured URL also takes this branch.
                                            url = urlByKey + "?articleID=" + entity.getBusinessID() + "&source=fm_list";
                                        }
                                        Navigator.startWebView(holder.getClResult().getContext(), url, true);
                                    }
                                }).addPrecondition(new LoginGuard(ActivityManager.getInstance().getTopActivity(), "xuetang_fm")).runNext();
                    }
                }
                // Function1 requires a return value, so Unit.INSTANCE is returned on every path.
                return Unit.INSTANCE;
            }
        });
    }

    public static final class SearchResultHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout clResult;
        private final TextView tvResultTitle;
        private final TextView tvTeacherName;
        private final TextView tvClassifySearch;

        public ConstraintLayout getClResult() {
            return clResult;
        }

        public TextView getTvResultTitle() {
            return tvResultTitle;
        }

        public TextView getTvTeacherName() {
            return tvTeacherName;
        }

        public SearchResultHolder(View itemView) {
            super(itemView);
            // tvClassifySearch is looked up only to give it the rounded background; this adapter
            // never sets its text or visibility.
            tvClassifySearch = itemView.findViewById(R.id.tv_classify_search);
            clResult = itemView.findViewById(R.id.cl_result);
            tvResultTitle = itemView.findViewById(R.id.tv_result_title);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);

            // Start and end colours are both color_f7f7f7, so the gradient is a flat fill, with a
            // 15dp radius through dp2px.
            applyRoundBackground(R.color.color_f7f7f7, R.color.color_f7f7f7, tvClassifySearch, 15);
            applyRoundBackground(R.color.color_f7f7f7, R.color.color_f7f7f7, clResult, 15);
        }

        private void applyRoundBackground(int startColorId, int endColorId, View target, float radius) {
            UniversalDrawableFactory.createStateless()
                    .shape(1)
                    .fillMode(2)
                    .colorGradient(ResourceUtils.getColor(startColorId), ResourceUtils.getColor(endColorId))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(radius))
                    .asBackground(target);
        }
    }
}
