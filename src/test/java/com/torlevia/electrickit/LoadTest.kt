/*
 * Checks the load-effect screen from R1, R2 and R_load. A given load yields Vout/Vin and
 * efficiency, both at that load and at no load. A blank load makes the screen search for the loads
 * giving maximum power and maximum efficiency. A blank R2 leaves only the R1–load divider, and R1
 * alone is reported as an open circuit.
 */
package com.torlevia.electrickit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoadTest {
    private val screen = open(Load::class.java)

    private fun solve(r1: String, r2: String, load: String): String {
        screen.type(R.id.roneload, r1)
        screen.type(R.id.rtwoload, r2)
        screen.type(R.id.rloadload, load)
        screen.press("Solve")
        return screen.shown(R.id.dispload)
    }

    @Test
    fun givenLoadGivesRatiosAtLoadAndNoLoad() {
        // R2 || R_load = 500: Vout/Vin = 500/1500, efficiency = 500^2/1500/1000; no load: 1000/2000.
        val shown = solve("1000", "1000", "1000")
        // Efficiency is load power over input power: ((1/3)² / 1000) · 1500 = 0.1667.
        assertTrue(shown, shown.startsWith("At given Load (R_load = 1000.0)\n\n        *  Vout/Vin = 0.3333\n" +
            "        *  Efficiency = 0.1667\n\n\nAt No Load (i.e R_load = open)\n\n        *  Vout/Vin = 0.5\n"))
    }

    @Test
    fun withoutLoadTheBestLoadsAreFound() {
        // Maximum power comes at R_load = R1 || R2 = 500. Then R2 || R_load = 333.3, so Vout/Vin =
        // 333.3 / 1333.3 = 0.25.
        val shown = solve("1000", "1000", "")
        assertTrue(shown, shown.contains("Max. power to load for given R1 & R2 at\n\n        *  R_load = 500.0\n" +
            "        *  Efficiency = 0.1667\n        *  Vout/Vin = 0.25\n"))
        // 707.1068 = 1000/√2. R2 || 707.1 = 414.2, so Vout/Vin = 414.2 / 1414.2 = 0.2929.
        assertTrue(shown, shown.contains("Max. efficiency (load_power/input_power) for given R1 & R2 at\n\n" +
            "        * R_load = 707.1068\n        * Efficiency = 0.1716\n        * Vout/Vin = 0.2929\n"))
    }

    @Test
    fun withoutR2TheLoadAloneDividesTheVoltage() {
        // 3000 / (1000 + 3000) = 0.75. The display then holds only this line.
        assertEquals("Vout/Vin = 0.75", solve("1000", "", "3000"))
    }

    @Test
    fun r1AloneIsAnOpenCircuit() {
        // This fills the display first, so the empty result below shows that it was cleared.
        solve("1000", "1000", "1000")
        assertEquals("", solve("1000", "", ""))
        assertEquals("OPEN CIRCUIT", ShadowToast.getTextOfLatestToast())
    }
}
