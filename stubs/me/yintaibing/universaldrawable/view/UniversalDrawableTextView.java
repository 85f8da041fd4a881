// Stand-in for UniversalDrawable's TextView (me.yintaibing:universaldrawable): a plain TextView, its
// background comes from the layout or the code.
package me.yintaibing.universaldrawable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UniversalDrawableTextView extends TextView {

    public UniversalDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
