/*
 * Checks that InterlocutionAddLabelAdapter keeps one picked tag across its sections. Two topic
 * lists with one tag each are parsed from JSON and bound into a RecyclerView on a bare Activity;
 * the tests then tap tags by their text and read back the checked state, the selected topic ID and
 * the drawn text colour. The main looper is idled after every change so the rows exist before they
 * are looked up.
 */
package com.za.consultation.interlocution.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.model.CheckableItem;
import com.za.consultation.interlocution.model.QuestionTitleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The topic rows of the add-label dialog hold one selected tag between them. */
@RunWith(RobolectricTestRunner.class)
public class InterlocutionAddLabelAdapterTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh adapter and no pick
     * carries over.
     */
    private final InterlocutionAddLabelAdapter adapter = new InterlocutionAddLabelAdapter();

    @Test
    public void aTagPickedInAnotherRowUnchecksTheOnePickedBefore() {
        RecyclerView rows = twoRows();

        View first = Screens.view(rows, "异地恋");
        first.performClick();
        Screens.view(rows, "婆媳相处").performClick();

        // The first tag's view holds its CheckableItem; after the tap in the other row it must
        // read unchecked.
        assertFalse(((CheckableItem) first.getTag()).isChecked());
        // 2 is the questionTopicID of the second list's tag in the JSON below.
        assertEquals(2, adapter.getSelectedLabel().getQuestionTopicID());
    }

    /** The picked tag is drawn picked again when its row is bound anew, as after a refresh. */
    @Test
    public void aPickedTagStaysDrawnPickedWhenItsRowIsBoundAgain() {
        RecyclerView rows = twoRows();
        Screens.view(rows, "异地恋").performClick();

        adapter.notifyDataSetChanged();
        // Idling runs the rebind that notifyDataSetChanged only schedules.
        shadowOf(Looper.getMainLooper()).idle();

        // White text is the picked look checked for here.
        assertEquals(Color.WHITE, ((TextView) Screens.view(rows, "异地恋")).getCurrentTextColor());
    }

    /** The adapter's rows (two topic lists) shown in a list on a screen. */
    private RecyclerView twoRows() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        Gson gson = new Gson();
        // Gson's default lenient parsing accepts the unquoted keys and single quotes; the list is
        // set before the adapter is attached, so no notify is needed.
        adapter.setAllWithoutNotify(new ArrayList<>(Arrays.asList(
                gson.fromJson("{title:'推荐',list:[{questionTopicID:1,questionTopicName:'异地恋'}]}", QuestionTitleList.class),
                gson.fromJson("{title:'热门',list:[{questionTopicID:2,questionTopicName:'婆媳相处'}]}", QuestionTitleList.class))), true);
        RecyclerView rows = new RecyclerView(screen);
        rows.setLayoutManager(new LinearLayoutManager(screen));
        rows.setAdapter(adapter);
        screen.setContentView(rows);
        // Idling lets the layout pass create the rows before the tests search them.
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }
}
