/*
 * Checks the DC bridge screen by typing five resistances and an optional voltage, pressing Solve
 * and reading the display. With a voltage, the expected text holds the equivalent resistance, node
 * voltages and branch currents. Without one, it holds only the resistance. A node whose every
 * branch is open is left out. Open, short and all-blank inputs leave the display empty and show a
 * toast.
 */
package com.torlevia.electrickit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DcbridgeTest {
    private val screen = open(Dcbridge::class.java)

    private fun solve(r1: String, r2: String, r3: String, r4: String, r5: String, volts: String = ""): String {
        // This assumes the five resistance fields have consecutive ids starting at screen.base, in
        // the order R1 to R5.
        listOf(r1, r2, r3, r4, r5).forEachIndexed { i, r -> screen.type(screen.base + i, r) }
        screen.type(R.id.vdcbridge, volts)
        screen.press("Solve")
        return screen.shown(R.id.dispdcbridge)
    }

    @Test
    fun unbalancedBridgeGivesResistanceNodeVoltagesAndCurrents() {
        // By hand: Vb = 0.12/0.01525, Vc = 0.1125/0.01525, R = 10 V / (I1 + I2)
        assertEquals("Equivalent resistance b/w X and Y : 29.0476 ohms\n\n" +
            "Va : 10.0 V\nVb : 7.8689 V\nVc : 7.377 V\nVd : 0.0 V\n\n" +
            "I1 : 0.2131 A\nI2 : 0.1311 A\nI3 : 0.0164 A\nI4 : 0.1967 A\nI5 : 0.1475 A\nI (total) : 0.3443 A\n",
            solve("10", "20", "30", "40", "50", volts = "10"))
    }

    @Test
    fun withoutVoltageOnlyTheResistanceIsShown() {
        // With five equal 1-ohm resistors the bridge is balanced, so R = (1 + 1) || (1 + 1) = 1
        // ohm.
        assertEquals("Equivalent resistance b/w X and Y : 1.0 ohms\n\n", solve("1", "1", "1", "1", "1"))
    }

    @Test
    fun nodeWithEveryBranchOpenIsLeftOut() {
        // R1, R3 and R4 open leave b floating; the current takes R2 and R5.
        assertEquals("Equivalent resistance b/w X and Y : 30.0 ohms\n\n" +
            "Va : 3.0 V\nVc : 1.5 V\nVd : 0.0 V\n\n", solve("", "15", "", "", "15", volts = "3").substringBefore("I1"))
    }

    @Test
    fun openShortAndUnusualValuesShowNoResult() {
        // This fills the display first, so the empty results below show that it was cleared rather
        // than never written.
        solve("10", "10", "10", "10", "10")
        assertEquals("", solve("", "", "10", "10", "10"))
        assertEquals("OPEN CIRCUIT", ShadowToast.getTextOfLatestToast())
        // The expected currents place R1 from a to b (I1 = (10 - 7.8689)/10 = 0.2131) and R4 from
        // b to d (I4 = 7.8689/40 = 0.1967). Zeroing both therefore joins X to Y.
        assertEquals("", solve("0", "10", "10", "0", "10"))
        assertEquals("SHORT CIRCUIT", ShadowToast.getTextOfLatestToast())
        // With every field blank the screen reports unusual values, not an open circuit.
        assertEquals("", solve("", "", "", "", ""))
        assertEquals("Unusual values! Please Check.", ShadowToast.getTextOfLatestToast())
    }
}
