// Stand-in for SVGAPlayer-Android's dynamic replacements: keeps the images and texts set for each key.
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.HashMap;

public class SVGADynamicEntity {

    private final HashMap<String, String> dynamicImages = new HashMap<>();
    private final HashMap<String, String> dynamicTexts = new HashMap<>();
    private final HashMap<String, TextPaint> dynamicTextPaints = new HashMap<>();

    public void setDynamicImage(String url, String forKey) {
        dynamicImages.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicTexts.put(forKey, text);
        dynamicTextPaints.put(forKey, textPaint);
    }
}
