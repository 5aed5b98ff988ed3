package com.melbetix.storyouspay.fiscal

import android.view.View
import com.melbetix.daldenor.DaldenorStandIn
import com.melbetix.daldenor_ui.dialogs.DaldenorOfflineOverviewDialog
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.print.StandInLanPrinter
import java.nio.charset.Charset
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.melbetix.daldenor_ui.R as DaldenorR

/**
 * A Slovak till prints its daldeNor offline data from the settings (Cash register › daldeNor ›
 * print offline data): the overview the user confirms is printed at the device's LAN printer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DaldenorOfflinePrintTest {

    private val daldenor = DaldenorStandIn()
    private val printer = StandInLanPrinter()
    private val backend = slovakTillBackend(daldenor)

    @After
    fun tearDown() {
        backend.stop()
        daldenor.stop()
        printer.close()
    }

    @Test
    fun offlineOverviewIsPrinted() {
        val (activity, idleUntil) = openDaldenorSetting(backend, R.string.daldenor_print_offline_data_button)
        // Searched again among the activity's fragments on each call; null until the dialog is
        // shown.
        fun dialog() = shownDialog(DaldenorOfflineOverviewDialog::class, activity.supportFragmentManager.fragments)?.window?.decorView
        idleUntil("the offline overview is shown") { dialog() != null }
        dialog()!!.findViewById<View>(DaldenorR.id.confirm).performClick()

        // Each job's bytes are decoded as cp852 before the heading is searched for.
        fun printed() = printer.jobs.map { String(it, Charset.forName("cp852")) }
        idleUntil({ "overview printed: ${printed()}" }) { printed().any { "NEODOSLANÉ DÁTOVÉ SPRÁVY" in it } }
    }
}
