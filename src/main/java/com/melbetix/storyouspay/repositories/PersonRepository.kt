/*
 * Handles login, PIN and card-ID changes for persons by pairing locally stored auth data with
 * calls to LoginService. Logging in with a Person looks up that person's stored auth by personId
 * and hands its refresh token to loginWithToken, which sends it as a Bearer header. PIN and
 * card-ID changes go straight to the service and return the Person it sends back.
 */
package com.melbetix.storyouspay.repositories

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.LoginService
import com.melbetix.storyouspay.api.model.ChangeCardIdRequest
import com.melbetix.storyouspay.api.model.ChangePinRequest
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.persons.PersonsDatabase
import com.melbetix.storyouspay.persons.UserLoginState
import com.melbetix.storyouspay.persons.fromDb
import com.melbetix.storyouspay.sharedPreferences.AuthSP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/**
 * Person repository handling all persons logic over local and remote data sources.
 */
class PersonRepository(private val authStorage: AuthSP, private val personsDb: PersonsDatabase) : CoroutineScope by CoroutineProviderScope() {

    /**
     * The service is reached through a provider function that is invoked on every request, not
     * held as a field.
     */
    private val loginService: () -> LoginService = ApiProvider.getInstance().get(LoginService::class)

    suspend fun loginWithPerson(person: Person, activateDisabledDevice : Boolean = false): JSONObject? {
        // If no auth is stored for this personId, null is passed on as the token.
        val auth = authStorage.load(person.personId)
        return loginWithToken(auth?.refreshToken, activateDisabledDevice)
    }

    suspend fun loginWithToken(refreshToken: String?, activateDisabledDevice: Boolean = false): JSONObject? =
        loginService().loginWithToken(301804, activateDisabledDevice,"Bearer $refreshToken")

    suspend fun changePinRequest(changePinRequest: ChangePinRequest): Person =
        loginService().changePin(changePinRequest)

    suspend fun changeCardIdRequest(changeCardIdRequest: ChangeCardIdRequest): Person =
        loginService().changeCardId(changeCardIdRequest)

    /**
     * Each database entry's key is converted with fromDb and paired with its login state, and the
     * list is re-emitted whenever the DAO flow emits.
     */
    fun getLoginUsers(): Flow<List<Pair<User, UserLoginState>>> =
        personsDb.loginUsersDao().getUsers().map { users -> users.map { it.key.fromDb() to it.value } }
}
