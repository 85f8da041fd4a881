package com.talreren.base.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The labels of a consultant's row, as ConsultListAdapter sets them: they wrap against the width that the parent offers. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void wrapContentTakesTheOfferedWidthAndKeepsShortLabelsOnOneLine() {
        FlowLayout labels = new FlowLayout(RuntimeEnvironment.getApplication());
        labels.setItems(Arrays.asList("情感", "婚姻", "亲子"));

        labels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(1080, labels.getMeasuredWidth());
        assertEquals(labels.getChildAt(0).getMeasuredHeight(), labels.getMeasuredHeight());
    }
}
