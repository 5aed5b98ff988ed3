/*
 * Opens the support chat only for a logged-in user. In that case it logs the UI action, identifies
 * the active user to IntercomManager together with the place's merchant, dealer and tariff, starts
 * a conversation and then calls onSuccess. Otherwise nothing is started and onFailure is called
 * instead.
 */
package com.melbetix.storyouspay.features.support

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.PlaceInfoRepository
import com.melbetix.storyouspay.utils.IntercomManager
import com.melbetix.storyouspay.utils.MelbetixLog

class SupportHandler(
    private val authRepo: AuthRepository,
    private val placeInfoRepo: PlaceInfoRepository
) {


    fun handleConversationStart(
        context: Context,
        onSuccess: () -> Unit,
        onFailure: (Int) -> Unit
    ) {
        if (authRepo.isLoggedIn()) {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Intercom support chat")
            IntercomManager.login(
                context,
                authRepo.activeUser.value as Person,
                placeInfoRepo.merchant,
                placeInfoRepo.dealer,
                placeInfoRepo.tariff
            )
            IntercomManager.startConversation()
            onSuccess()
        } else {
            // The caller gets a string resource id rather than text, so it must resolve the id
            // with a Context before showing it.
            onFailure(R.string.log_in_first)
        }
    }
}
