package com.torlevia.electrickit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AcbridgeTest {
    private val screen = open(Acbridge::class.java)
    private val ohm = 0; private val jOhm = 1; private val henry = 2; private val farad = 3

    /** Each branch as its type and value; a blank value leaves the branch open. */
    private fun solve(vararg branches: Pair<Int, String>, freq: String = "", hertz: Boolean = false,
                      volts: String = "", phase: String = ""): String {
        screen.pick(screen.baseSp - 1, if (hertz) 1 else 0)
        screen.type(screen.baseEt - 1, freq)
        branches.forEachIndexed { i, (type, value) ->
            screen.pick(screen.baseSp + i, type)
            screen.type(screen.baseEt + i, value)
        }
        screen.type(R.id.vacbridge, volts)
        screen.type(R.id.phaseacbridge, phase)
        screen.press("Solve")
        return screen.shown(R.id.dispacbridge)
    }

    @Test
    fun bridgeWithAnInductorGivesImpedanceNodeVoltagesAndCurrents() {
        // By hand, with L = 0.01 H at 1000 rad/s as 10j: nodal analysis gives Vb = 4 - 2j,
        // Vc = 6 + 2j, I1 + I2 = 0.6 - 0.8j, so Z = 6 + 8j, and I3 = (Vb - Vc)/10 = -0.2 - 0.4j.
        assertEquals("Eq. Impedance b/w X and Y : 6.0 + (8.0j) ohms = (10.0<53.1 ohms)\n\n" +
            "Va-d : 10.0 <0.0 V\nVb-d : 4.4721 <-26.6 V\nVc-d : 6.3246 <18.4 V\nVd-d : 0.0 <0.0 V\n\n" +
            "I1 : 0.6325 <-71.6 A\nI2 : 0.4472 <-26.6 A\nI3 : 0.4472 <-116.6 A\nI4 : 0.4472 <-26.6 A\n" +
            "I5 : 0.6325 <-71.6 A\nI (total) : 1.0 <-53.1 A\n",
            solve(henry to "0.01", ohm to "10", ohm to "10", ohm to "10", jOhm to "10", freq = "1000", volts = "10"))
    }

    @Test
    fun capacitorsTakeTheFrequencyInHertzAndABlankOneIsOpen() {
        // Five equal branches: Z = 1/(jwC) = -1/(2 pi 50 Hz 100 uF) j = -31.831j.
        val c = farad to "0.0001"
        assertEquals("Eq. Impedance b/w X and Y : 0.0 + (-31.831j) ohms = (31.831<-90.0 ohms)\n\n",
            solve(c, c, c, c, c, freq = "50", hertz = true))
        // X1 open: Z = R2 + R5 || (R3 + R4) = 16.6667, less the leak of the open branch, which is
        // taken as a million times the largest entry. As a short it would be 6.
        assertEquals("Eq. Impedance b/w X and Y : 16.6666 + (0.0j) ohms = (16.6666<0.0 ohms)\n\n",
            solve(farad to "", ohm to "10", ohm to "10", ohm to "10", ohm to "10", freq = "50"))
    }

    @Test
    fun missingFrequencyAndOpenCircuitShowNoResult() {
        solve(ohm to "10", ohm to "10", ohm to "10", ohm to "10", ohm to "10")
        assertEquals("", solve(henry to "0.01", ohm to "10", ohm to "10", ohm to "10", ohm to "10"))
        assertTrue(ShadowToast.showedToast("L or C selected. Provide frequency!!!"))
        assertEquals("", solve(ohm to "", ohm to "", ohm to "10", ohm to "10", ohm to "10"))
        assertEquals("OPEN CIRCUIT", ShadowToast.getTextOfLatestToast())
    }
}
