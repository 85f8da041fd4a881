/*
 * A shared, stateless click handler that opens the emotion consultation screen through Navigator.
 * ConsultListFragment attaches it to its cl_emotion_consult view.
 */
package com.za.consultation.advisory;

import android.view.View;

import com.za.consultation.Navigator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class EmotionConsultClickListener extends Lambda implements Function1 {
    /**
     * One instance serves every caller because the handler holds no state.
     */
    public static final EmotionConsultClickListener INSTANCE = new EmotionConsultClickListener();

    EmotionConsultClickListener() {
        super(1);
    }

    public final void handleClick(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Navigator.openEmotionConsult();
    }

    @Override
    public Object invoke(Object view) {
        // Casts the argument to View and returns Unit, as Function1 requires.
        this.handleClick((View) view);
        return Unit.INSTANCE;
    }
}
