/*
 * Gives navigation screens one view model that exposes feature switches, app context, login state,
 * device data and update data. Most of it delegates to DefaultFeaturesProvider and to repositories
 * taken from the application's repository provider. Feature and app-context properties use
 * property-reference delegation, so every read goes to the backing object and returns its current
 * value rather than a copy taken at construction. The LiveData fields hand out the repositories'
 * own instances, so observers see changes made through those repositories. Coroutines launched
 * here run in the context supplied by CoroutineProviderScope, and a Koin lookup supplies the
 * RequestQueue.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlags
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.features.requestQueue.RequestQueue
import com.melbetix.storyouspay.features.update.NewUpdate
import com.melbetix.storyouspay.features.update.UpdateRepository
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.Navigator
import com.melbetix.storyouspay.security.Permissions
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.Pair

class NavigationViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope, FeaturesProvider, Navigator, KoinComponent {

    /**
     * Supplies the coroutineContext that this class exposes as a CoroutineScope; each launch in
     * this class runs in that context.
     */
    private val coroutineProvider = CoroutineProviderScope()
    private val featuresProvider = DefaultFeaturesProvider(application)
    /**
     * The four repositories are read once, at construction, from the application's repository
     * provider.
     */
    private val appStateRepository: AppStateRepository = application.getRepProvider().appState
    private val authRepository: AuthRepository = application.getRepProvider().auth
    private val deviceConfigRepository: DeviceConfigRepository = application.getRepProvider().deviceConfig
    private val updateRepository: UpdateRepository = application.getRepProvider().update

    /**
     * This is exposed as MutableLiveData, so callers can also set device values directly in the
     * repository's holder.
     */
    val deviceLive: MutableLiveData<Device> = deviceConfigRepository.deviceLive
    val newUpdateLive: LiveData<NewUpdate> = updateRepository.updateToInstallLive
    /**
     * These flags come from the FeatureFlagging object rather than from featuresProvider.
     */
    val featureFlagsLive: LiveData<FeatureFlags> = FeatureFlagging.featureFlagsLive

    /**
     * Each delegated override below reads the matching member of featuresProvider or
     * appStateRepository on every access. A change in those objects therefore shows up without
     * rebuilding the view model.
     */
    override val canBypassRequiredSlovakianFiscalization: Boolean by featuresProvider::canBypassRequiredSlovakianFiscalization
    override val canRunOffline: Boolean by featuresProvider::canRunOffline
    override val coroutineContext: CoroutineContext by coroutineProvider::coroutineContext
    override val eventModeEnabled: Boolean by featuresProvider::eventModeEnabled
    override val restrictPrintsApiChecks: Boolean by featuresProvider::restrictPrintsApiChecks
    override val showDaldenorFunctions: Boolean by featuresProvider::showDaldenorFunctions
    override fun getShowLegalNote(): Boolean = featuresProvider.getShowLegalNote()
    override val storeSessionsToDB: Boolean by featuresProvider::storeSessionsToDB
    override val useRequestQueue: Boolean by featuresProvider::useRequestQueue
    override val useSessionsFromDB: Boolean by featuresProvider::useSessionsFromDB
    override val appContext: AppContext? by appStateRepository::appContext
    override val appContextWithBundleLive: MutableLiveData<Pair<AppContext, Bundle?>> by appStateRepository::appContextWithBundleLive

    /**
     * This is a getter rather than a stored field, so each access returns whatever LiveData the
     * auth repository holds at that moment.
     */
    val permissionsLive: LiveData<Permissions>
        get() = authRepository.permissionsLive

    val activeUser: LiveData<Person?>
        get() = authRepository.activeUser

    override fun isCroatianFiscalizationEnabled(): Boolean = featuresProvider.isCroatianFiscalizationEnabled()

    override fun isDeliveryEnabled(): Boolean = featuresProvider.isDeliveryEnabled()

    override fun isNonFiscalMerchant(): Boolean = featuresProvider.isNonFiscalMerchant()

    override fun isRequiredNumberOfPerson(): Boolean = featuresProvider.isRequiredNumberOfPerson()

    override fun isRetailEnabled(): Boolean = featuresProvider.isRetailEnabled()

    override fun isSaleEnabled(): Boolean = featuresProvider.isSaleEnabled()

    override fun isSlovakianFiscalizationRequired(): Boolean = featuresProvider.isSlovakianFiscalizationRequired()

    override fun isSplitBillEnabled(): Boolean = featuresProvider.isSplitBillEnabled()

    fun isLoggedIn(): Boolean = authRepository.isLoggedIn()

    /**
     * Both overloads only forward to appStateRepository, which holds the app context and the
     * LiveData of context and bundle.
     */
    override fun setAppContext(appContext: AppContext) { appStateRepository.setAppContext(appContext) }

    override fun setAppContext(appContext: AppContext, bundle: Bundle?) { appStateRepository.setAppContext(appContext, bundle) }

    fun getPermissions(): Permissions = authRepository.permissions

    /**
     * This is false until a device value has been set, and also false when the device is not main
     * in its zone.
     */
    val isDeviceMainInZone: Boolean get() = deviceLive.value?.isMainInZone() ?: false

    /**
     * The flag is looked up by name on each read and does not depend on observers of
     * featureFlagsLive.
     */
    val isRetailSaleEnabled: Boolean get() = FeatureFlagging.isEnabled("posNewRetailSale")

    fun clearOfflineQueue() {
        // The two launches start independently, so the offline-queue deletion and the
        // request-queue clear run in no fixed order relative to each other.
        launch {
            with(OfflineQueue(getApplication())) {
                // The deletion runs on the IO dispatcher from getProvider, while the OfflineQueue
                // object itself is built in the launching context.
                withContext(getProvider().IO) { deleteAllRequests() }
            }
        }
        launch {
            // RequestQueue is resolved from Koin when this coroutine runs, so the instance
            // registered there at that moment is the one cleared.
            get<RequestQueue>().clear()
        }
    }
}
