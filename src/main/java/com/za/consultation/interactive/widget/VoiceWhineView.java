/*
 * Inflates a layout holding a voice icon and lets callers swap that icon by drawable resource id;
 * child views are found through a lazily built map from id to view.
 */
package com.za.consultation.interactive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.za.consultation.R;

import java.util.HashMap;

public final class VoiceWhineView extends FrameLayout {

    /**
     * Maps Integer view ids to views found by findViewById; a stored null is looked up again on
     * the next call.
     */
    private HashMap viewCache;

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_voice_whine_view, this, true);
    }

    /**
     * Does nothing if the layout has no iv_voice view.
     */
    public final void setVoiceIcon(int iconRes) {
        ImageView voiceView = (ImageView) this.getCachedView(R.id.iv_voice);
        if (voiceView != null) {
            voiceView.setImageResource(iconRes);
        }

    }

    public VoiceWhineView(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * This two-argument constructor is the one LayoutInflater uses when the view is declared in
     * XML.
     */
    public VoiceWhineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }
}
