/*
 * Click handler for a question's tag that asks the router for the app provider service and
 * switches the main screen to the question-and-answer tab, passing the question's type ID, or -1
 * when the question or its ID is null.
 */
package com.za.consultation.poll.adapter

import android.view.View
import com.za.consultation.interlocution.model.InterlocutionQuestion
import com.za.consultation.iprovider.IAppProvider
import com.talreren.module.ModuleType
import com.talreren.router.Router

internal class InterlocutionClickListener(private val question: InterlocutionQuestion?) : View.OnClickListener {
    override fun onClick(v: View?) {
        (Router.findService("/app/provider/AppProvider") as IAppProvider)?.let {
            it.showMainTab(
                ModuleType.INTER_LOCUTION.ordinal,
                question?.questionTypeID ?: -1L,
                ""
            )
        }
    }
}
