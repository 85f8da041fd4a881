/*
 * A text tag whose checked state swaps its background between the chosen and unchosen drawable
 * resources. Every constructor starts it with empty text and the unchosen background.
 */
package com.za.consultation.interlocution.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.za.consultation.R;

public final class TagView extends AppCompatTextView {
    private boolean checked;

    public TagView(Context paramContext) {
        super(paramContext);
        this.resetTag();
    }

    public TagView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.resetTag();
    }

    public TagView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, 0);
        this.resetTag();
    }

    private final void resetTag() {
        this.setText("");
        this.setBackgroundResource(R.drawable.bg_flowlayout_tag_unchoose_shape);
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        // Setting the same state again just reapplies the same drawable.
        if (this.checked) {
            this.setBackgroundResource(R.drawable.bg_flowlayout_tag_choose_shape);
        } else {
            this.setBackgroundResource(R.drawable.bg_flowlayout_tag_unchoose_shape);
        }
    }
}
