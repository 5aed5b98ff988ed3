/*
 * Holds the state for changing or clearing the active user's login card id and PIN. A scanned card
 * id and a typed PIN come in through onScannedCard and onPinChanged and are kept in state flows.
 * changeCardId and changePin read the person id from the active user and send a request through
 * the person repository on the io dispatcher. On success they mark the returned person available
 * for quick login, make it the active user, store it and clear the matching input flow. Card
 * results go out through updateCardIdLive, while PIN results go to the caller's
 * ViewResponseHandler.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.model.ChangeCardIdRequest
import com.melbetix.storyouspay.api.model.ChangePinRequest
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.services.handlers.ChangePinErrorResponseTranslator
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonViewModel(application: Application) : AndroidViewModel(application) {

    private val authRepository = getRepProvider(getApplication()).auth
    private val personRepository = getRepProvider(getApplication()).person

    private val _scannedCardIdFlow = MutableStateFlow("")
    val scannedCardIdFlow: StateFlow<String> get() = _scannedCardIdFlow

    private val _inputPinFlow = MutableStateFlow("")
    val inputPinFlow: StateFlow<String> get() = _inputPinFlow

    /**
     * Each changeCardId call emits loading, then either success with the updated person or error
     * with the converted server error.
     */
    val updateCardIdLive = MutableLiveData<Result<Person>>()

    val activeUserLive: LiveData<Person?> = authRepository.activeUser

    /**
     * Follows the active user; a null user yields false, as does a user whose hasSetCardId is
     * false.
     */
    val userHasCardId: Flow<Boolean> = activeUserLive.map {
        it?.hasSetCardId() == true
    }.asFlow()

    val userHasSetPin: Flow<Boolean> = activeUserLive.map {
        it?.hasSetPin() == true
    }.asFlow()

    fun onScannedCard(cardId: String){
        _scannedCardIdFlow.value = cardId
    }

    fun onPinChanged(pin: String){
        _inputPinFlow.value = pin
    }

    fun removeCardId() = changeCardId(null)

    fun changeCardId(cardId: String?) {
        // The person id is read before the coroutine starts, so the request targets the user
        // active at call time. A null id makes requireNotNull throw inside runCatching, which
        // reports it through onFailure instead of crashing.
        val personId = activeUserLive.value?.personId

        viewModelScope.launch {
            updateCardIdLive.value = Result.loading()

            runCatching {
                requireNotNull(personId) { "PersonId cannot be null" }
                withContext(getProvider().io) {
                    personRepository.changeCardIdRequest(
                        ChangeCardIdRequest(
                            personId = personId,
                            loginCardId = cardId ?: REMOVE_CARD_ID,
                        )
                    )
                }
            }.onSuccess { person ->
                person.isAvailableForQuickLogin = true
                // The active user is set before the stored copy and the result, so activeUserLive
                // and the derived flags already show the new person when observers get success.
                authRepository.setActiveUser(person)
                updateStoredPerson(person)
                // Cleared only on success; on failure the scanned id stays for another attempt.
                _scannedCardIdFlow.value = ""
                updateCardIdLive.value = Result.success(person)
            }.onFailure {
                updateCardIdLive.value = Result.error(
                    ApiProvider.getInstance().errorConverter.convertPosError(
                        it)
                )
            }
        }
    }
    fun removePin(viewResponseHandler:  ViewResponseHandler<*, *>) = changePin(null, viewResponseHandler)

    /**
     * Unlike changeCardId, no loading state is published; the handler only hears success or
     * failure.
     */
    fun changePin(pin: String?, viewResponseHandler: ViewResponseHandler<*, *>) {
        val personId = activeUserLive.value?.personId

        viewModelScope.launch {

            runCatching {
                requireNotNull(personId) { "PersonId cannot be null" }
                withContext(getProvider().io) {
                    personRepository.changePinRequest(
                        ChangePinRequest(
                            personId = personId,
                            loginPin = pin ?: REMOVE_PIN,
                        )
                    )
                }
            }.onSuccess { person ->
                person.apply { isAvailableForQuickLogin = true }

                authRepository.setActiveUser(person)
                updateStoredPerson(person)
                viewResponseHandler.notifySuccessResponse(person)
                _inputPinFlow.value = ""
            }.onFailure {
                val error = ApiProvider.getInstance()
                    .errorConverter.convertPosError(it)

                // Keeps the handler's current alert title and replaces the message with the
                // translation of the error code.
                viewResponseHandler.setAlertTexts(
                    viewResponseHandler.alertDataContainer.alertTitle,
                    ChangePinErrorResponseTranslator(getApplication())
                        .translate(error.code)
                )
                viewResponseHandler.notifyFailResponse(
                    error.getServerResponse()
                )
            }
        }
    }

    /**
     * Writes the updated person to the login container of the data service, passing fixed values
     * for the remaining arguments.
     */
    private fun updateStoredPerson(person: Person) =
        getDataService(getApplication()).loginContainer.storeLoggedPerson(person, null, true, true)


    companion object {
        private const val REMOVE_PIN = ""
        private const val REMOVE_CARD_ID = ""
    }
}
