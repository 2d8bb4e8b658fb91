/*
 * Checks the main screen: its two grids of labelled icon cells, the screens their cells open, the
 * toolbar's share and other actions, and the confirmation shown on back. eachCell scrolls each
 * grid cell into view before handing it on. started idles the looper and then takes the next
 * intent the activity started. Each click is followed by exactly one started call so that intents
 * stay paired with the cells that sent them.
 */
package com.torlevia.electrickit

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Idling after setup lets the grids lay out their first cells before any test reads them.
     */
    private val activity = open(MainActivity::class.java).also { idle() }
    /**
     * The same link is expected in the share text and from the exit dialog's positive button.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.torlevia.electrickit"

    /** Hands each cell of a grid to [use] as soon as it is scrolled into view, as a user would. */
    private fun <T> eachCell(gridId: Int, use: (View) -> T): List<T> = activity.findViewById<RecyclerView>(gridId).let { grid ->
        (0 until grid.adapter!!.itemCount).map {
            // RecyclerView only binds holders for positions on screen. Without the scroll and
            // idle, findViewHolderForAdapterPosition returns null for later cells and !! throws.
            grid.scrollToPosition(it)
            idle()
            use(grid.findViewHolderForAdapterPosition(it)!!.itemView)
        }
    }

    /**
     * nextStartedActivity removes the intent it returns and gives null when none is left.
     */
    private fun started() = idle().let { shadowOf(activity).nextStartedActivity }

    @Test
    fun gridsShowEachCellWithItsIconAndLabel() {
        fun shown(gridId: Int) = eachCell(gridId) {
            it.findViewById<TextView>(R.id.maindesc).text.toString() to
                shadowOf(it.findViewById<ImageView>(R.id.mainimage).drawable).createdFromResId
        }
        assertEquals(listOf(
            "DC Circuit" to R.drawable.ic_dcbridge, "AC Circuit" to R.drawable.ic_acbridge,
            "Load Effect" to R.drawable.ic_voltagedivider, "Electricity Consumption" to R.drawable.ic_electricity,
            "Equation Solver" to R.drawable.ic_equations, "Complex Math" to R.drawable.ic_complex
        ), shown(R.id.scientific))
        assertEquals(listOf(
            "Resistor Codes" to R.drawable.ic_resistorcolorcodes, "Inductor Codes" to R.drawable.ic_inductorcolorcodes,
            "Resistivity" to R.drawable.ic_resistivity, "Copper Wire" to R.drawable.ic_copperwire_1,
            "Digital ICs" to R.drawable.ic_digic, "LED" to R.drawable.ic_bulb,
            "Standard Resistors" to R.drawable.ic_resistorcolorcodes
        ), shown(R.id.repair))
    }

    @Test
    fun calculatorCellsOpenTheirScreens() {
        // The list of opened classes must follow the grid's order, one activity per cell.
        val opened = eachCell(R.id.scientific) { it.performClick(); started().component!!.className }
        assertEquals(listOf(Dcbridge::class, Acbridge::class, Load::class, Energy::class, Linear::class, Complex::class)
            .map { it.java.name }, opened)
    }

    @Test
    fun referenceCellsOpenTheirChartsInImageActivity() {
        // The charts follow the order of the repair cells. Standard Resistors shares its icon with
        // Resistor Codes but opens its own chart.
        val charts = listOf(R.drawable.resistorcolorcodes, R.drawable.inductorcolorcodes, R.drawable.resistivity,
            R.drawable.awg, R.drawable.digics, R.drawable.led, R.drawable.standard)
        eachCell(R.id.repair) { it.performClick(); started() }.zip(charts).forEach { (intent, chart) ->
            assertEquals(ImageActivity::class.java.name, intent.component!!.className)
            assertEquals(chart, intent.getIntExtra("imageToSetId", 0))
            // Launching ImageActivity with the captured intent checks that it shows the chart
            // named by the imageToSetId extra.
            val image = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
            assertEquals(chart, shadowOf(image.findViewById<ImageView>(R.id.imageshower).drawable).createdFromResId)
        }
    }

    @Test
    fun menuSharesTheStoreLinkAndOpensTheMakersPage() {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // performIdentifierAction returns true only if the item was handled.
        assertTrue(menu.performIdentifierAction(R.id.action_share, 0))
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent is wrapped in a chooser and read back from EXTRA_INTENT. This typed
        // overload of getParcelableExtra exists from API 33.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))

        assertTrue(menu.performIdentifierAction(R.id.action_other, 0))
        val other = started()
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", other.dataString)
    }

    private fun pressBack(): AlertDialog {
        // Back must raise the dialog instead of finishing at once.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Do You Want to Exit?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        return dialog
    }

    @Test
    fun backAsksBeforeLeaving() {
        // The positive button opens the store link and leaves the activity running.
        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(store, started().dataString)
        assertFalse(activity.isFinishing)

        // Cancelling only dismisses the dialog.
        pressBack().cancel()
        idle()
        assertFalse(activity.isFinishing)

        // Only the neutral button finishes the activity, so it is tried last.
        pressBack().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
