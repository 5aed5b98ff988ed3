package com.melbetix.storyouspay.sale

import android.view.MotionEvent
import android.widget.TextView
import androidx.core.view.allViews
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.views.map.MapOfDesks
import org.junit.Test
import org.robolectric.annotation.Config

/** The map of desks of a big till: the data file's desks are placed on it and a tap opens the desk's session. */
class MapOfDesksTest : TableSaleScreen() {
    @Test
    @Config(qualifiers = "w1920dp-h1200dp-land-mdpi")
    fun desksOfTheMapOpenTheirSession() {
        restartBackend {
            it.replace("\"offlineMode\": false", "\"mapOfTables\": true, \"offlineMode\": false").replace("\"mapOfTables\": []", """"mapOfTables": [{
                "deskMapId": "map1", "name": "Hall", "width": 20, "height": 12, "desks": [
                { "deskId": "desk1", "deskCode": "T1", "x": 2, "y": 2, "width": 3, "height": 3, "type": "rect" },
                { "deskId": "desk2", "deskCode": "T2", "x": 10, "y": 6, "width": 4, "height": 3, "type": "rect" } ] }]""")
        }
        // A configured till has its features stored before it starts, so its start-up data asks for the maps.
        app.repProvider.featureFlags.updateFeatureFlags(mapOf("mapOfTables" to true))
        val sale = saleScreen()
        fun map() = sale.childFragmentManager.findFragmentByTag("fragmentMap")?.view?.findViewById<MapOfDesks>(R.id.map)
        idleUntil({ "the map shows both desks: ${map()?.let { "${it.width}x${it.height}, ${it.childCount}" }}, maps ${app.repProvider.desk.mapsLive.value?.map { it.desks.size }}" }) {
            map()?.let { it.childCount == 2 && (0..1).all { i -> it.getChildAt(i).width > 0 } } == true
        }
        picture(sale.requireActivity().window.decorView, "map-of-desks")
        val desk1 = (0..1).map { map()!!.getChildAt(it) }.single { it.allViews.any { v -> v is TextView && v.text == "T1" } }
        // The waiter taps the middle of desk T1.
        val at = IntArray(2).also(desk1::getLocationInWindow)
        val window = sale.requireActivity().window.decorView
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + desk1.width / 2f, at[1] + desk1.height / 2f, 0))
        }
        idleUntil({ "desk1's session: ${app.dataService.paymentContainer.containers.map { it.deskId }}" }) {
            app.dataService.paymentContainer.containers.any { it.deskId == "desk1" }
        }
    }
}
