/*
 * Drives a desk map screen by merging desks, desk sections, payment containers and the user's
 * chosen sections into one DesksState stream that is passed through debounce. Sections come from
 * the repository with the entry whose id is "defaultSection" swapped for a localized default built
 * from the constructor's color. The chosen sections are restored for the active user's person when
 * the model is created, and are saved again on each change. A change of selection can also clear
 * the active payment container. A separate one-shot stream pairs the desks with an empty fast
 * order container, behind a feature flag.
 */
package com.melbetix.storyouspay.desks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.extensions.await
import com.melbetix.commonutils.extensions.debounce
import com.melbetix.commonutils.extensions.getDistinct
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.sharedPreferences.FilteredDesksSPC
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeskViewModel(
    application: Application,
    defaultDeskHexColor: String
) : AndroidViewModel(application), CoroutineScope by CoroutineProviderScope(),
    FeaturesProvider by DefaultFeaturesProvider(application) {

    private val filteredSections: FilteredDesksSPC = application.getSPCProvider().filteredDesks
    private val deskRepository: DeskRepository = application.getRepProvider().desk
    private val authRepository: AuthRepository = application.getRepProvider().auth
    private val activePSCRepository: ActivePSCRepository = application.getRepProvider().activePSC

    private val mutableSelectedSectionsLive = MutableLiveData<List<Section>>()
    val selectedSectionsLive: LiveData<List<Section>>
        get() = mutableSelectedSectionsLive

    private val defaultSection = Section(
        "defaultSection",
        application.getString(R.string.tablemap_section_default),
        defaultDeskHexColor
    )

    /**
     * Each new repository list is remapped on the default provider. For example, [A, stored
     * default] becomes [A, defaultSection], and all other sections pass through unchanged.
     */
    private val sectionsLive = deskRepository.sectionsLive.switchMap { sections ->
        liveData(getProvider().default) {
            emit(sections.map {
                if (it.id == "defaultSection") {
                    defaultSection
                } else {
                    it
                }
            })
        }
    }

    /**
     * With no user or no personId, the selection becomes an empty list, so desksStateLive still
     * receives a value. A null result from getSections also falls back to an empty list. Setting
     * the value before desksStateLive exists is fine, because LiveData hands its latest value to a
     * source once it is observed.
     */
    init {
        launch {
            val user = authRepository.activeUser.value
            if (user == null) {
                mutableSelectedSectionsLive.value = listOf()
                return@launch
            }

            val personId = user.personId
            if (personId == null) {
                mutableSelectedSectionsLive.value = listOf()
                return@launch
            }
            mutableSelectedSectionsLive.value = withContext(getProvider().io) {
                deskRepository.getSections(filteredSections.getIds(personId))
            } ?: listOf()
        }
    }

    /**
     * The mediator keeps a local snapshot that starts as four empty lists. Each source replaces
     * only its own field and republishes, so the state always carries the latest value of every
     * source.
     */
    val desksStateLive = MediatorLiveData<DesksState>().let { mediatorLiveData ->
        var desksState = DesksState(listOf(), listOf(), listOf(), listOf())
        mediatorLiveData.value = desksState

        // LiveData stolů
        mediatorLiveData.addSource(deskRepository.desksLive.getDistinct()) {
            desksState = desksState.copy(desks = it)
            mediatorLiveData.value = desksState
        }

        // LiveData sekcí stolů
        mediatorLiveData.addSource(sectionsLive.getDistinct()) {
            desksState = desksState.copy(sections = it)
            mediatorLiveData.value = desksState
        }

        // LiveData stavů přiřazení objednávek ke stolům
        mediatorLiveData.addSource(application.getDataService().paymentContainer.containersLive) {
            desksState = desksState.copy(pscs = it)
            mediatorLiveData.value = desksState
        }

        // LiveData vybraných sekcí
        mediatorLiveData.addSource(selectedSectionsLive.getDistinct()) {
            desksState = desksState.copy(selectedSections = it)
            mediatorLiveData.value = desksState
        }

        // The property holds the debounced mediator rather than the mediator itself.
        // DESK_STATE_DEBOUNCE is 200.
        mediatorLiveData.debounce(DESK_STATE_DEBOUNCE)
    }

    /**
     * Emits at most once. It emits nothing when the flag is off or an active container already
     * exists. Otherwise it waits for desks and a non-null container list, then emits the desks
     * paired with the first fast order that has nothing to pay, or with null.
     */
    val desksWithEmptyFastOrderLive = liveData {
        if (!FeatureFlagging.isEnabled("openFastOrderWhenNoDesks")) return@liveData
        if (activePSCRepository.getActivePSCValue() != null) return@liveData
        val desks = deskRepository.desksLive.await()
        val emptyFastOrder = application.getDataService()
            .paymentContainer
            .containersLive
            .await { it != null }
            .find { it.isFastOrder && !it.hasItemsToPay() }
        emit(desks to emptyFastOrder)
    }

    /**
     * The selection updates at once. The ids are written for the user's person on io in the
     * background, and this write is skipped when there is no user or personId.
     */
    fun setSelectedSections(sections: List<Section>) {
        mutableSelectedSectionsLive.value = sections
        launch {
            val user = authRepository.activeUser.value
            val personIdentity = user?.personId ?: return@launch
            withContext(getProvider().io) {
                filteredSections.putIds(personIdentity, sections.map { it.id })
            }
        }
        // The first let keeps the container only when it must be dropped. Fast orders and
        // containers already in the chosen sections map to null, which skips setActivePSC(null).
        activePSCRepository.getActivePSCValue()?.let {
            if (it.isFastOrder || isPSCInSections(it, sections)) {
                null
            } else {
                it
            }
        }?.let {
            activePSCRepository.setActivePSC(null)
        }
    }

    /**
     * An empty selection counts as every section. Returns false while desks are not loaded.
     * Example: psc.deskId 5, desk 5 in section S, chosen [T] gives false, so the active container
     * is cleared.
     */
    private fun isPSCInSections(psc: PSContainer, sections: List<Section>): Boolean {
        val desks = deskRepository.desksLive.value ?: return false
        return desks.any { desk ->
            psc.deskId == desk.deskId && (sections.isEmpty() || sections.any { section ->
                section.id == desk.sectionId
            })
        }
    }

    companion object {
        private const val DESK_STATE_DEBOUNCE = 200L
    }

    /**
     * Builds the model by reflection through an (Application, String) constructor. getConstructor
     * throws NoSuchMethodException for a requested class that lacks one.
     */
    class Factory(
        val application: Application,
        val defaultDeskHexColor: String
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return modelClass.getConstructor(
                Application::class.java,
                String::class.java
            ).newInstance(
                application,
                defaultDeskHexColor
            ) as T
        }
    }
}
