package com.za.consultation.live.adapter;

import static org.junit.Assert.assertEquals;

import com.za.consultation.home.entity.VoiceInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The home feed's voice section shows the voices it is given. */
@RunWith(RobolectricTestRunner.class)
public class LiveAdapterTest {

    @Test
    public void theSameVoicesGivenAgainStayShownAndTheCallersListKeepsThem() {
        LiveAdapter adapter = new LiveAdapter(RuntimeEnvironment.getApplication());
        ArrayList<VoiceInfoEntity> voices = new ArrayList<>(Arrays.asList(new VoiceInfoEntity(), new VoiceInfoEntity()));

        adapter.setVoiceItems(voices);
        adapter.setVoiceItems(voices);

        assertEquals(3, adapter.getItemCount()); // the section's title and its two voices
        assertEquals(2, voices.size());
    }
}
