/*
 * Checks the linear equation solver. New table rebuilds the coefficient grid at the typed size,
 * and Solve runs the elimination off the main thread. The answer then appears in displinear, or a
 * toast reports no solution, multiple solutions or a zero or blank size. solve types a 2 × 2
 * system and polls until a result or a new toast appears.
 */
package com.torlevia.electrickit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LinearTest {
    private val screen = open(Linear::class.java)

    /**
     * The grid is rebuilt only when New table is pressed, so the size must be typed first.
     */
    private fun newTable(size: String) {
        screen.type(R.id.editlinear, size)
        screen.press("New table")
    }

    /** Types the rows of x and y into a 2 x 2 table and waits for the background elimination. */
    private fun solve(x: List<List<String>>, y: List<String>): String {
        for (i in 0..1) {
            // Cells are read row by row from base1 with two per row, so this only fits a table
            // built by newTable("2").
            for (j in 0..1) screen.type(screen.base1 + 2 * i + j, x[i][j])
            screen.type(screen.base2 + i, y[i])
        }
        // Counting toasts before the press lets the loop stop on a toast from this solve, not one
        // left over from earlier.
        val toasts = ShadowToast.shownToastCount()
        screen.press("Solve")
        // The loop waits at most 10 seconds. It sleeps 5 ms between checks and idles the main
        // looper so the result posted by the background work reaches the view.
        val end = System.currentTimeMillis() + 10_000
        while (screen.shown(R.id.displinear).isEmpty() && ShadowToast.shownToastCount() == toasts &&
            System.currentTimeMillis() < end) {
            Thread.sleep(5)
            idle()
        }
        return screen.shown(R.id.displinear)
    }

    @Test
    fun newTableOfTheGivenSizeIsSolved() {
        // The default grid has a cell at base1 + 8; after resizing to 2, base1 + 4 no longer
        // exists.
        assertNotNull(screen.findViewById(screen.base1 + 8))
        newTable("2")
        assertNull(screen.findViewById(screen.base1 + 4))
        // By hand: x2 = 8/4 = 2, x1 = (5 - 2)/2 = 1.5
        assertEquals("[1.5, 2.0]", solve(listOf(listOf("2", "1"), listOf("0", "4")), listOf("5", "8")))
    }

    @Test
    fun singularSystemsAndSizeZeroOrBlankShowNoResult() {
        newTable("2")
        val singular = listOf(listOf("1", "2"), listOf("2", "4"))
        // The second row is twice the first on the left, but 7 is not 2 · 3, so the system is
        // inconsistent. With 6 it is consistent and has many solutions.
        assertEquals("", solve(singular, listOf("3", "7")))
        assertEquals("No Solution!", ShadowToast.getTextOfLatestToast())
        assertEquals("", solve(singular, listOf("3", "6")))
        assertTrue(ShadowToast.showedToast("Multiple Solutions!"))
        newTable("0")
        assertEquals("Zero?", ShadowToast.getTextOfLatestToast())
        // The toasts are reset so the next check can only see a toast raised by the blank size.
        ShadowToast.reset()
        newTable("")
        assertEquals("Zero?", ShadowToast.getTextOfLatestToast())
    }
}
