/*
 * Action that opens the message center when its action chain runs it.
 */
package com.za.consultation.interlocution.activity

import com.za.consultation.Navigator
import com.talreren.framework.manager.Action

class LoginCallback : Action {
    override fun call() {
        Navigator.toMessageCenter()
    }
}
