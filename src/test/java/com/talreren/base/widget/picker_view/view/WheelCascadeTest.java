/*
 * Builds the three-column area picker on the inflated options layout. It checks that choosing a
 * province and a city selects the matching second and third lists, and that a city with no
 * districts yields null and hides the third wheel.
 */
package com.talreren.base.widget.picker_view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;
import android.view.View;

import com.talreren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The area picker's wheels: the second and third columns follow the item chosen before them. */
@RunWith(RobolectricTestRunner.class)
public class WheelCascadeTest {

    @Test
    public void linkedColumnsFollowTheSelectionAndAMissingColumnGivesNull() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.talreren_library_pickerview_options, null);
        WheelCascade<String> wheels = new WheelCascade<>(view);
        // cities holds one list per province, and districts holds one list per city of each
        // province; the second province's only city has an empty district list.
        ArrayList<ArrayList<String>> cities = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList("杭州", "宁波")), new ArrayList<>(Arrays.asList("南京"))));
        ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList("西湖", "滨江")), new ArrayList<>(Arrays.asList("鄞州")))),
                new ArrayList<>(Arrays.asList(new ArrayList<String>()))));
        wheels.setPicker(new ArrayList<>(Arrays.asList("浙江", "江苏")), cities, districts, true);

        // Indices 0, 0, 1 pick the first province, its first city and the second district of that
        // city.
        wheels.setCurrentItems(0, 0, 1);
        assertEquals(Arrays.asList("浙江", "杭州", "滨江"), wheels.getCurrentValues());

        wheels.setCurrentItems(1, 0, 0);
        assertEquals("南京", wheels.getCurrentValues().get(1));
        // Index 0 in an empty district list has no value, so the third entry is null.
        assertNull(wheels.getCurrentValues().get(2));
        assertEquals(View.GONE, view.findViewById(R.id.options3).getVisibility());
    }
}
