/*
 * Builds a retail sale screen as Compose content inside a fragment. Menu categories and items fill
 * the main area, and tapping an item orders it through the session view model. That session is
 * shown in a bottom sheet that can cancel entries and take payment. Both view models are scoped to
 * this fragment. Everything sits under an overlay whose alpha comes from alphaOverlay.
 */
package com.melbetix.storyouspay.features.retailSale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melbetix.designcompose.overlayFragmentComposeView
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.features.retailSale.components.MenuUI
import com.melbetix.storyouspay.features.retailSale.components.SessionUI
import com.melbetix.storyouspay.fragments.ActualComposableAppContextOverlay
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.ThemeHelper
import kotlinx.coroutines.launch

class RetailSaleFragment : Fragment(), ActualComposableAppContextOverlay {

    internal val menuViewModel: RetailSaleMenuViewModel by viewModels()
    internal val sessionViewModel: RetailSaleSessionViewModel by viewModels()
    /**
     * Starts fully transparent; because it is Compose state, changes made through showOverlay
     * recompose the overlay view that reads it.
     */
    override val alphaOverlay: MutableState<Float> = mutableFloatStateOf(0f)


    /**
     * Adds nothing of its own and only delegates to the interface's default implementation.
     */
    override fun showOverlay(alpha: Float) {
        super.showOverlay(alpha)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return overlayFragmentComposeView(
            alphaOverlay = alphaOverlay,
            onOverlayClick = { (activity as? WaiterActivity)?.closeNavigation() },
        ) {
            ThemeHelper.ComposeTheme {
                // Shared by the scaffold and the pay callback, so a payment result can collapse
                // the same sheet the user sees.
                val sheetState = rememberBottomSheetScaffoldState()
                BottomSheetScaffold(
                    sheetContent = {
                        val coScope = rememberCoroutineScope()
                        SessionUI(
                            sessionState = sessionViewModel.session.collectAsStateWithLifecycle(),
                            isCollapsed = sheetState.bottomSheetState.isCollapsed,
                            onItemClick = { sessionViewModel.cancel(it) },
                            onPayClick = { method ->
                                coScope.launch {
                                    // Launched in a scope remembered inside the sheet content, so
                                    // collecting stops if that content leaves composition.
                                    sessionViewModel
                                        .pay(method)
                                        .collect {
                                            // Only emissions whose second value equals 1 collapse
                                            // the sheet; every other emission is collected and
                                            // ignored.
                                            if (it.second == 1) {
                                                sheetState.bottomSheetState.collapse()
                                            }
                                        }
                                }
                            }
                        )
                    },
                    scaffoldState = sheetState,
                    sheetShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                    sheetElevation = 8.dp,
                    sheetPeekHeight = 240.dp
                ) {
                    // Empty lists, and a null category below, give MenuUI something to draw before
                    // the view model flows first emit.
                    val categories = menuViewModel.categories.collectAsStateWithLifecycle(
                        emptyList()
                    )
                    val items = menuViewModel.items.collectAsStateWithLifecycle(emptyList())
                    val categoryId = menuViewModel.selectedCategory.collectAsStateWithLifecycle(null)
                    MenuUI(
                        menuCategories = categories,
                        onCategoryClick = {
                            MelbetixLog.uiListItem("Selected menu category: ${it.name} (${it.id})")
                            menuViewModel.setSelectedCategory(it.id)
                        },
                        selectedCategory = categoryId,
                        menuItems = items,
                        onMenuItemClick = {
                            MelbetixLog.uiListItem("Selected menu item: ${it.name} (${it.id})")
                            sessionViewModel.order(it)
                        }
                    )
                }
            }

        }
    }

    companion object {
        /**
         * Takes no arguments, so every instance starts with no saved state beyond what the view
         * models hold.
         */
        fun newInstance() = RetailSaleFragment()
    }
}
