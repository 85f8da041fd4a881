/*
 * Loads and plays an SVGA gift animation in one SVGAImageView. Callers set the source, loops and
 * callbacks before play, which parses the local gift file if present, else svgaJson, else svgaUrl,
 * and hands the result to the parse callback, by default an SvgaDrawableLoader. The static helpers
 * fill an SVGADynamicEntity with images and texts by key.
 */
package com.talreren.gift.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.talreren.gift.model.GiftResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public final class SvgaLoader {

    public static final DynamicHelper dynamicHelper = new DynamicHelper();
    /**
     * Cleared right after it is handed to the parser, so each play reopens the local file.
     */
    private InputStream inputStream;
    private String svgaUrl;
    private String svgaJson;
    private final SVGAImageView svgaView;
    private SVGAParser.ParseCompletion parseCallback;
    private int svgaId;

    public SvgaLoader(SVGAImageView svgaView) {
        this.svgaView = svgaView;
    }

    /**
     * giftId picks the local cached file; giftUrl is stored as svgaJson and tempUrl as svgaUrl,
     * the two fallbacks used in play.
     */
    public final void setSource(int giftId, String giftUrl, String tempUrl) {
        this.svgaId = giftId;
        this.svgaJson = giftUrl;
        this.svgaUrl = tempUrl;
    }

    public final void setLoopCount(int loopCount) {
        // 0 or a negative count becomes 1, so the view always gets at least one loop.
        svgaView.setLoops(Math.max(1, loopCount));
    }

    public final void setCallback(SVGACallback callback) {
        svgaView.setCallback(callback);
    }

    public final void setParseCallback(SVGAParser.ParseCompletion parseCompletion) {
        this.parseCallback = parseCompletion;
    }

    /**
     * 优先解析本地缓存文件，其次按名称解析，最后按URL解析
     */
    public final void play(Context context) throws FileNotFoundException, MalformedURLException {
        if (inputStream == null) {
            File file = GiftResourceManager.getGiftResource(svgaId, ".svga");
            if (file.exists()) {
                inputStream = new FileInputStream(file);
            }
        }
        // With no file and both strings empty there is nothing to parse, and play returns before
        // creating a parser.
        if (inputStream == null && TextUtils.isEmpty(svgaUrl) && TextUtils.isEmpty(svgaJson)) {
            return;
        }
        if (parseCallback == null) {
            // Created once and kept, so later plays reuse it unless setParseCallback replaced it.
            parseCallback = new SvgaDrawableLoader(svgaView);
        }
        SVGAParser parser  = new SVGAParser(context);
        if (inputStream != null) {
            // The id string is the cache key, and true lets the parser close the stream when it is
            // done.
            parser.parse(inputStream, String.valueOf(svgaId), parseCallback, true);
            inputStream = null;
        } else if (!TextUtils.isEmpty(svgaJson)) {
            parser.parse(svgaJson, parseCallback);
        } else if (!TextUtils.isEmpty(svgaUrl)) {
            // A malformed svgaUrl throws MalformedURLException here, before any parse starts.
            URL url = new URL(svgaUrl);
            parser.parse(url, parseCallback);
        }
    }


    public static final void setDynamicImages(SVGADynamicEntity svgaDynamicEntity, List<String> dynamicImageKeys, List<String> dynamicImageValues) {
        dynamicHelper.bindImages(svgaDynamicEntity, dynamicImageKeys, dynamicImageValues);
    }

    public static final void setDynamicTexts(SVGADynamicEntity svgaDynamicEntity, List<String> dynamicTextKeys, List<String> dynamicTextValues, List<String> textColors, List<Float> textSizes) {
        dynamicHelper.bindTexts(svgaDynamicEntity, dynamicTextKeys, dynamicTextValues, textColors, textSizes);
    }

    public static final class DynamicHelper {
        private DynamicHelper() {
        }

        /**
         * Pairs values with keys by position; dynamicImageKeys must have at least as many entries
         * as dynamicImageValues, or get(i) throws.
         */
        public final void bindImages(SVGADynamicEntity svgaDynamicEntity, List<String> dynamicImageKeys, List<String> dynamicImageValues) {
            int i = 0;
            for (Object item:dynamicImageValues) {
                String bytes = (String) item;
                svgaDynamicEntity.setDynamicImage(bytes,dynamicImageKeys.get(i));
                i ++;
            }
        }

        /**
         * Value i goes with key i, color i and size i; a null colors list gives black and a null
         * sizes list 22f, e.g. sizes [30f, 18f] with null colors give black text at 30 then 18. A
         * color string Color.parseColor cannot read makes it throw.
         */
        public final void bindTexts(SVGADynamicEntity svgaDynamicEntity, List<String> dynamicTextKeys, List<String> dynamicTextValues, List<String> textColors, List<Float> textSizes) {
            int i = 0;
            for (Object item:dynamicTextValues) {
                String text = (String) item;
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(textColors != null ? Color.parseColor(textColors.get(i)) : Color.BLACK);
                textPaint.setTextSize(textSizes != null ? textSizes.get(i) : 22f);
                svgaDynamicEntity.setDynamicText(text, textPaint, dynamicTextKeys.get(i));
                i ++;
            }
        }
    }

}
