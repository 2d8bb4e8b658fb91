/*
 * Drives the complex-number screen through its text fields and buttons and checks the text it
 * shows. It covers sums, differences, products and quotients of A and B in rectangular and polar
 * form, the conversion done by the Read buttons, NaN from a zero divisor, and Clear. Each test
 * types into the eight inputs in fields, presses a button by its label and reads dispcomplex.
 */
package com.torlevia.electrickit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComplexTest {
    private val screen = open(Complex::class.java)
    /**
     * The order matters because enter zips its arguments with this list: real, imaginary,
     * magnitude and phase of A, then the same four for B.
     */
    private val fields = listOf(R.id.real_a, R.id.imag_a, R.id.magn_a, R.id.phase_a,
        R.id.real_b, R.id.imag_b, R.id.magn_b, R.id.phase_b)

    /**
     * zip stops at the shorter list, so passing fewer than eight values leaves the later fields as
     * they were.
     */
    private fun enter(vararg values: String) = fields.zip(values).forEach { (id, v) -> screen.type(id, v) }

    private fun result(button: String): String {
        screen.press(button)
        return screen.shown(R.id.dispcomplex)
    }

    @Test
    fun operationsShowTheResultInBothForms() {
        // A = 3 + 4i, B = 2i; by hand A.B = -8 + 6i, A/B = 2 - 1.5i, B/A = 2i(3 - 4i)/25 = 0.32 + 0.24i
        enter("3", "4", "", "", "0", "2", "", "")
        // This is the separator the screen puts before the rectangular and the polar line of a
        // result.
        val line = "\n           "
        assertEquals("A+B =${line}3.0 + 6.0 i${line}6.708 <63.435\n", result("A+B"))
        assertEquals("A-B =${line}3.0 + 2.0 i${line}3.606 <33.69\n", result("A-B"))
        assertEquals("B-A =${line}-3.0 + -2.0 i${line}3.606 <-146.31\n", result("B-A"))
        // (3 + 4i)(2i) = 6i + 8i² = -8 + 6i. The magnitude is 5 · 2 = 10, and the angle is 53.13 +
        // 90 = 143.13 degrees.
        assertEquals("A.B =${line}-8.0 + 6.0 i${line}10.0 <143.13\n", result("A.B"))
        assertEquals("A/B =${line}2.0 + -1.5 i${line}2.5 <-36.87\n", result("A/B"))
        assertEquals("B/A =${line}0.32 + 0.24 i${line}0.4 <36.87\n", result("B/A"))
    }

    @Test
    fun eachReadFillsTheOtherFormAndClearsTheOldResult() {
        // A is given only in rectangular form and B only in polar form, as magnitude 2 at 90
        // degrees.
        enter("3", "4", "", "", "", "", "2", "90")
        screen.press("Read A")
        screen.press("Read B")
        // From 3 and 4, Read A fills in 5 at 53.13 degrees. From 2 at 90 degrees, Read B fills in
        // 0.0 and 2.0.
        assertEquals(listOf("3.0", "4.0", "5.0", "53.13", "0.0", "2.0", "2.0", "90.0"), fields.map { screen.shown(it) })
        assertEquals("A+B =", result("A+B").lines().first())
        // An A+B result is on screen just before this, so an empty display shows that Read A
        // clears it.
        assertEquals("", result("Read A"))
    }

    @Test
    fun divisionByZeroShowsNaNAndClearEmptiesEveryField() {
        enter("3", "4", "", "", "", "", "", "")
        // B is left entirely blank, which the screen takes as a zero divisor, and every part of
        // the quotient comes out NaN.
        assertEquals("A/B =\n           NaN + NaN i\n           NaN <NaN\n", result("A/B"))
        screen.press("Clear")
        // There are nine views here: the eight inputs plus the result display.
        assertEquals(List(9) { "" }, (fields + R.id.dispcomplex).map { screen.shown(it) })
    }
}
