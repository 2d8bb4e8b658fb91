/*
 * Builds an n-by-n grid of number fields for a system of linear equations and solves it.
 * createTable reads n from the size field and lays out coefficient fields in one table and
 * right-hand-side fields in another, giving each a computed view ID. solve reads those fields back
 * by the same IDs into arrays and hands them to Gauss. Gauss copies the arrays and triangularises
 * them on a worker thread, then back-substitutes on the UI thread, where todisplay decides whether
 * the rounded result is written or only a Toast is shown. createTable must have run for the
 * current n before solve, since both index the fields through n.
 */
package com.torlevia.electrickit

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class Linear : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linear)
        createTable()
        var mAdView : AdView = findViewById(R.id.adlinear)
        var adRequest : AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * ID bases for the generated fields: coefficient (i, j) gets base1 + n*i + j and right-hand
     * side i gets base2 + i, so with n = 3 the cell in row 2, column 3 is 10105 and Y2 is 20101.
     * The two ranges stay apart only while n*n is at most 10000.
     */
    val base1 = 10100
    val base2= 20100

    /**
     * Current system size, overwritten from the size field by createTable and newLinear, and read
     * by solve and by both passes of Gauss.
     */
    var n = 3

    /**
     * Reset to true by each solve; either UI-thread check in Gauss clears it so the answer line
     * stays empty after a Toast.
     */
    var todisplay = true

    fun newLinear(view:View) {
        // Clears the previous answer before the grid is rebuilt for the new size.
        var x1 : TextView = findViewById(R.id.displinear)
        x1.text = ""
        var x2 : EditText = findViewById(R.id.editlinear)
        // Empty or non-integer text counts as 0, which createTable answers with "Zero?".
        n = x2.text.toString().toIntOrNull() ?: 0
        createTable()
    }

    fun createTable() {
        var x2 : EditText = findViewById(R.id.editlinear)
        n = x2.text.toString().toIntOrNull() ?: 0
        if (n != 0) {
            // Both tables are emptied first so a rebuilt grid never keeps fields, or their IDs,
            // from an earlier size.
            findViewById<TableLayout>(R.id.tablerowlinear).removeAllViewsInLayout()
            findViewById<TableLayout>(R.id.resulttable).removeAllViewsInLayout()
            var tbc : TableRow = TableRow(this)
            // Header row of column labels X1 to Xn over the coefficient grid; a negative n makes
            // this and the later ranges empty, which leaves both tables bare.
            for (i in (0..n-1)){
                var ts : TextView = TextView(this)
                ts.text = "X${(i+1)}"
                ts.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                tbc.addView(ts)
            }
            findViewById<TableLayout>(R.id.tablerowlinear).addView(tbc)
            var te : TextView = TextView(this)
            te.text = "=Y"
            te.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            findViewById<TableLayout>(R.id.resulttable).addView(te)
            for (i in (0..n-1)){
                var tbe = TableRow(this)
                for (j in (0..n-1)) {
                    var et1 : EditText = EditText(this)
                    et1.minEms = 3
                    // Row-major ID, matched by the lookup in solve.
                    et1.id = base1+(n*i+j)
                    et1.hint = "${(i+1)},${(j+1)}"
                    et1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    // The flags are separate bits, so adding them equals or-ing them, giving a
                    // signed decimal number keyboard.
                    et1.inputType = InputType.TYPE_CLASS_NUMBER+InputType.TYPE_NUMBER_FLAG_DECIMAL+InputType.TYPE_NUMBER_FLAG_SIGNED
                    tbe.addView(et1)
                }
                findViewById<TableLayout>(R.id.tablerowlinear).addView(tbe)
                // The Y field for row i goes into the separate result table, one per row, so it
                // sits beside row i of the grid.
                var et1 : EditText = EditText(this)
                et1.setEms(3)
                et1.id = base2+i
                et1.hint = "Y${(i+1)}"
                et1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                et1.inputType = InputType.TYPE_CLASS_NUMBER+InputType.TYPE_NUMBER_FLAG_DECIMAL+InputType.TYPE_NUMBER_FLAG_SIGNED
                findViewById<TableLayout>(R.id.resulttable).addView(et1)
            }
        } else {
            Toast.makeText(this,"Zero?", Toast.LENGTH_LONG).show()
        }
    }

    fun solve (view: View) {
        findViewById<TextView>(R.id.displinear).text = ""
        // Reset so warnings from an earlier run do not hide this result.
        todisplay = true
        val x = Array(n){Array(n){0.0} }
        val values = Array(n){0.0}
        for (i in (0..n-1)) {
            for (j in (0..n-1)) {
                // Blank or unparseable fields throw and are skipped, which leaves that entry at
                // 0.0; for example, an empty Y field makes that equation equal zero.
                try {var et1 = findViewById<EditText>(n*i+j+base1)
                    x[i][j] = et1.text.toString().toDouble()} catch (e : Exception) {}
            }
            try {var et1 = findViewById<EditText>(i+base2)
                values[i] = et1.text.toString().toDouble()} catch (e : Exception) {}
        }

        Gauss(x , values)
    }

    /**
     * Row-by-row deep copy so the worker's swaps and eliminations leave the caller's arrays as
     * they were read; every row is given the width of row 0.
     */
    fun copyArr(inpArr: Array<Array<Double>>) : Array<Array<Double>> {
        val newArr : Array<Array<Double>> = Array(inpArr.size) { Array(inpArr[0].size){0.0} }
        for (x in inpArr.indices) {
            for (y in 0..(inpArr[0].size)-1) {
                newArr[x][y] = inpArr[x][y]
            }
        }
        return newArr
    }

    fun onedcopyArr(inpArr: Array<Double>) : Array<Double> {
        val newArr : Array<Double> = Array(inpArr.size) { 0.0}
        for (x in inpArr.indices) {
            newArr[x] = inpArr[x]
        }
        return newArr
    }

    // Gaussian elimination with partial pivoting in the background, back substitution on the UI thread
    fun Gauss(xvalues:Array<Array<Double>>,yvalues:Array<Double>) {
        var bg = Thread(object : Runnable {
            override fun run() {
                var x = copyArr(xvalues)
                var y = onedcopyArr(yvalues)
                // For each column k, the row at or below k with the largest absolute entry becomes
                // the pivot. Example: x = [[1,2],[3,4]] and y = [5,6] swap to [[3,4],[1,2]] and
                // [6,5], then factor 1/3 turns row 2 into [0, 0.6667] with y = 3.
                for (k in 0..n-1) {
                    var max = k;
                    for (i in k + 1..n -1) {
                        if (Math.abs(x[i][k]) > Math.abs(x[max][k])) {
                            max = i;
                        }
                    }
                    // Swapping row references moves whole rows; y is swapped to match so each
                    // equation keeps its own right-hand side.
                    var temp = x[k]
                    x[k] = x[max]
                    x[max] = temp

                    var t = y[k]
                    y[k] = y[max]
                    y[max] = t
                    // Subtracts factor times the pivot row from every lower row, zeroing column k
                    // below the diagonal; columns left of k are already zero, so j starts at k.
                    for (i in k + 1..(n-1)) {
                        var factor = x[i][k] / x[k][k]
                        y[i] = y[i] - factor * y[k];
                        for (j in k..n-1) {
                            x[i][j] = x[i][j] - factor * x[k][j]
                        }
                    }
                }

                // Results reach the views only through runOnUiThread, since Toasts and TextView
                // updates belong on the main thread.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        for (i in (0..n - 1)) {
                            // A row whose n entries are all within 0.001 of zero marks a singular
                            // system: a near-zero right side means the equation is redundant, and
                            // anything else means it contradicts the others. A Toast is shown for
                            // each such row.
                            var zerosInRow = 0
                            for (elements in x[i]) {
                                if (Math.abs(elements) < 0.001) {
                                    zerosInRow++
                                }
                            }
                            if (zerosInRow == n) {
                                todisplay = false
                                if (Math.abs(y[i]) < 0.001) {
                                    Toast.makeText(this@Linear, "Multiple Solutions!", Toast.LENGTH_LONG).show()
                                }
                                else {
                                    Toast.makeText(this@Linear, "No Solution!", Toast.LENGTH_LONG).show()
                                }
                            }
                        }

                        var solution = Array(n) { 0.0 }
                        // Back substitution from the last row up: solution[i] = (y[i] minus the
                        // sum of x[i][j]*solution[j] for j > i) / x[i][i]. Continuing the example,
                        // solution[1] = 3/0.6667 = 4.5 and solution[0] = (6 - 4*4.5)/3 = -4.
                        for (i in n - 1 downTo 0) {
                            var sum = 0.0;
                            for (j in i + 1..n-1) {
                                sum += x[i][j] * solution[j];
                            }

                            solution[i] = (y[i] - sum) / x[i][i];
                        }
                        // Entries near zero and NaN entries are counted together; if all n
                        // qualify, the result is replaced by a Toast, so a true all-zero answer is
                        // hidden as well.
                        var zerosInSolution = 0
                        for (elements in solution) {
                            if (Math.abs(elements) < 0.001 || elements.isNaN()) {
                                zerosInSolution++
                            }
                        }
                        if (zerosInSolution == n) {
                            todisplay = false
                            Toast.makeText(this@Linear,"Multiple Solutions or All Zero", Toast.LENGTH_LONG).show()
                        }
                        for (i in 0..n-1) {
                            // Rounds to three decimals, with rint breaking ties to even; for
                            // example, 1.23456 becomes 1235/1000 = 1.235.
                            solution[i] = Math.rint(solution[i]*1000)/1000
                        }
                        if (todisplay) {
                            // Shown in the list's bracketed form, for example [-4.0, 4.5].
                            findViewById<TextView>(R.id.displinear).text =
                                solution.toList().toString()
                        }
                    }
                })
            }
        })
        bg.start()
    }
}
