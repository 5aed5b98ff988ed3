/*
 * Exercises the UI-aware daldeNor startup under Robolectric. The first test creates once with a
 * matching config, then creates again with an identification whose tax number differs. It then
 * checks four things: the returned instance still carries the merchant's tax number; a
 * DialogActivity intent carries the validation message; launching that activity shows the message
 * and title; and a media-mounted broadcast raises the CHDU-change toast, with the callback of the
 * second create called once by the end. The second test checks the title and message extras of the
 * warning intent for a certificate close to expiry.
 */
package com.melbetix.daldenor_ui

import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.melbetix.daldenor.DaldenorBuilder
import com.melbetix.daldenor.DaldenorTestData
import com.melbetix.daldenor.chdu.CardMountedReceiver
import com.melbetix.daldenor_ui.dialogs.DialogActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * daldeNor startup with its UI: a config that does not match the merchant falls back to the last
 * one kept on the CHDU and tells the user in DialogActivity; a mounted card hints at a CHDU change.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaldenorStartupTest {

    /**
     * A getter, so each use asks Robolectric for the application of the test that is running.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun invalidConfigFallsBackToTheChduAndShowsTheReason() = runBlocking {
        val storage = DaldenorTestData.storage(ctx)
        // Counts calls to the callback passed to the second createWithUI. The test expects exactly
        // one call by its end.
        var replaced = 0
        val builder = DaldenorBuilder(storage, "http://127.0.0.1:9/unused")
        // The create with the matching config runs first, so the storage holds a setup from it
        // before the mismatching create.
        builder.createWithUI(ctx, R.style.DialogTheme, DaldenorTestData.merchant, DaldenorTestData.config())

        // Only the Dic element changes. The merchant still expects 2020123456, so the two tax
        // numbers disagree.
        val wrongDic = DaldenorTestData.config(DaldenorTestData.identificationXml(dic = "1111111111"))
        val daldenor = builder.createWithUI(ctx, R.style.DialogTheme, DaldenorTestData.merchant, wrongDic) { replaced++ }
        assertEquals(DaldenorTestData.DIC, daldenor.identification.dic)

        // nextStartedActivity pops the earliest intent recorded on the shadow application. If no
        // activity was started it returns null, and the test fails at intent.component.
        val intent = shadowOf(ctx).nextStartedActivity
        assertEquals(DialogActivity::class.java.name, intent.component!!.className)
        // The format arguments are the config's tax number first and then the merchant's.
        val message = ctx.getString(R.string.daldenor_validation_error_identification_dic, "1111111111", DaldenorTestData.DIC)
        assertEquals(message, intent.getStringExtra(DialogActivity.EXTRA_MESSAGE))

        // setup runs create, start and resume, so the activity's dialog is shown and ShadowDialog
        // can find it as the latest dialog.
        Robolectric.buildActivity(DialogActivity::class.java, intent).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(ctx.getString(R.string.daldenor_validation_error_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())

        // The receiver is called directly, not through a broadcast, so it runs synchronously
        // before the toast is checked.
        CardMountedReceiver().onReceive(ctx, Intent(Intent.ACTION_MEDIA_MOUNTED))
        assertEquals(ctx.getString(R.string.possible_chdu_change_alert), ShadowToast.getTextOfLatestToast())
        assertEquals(1, replaced)
    }

    @Test
    fun almostExpiredCertificateIsAnnounced() {
        // The expiry text is passed already formatted. The test only checks that this text appears
        // inside the message extra.
        createAlmostExpiredDialog(ctx, R.style.DialogTheme, "24.12.2026 10:00")
        val intent = shadowOf(ctx).nextStartedActivity
        // 0 is the fallback when the extra is missing, so an absent title resource fails the
        // comparison.
        assertEquals(R.string.daldenor_config_warning, intent.getIntExtra(DialogActivity.EXTRA_TITLE_RESID, 0))
        assertTrue(intent.getStringExtra(DialogActivity.EXTRA_MESSAGE)!!.contains("24.12.2026 10:00"))
    }
}
