/*
 * Rewraps text with explicit newlines so each line fits the view's current content width,
 * measuring one character at a time with the view's paint.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomAutoTextView extends AppCompatTextView {

    public void setAdaptiveText(String text) {
        setText(text);
        // Text is set first so wrapText can read it back, then replaced by the wrapped copy; the
        // width comes from getWidth(), so before layout it is zero or less and each character
        // lands on its own line.
        setText(wrapText(this));
    }

    private String wrapText(TextView textView) {
        String text  = textView.getText().toString();
        Paint paint= textView.getPaint();
        float width=textView.getWidth()-textView.getPaddingLeft()-textView.getPaddingRight();
        // Carriage returns are dropped and existing newlines split paragraphs, each wrapped on its
        // own and rejoined with one newline.
        String[] oText= text.replaceAll("\r", "").split("\n");
        StringBuilder sb= new StringBuilder();

        for (String ss : oText) {
            if(paint.measureText(ss)<= width){
                sb.append(ss);
            }else{
                float w= 0;
                for (int j = 0; j!= ss.length(); j++) {
                    float fs= paint.measureText(String.valueOf(ss.charAt(j)));

                    w+= fs;
                    // w == fs lets a character wider than the line stand alone, so the loop always
                    // advances; e.g. width 100 and 30px characters "abcd": 30, 60 and 90 fit, 120
                    // does not, so a newline is added, j steps back and "d" starts the next line
                    // with w at 30.
                    if(w <= width || w == fs){
                        sb.append(ss.charAt(j));
                    }else{
                        sb.append("\n");
                        j--;
                        w=0;
                    }
                }
            }
            sb.append("\n");

        }
        if (sb.length() > 0) {
            // Drops the newline appended after the last paragraph.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    protected CustomAutoTextView() {
        super(null);
    }

    public CustomAutoTextView(Context context) {
        super(context);
    }

    public CustomAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
