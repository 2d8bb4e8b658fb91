/*
 * Checks the energy screen: picking the second appliance fills a 60 W rating, and one hour of use
 * gives joules and kWh, multiplied by the number of days when days are given.
 */
package com.torlevia.electrickit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnergyTest {
    private val screen = open(Energy::class.java)

    private fun fanForAnHour(days: String): String {
        screen.pick(R.id.spinnerequip, 1)
        // Picking position 1 must fill powerrating with 60 before the hours are typed; the
        // expected totals rest on that rating.
        assertEquals("60", screen.shown(R.id.powerrating))
        screen.type(R.id.hours, "1")
        screen.type(R.id.dayss, days)
        screen.press("Calculate")
        return screen.shown(R.id.dispenergy)
    }

    @Test
    fun applianceAndTimeGiveJoulesAndKwh() {
        // 60 W * 3600 s = 216000 J = 0.06 kWh
        assertEquals("\nEnergy Consumed : 216000.0 Joules\n\n= 0.06 Units of kWh (Commercial Unit)\n\n", fanForAnHour(""))
    }

    @Test
    fun daysGiveTheTotals() {
        // 216000 J · 30 = 6480000 J, and 0.06 kWh · 30 = 1.8 kWh.
        assertEquals("\nEnergy Consumed in 30 days : 6480000.0 Joules\n\n= 1.8 Units of kWh (Commercial Unit)\n\n",
            fanForAnHour("30"))
    }
}
