/*
 * Opens the article web page for a search result once the action chain runs it. call() reads the
 * configured article URL and appends articleID and source=fm_search query parameters. It joins
 * them with "&" when the URL already contains "?", and with "?" otherwise. The Context for the web
 * view comes from the row view of the handler's holder.
 */
package com.za.consultation.fm.adapter;

import android.text.TextUtils;

import com.za.consultation.Navigator;
import com.za.consultation.fm.entity.SearchResultEntity;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.talreren.framework.manager.Action;

import kotlin.text.StringsKt;

final class ArticleOpenCallback implements Action {

    final SearchResultEntity entity;

    final ItemClickHandler handler;

    ArticleOpenCallback(SearchResultEntity entity, ItemClickHandler handler) {
        this.entity = entity;
        this.handler = handler;
    }

    @Override
    public void call() {
        String urlByKey = ConfigLoader.getUrl(UrlKeys.UrlKeyType.APP_ARTICLE);
        // A URL without "?" takes the else branch, so "base" becomes
        // "base?articleID=5&source=fm_search", while "base?x=1" becomes
        // "base?x=1&articleID=5&source=fm_search".
        if (!TextUtils.isEmpty(urlByKey) && StringsKt.contains((CharSequence) urlByKey, (CharSequence) "?", false)) {
            urlByKey = urlByKey + "&articleID=" + entity.getBusinessID() + "&source=fm_search";
            Navigator.openWebView(handler.holder.getResultLayout().getContext(),
                    urlByKey,
                    true);
        } else {
            urlByKey = urlByKey + "?articleID=" + entity.getBusinessID() + "&source=fm_search";
            Navigator.openWebView(handler.holder.getResultLayout().getContext(),
                    urlByKey,
                    true);
        }
    }
}
