/*
 * Solves a five-resistor bridge between terminals X and Y (nodes a and d) for its equivalent
 * resistance and, when a supply voltage is given, its node voltages and branch currents.
 * createResTable builds the input fields once. Each solvedcbridge call resets the shared fields
 * through clear, reads the values and swaps zeros and blanks for tiny and huge resistances. It
 * then flags open or short circuits and passes the values on through formEquations, Gauss and
 * setPrint, in that order. The class fields hold the per-solve state these steps share, so clear
 * must run before each solve.
 */
package com.torlevia.electrickit

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * The branches are R1 from a to b, R2 from a to c, R3 from b to c, R4 from b to d and R5 from c to
 * d. Node a is driven and node d is ground.
 */
class Dcbridge : AppCompatActivity() {

        /**
         * Offset for the ids of the generated resistance fields: field i gets id 100+i, and
         * solvedcbridge looks it up the same way.
         */
        val base=100

        var voltV = 1.0  //voltage

        /**
         * Positive infinity marks an open branch, which is also what a blank or unparsable field
         * leaves behind.
         */
        var resvalues=Array(5){Double.POSITIVE_INFINITY}    //values user gave

        /**
         * Set on each solve: SMALLEST is the smallest non-zero input divided by 1e6 and LARGEST is
         * the largest finite input times 1e6. Later checks compare against both by exact equality
         * to recognise substituted shorts and opens.
         */
        var SMALLEST=Double.POSITIVE_INFINITY
        var LARGEST=0.0

        var givenV=false    //wheter the user gave voltage or not
        var toPrint=true    //detects SC and OC and errors
        /**
         * Counts the entries still 0 or infinite after substitution.
         */
        var counttrivial=0

        /**
         * Output text that setPrint builds up; clear empties it.
         */
        var disptext=""

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_dcbridge)

            createResTable()

            val adRequest = AdRequest.Builder().build()
            findViewById<AdView>(R.id.addcbridge).loadAd(adRequest)
        }

        /**
         * Adds a heading, then a label and a field for each of R1 to R5. The decimal number input
         * type has no sign flag, so the keyboard offers no minus sign.
         */
        fun createResTable()    //creation of resistance components table
        {
            var title=TextView(this)

            title.setText("null = \ninfinite/open")

            findViewById<TableLayout>(R.id.tabledcbridge).addView(title)

            for(i in 0..4)
            {
                var restext=TextView(this)

                restext.setText("R${i+1} (ohms):")

                findViewById<TableLayout>(R.id.tabledcbridge).addView(restext)

                var resInput=EditText(this)

                // The runtime id lets solvedcbridge find the field again by index.
                resInput.id=base+i

                resInput.inputType= InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                resInput.hint="open"

                resInput.textAlignment=View.TEXT_ALIGNMENT_CENTER

                resInput.setEms(3)

                findViewById<TableLayout>(R.id.tabledcbridge).addView(resInput)
            }
        }

        /**
         * Reads the inputs, turns ideal shorts and opens into finite extremes so the linear system
         * stays solvable, and sets toPrint false for the degenerate cases before solving.
         */
        fun solvedcbridge(view: View)
        {
            clear()     //clear everything first

            for(i in 0..4)  //get resistance values
            {
                try {
                    val n = findViewById<EditText>(base + i)

                    // Blank text or a non-number throws, so the entry keeps the infinity set by
                    // clear and counts as open.
                    resvalues[i] = n.text.toString().toDouble()
                } catch (e: Exception) {
                }
            }

            // Both markers come from the raw inputs before substitution. For example, inputs 2, 0,
            // blank, 50 and 10 give SMALLEST 2e-6 and LARGEST 5e7, so the zero becomes 2 µΩ and
            // the blank becomes 50 MΩ.
            SMALLEST=smallest(resvalues); LARGEST=largest(resvalues)    //scaled smallest non zero and largest finite resistance value

            // When SMALLEST is itself infinite (no non-zero input) a zero keeps it and still
            // reads as a short, while blanks become LARGEST.
            for(i in 0..4)  //replace 0 with smallest resistance value, null with largest
            {
                if (resvalues[i] == 0.0)
                    resvalues[i] = SMALLEST
                else if (resvalues[i] == Double.POSITIVE_INFINITY)
                    resvalues[i] = LARGEST
            }

            for(i in 0..4)  //count trivial
            {
                // This stays 0 whenever some input is positive. With only zeros and blanks,
                // SMALLEST is infinite and LARGEST is 0, so zeros turn into infinity, blanks turn
                // into 0, and all 5 are counted.
                if(resvalues[i] == 0.0 || resvalues[i] == Double.POSITIVE_INFINITY)
                    counttrivial++
            }

            // Open when nothing joins a to d: R1 and R2 both open (a cut off), R4 and R5 both open
            // (d cut off), or either cut set {R1, R3, R5} or {R2, R3, R4} fully open.
            if((resvalues[0]==LARGEST && resvalues[1]==LARGEST) || (resvalues[3]==LARGEST && resvalues[4]==LARGEST) || ((resvalues[0]==LARGEST && resvalues[2]==LARGEST && resvalues[4]==LARGEST) || (resvalues[1]==LARGEST && resvalues[2]==LARGEST && resvalues[3]==LARGEST)))    //check if it is OC
            {
                Toast.makeText(this, "OPEN CIRCUIT", Toast.LENGTH_LONG).show()
                toPrint=false
            }
            // Short when a whole a-to-d path is shorted: R1 and R4, R2 and R5, R1 with R3 and R5,
            // or R2 with R3 and R4. Both toasts can appear in one solve.
            if((resvalues[0]==SMALLEST && resvalues[3]==SMALLEST) || (resvalues[1]==SMALLEST && resvalues[4]==SMALLEST) || ((resvalues[0]==SMALLEST && resvalues[2]==SMALLEST && resvalues[4]==SMALLEST) || (resvalues[1]==SMALLEST && resvalues[2]==SMALLEST && resvalues[3]==SMALLEST)))    //check if it is SC
            {
                Toast.makeText(this, "SHORT CIRCUIT", Toast.LENGTH_LONG).show()
                toPrint=false
            }
            if(counttrivial==5) //check if it has all trivial values
            {
                toPrint=false
                Toast.makeText(this, "Unusual values! Please Check.",Toast.LENGTH_LONG).show()
            }
            // Runs even when toPrint is false. setPrint then writes the empty text and so removes
            // the previous result.
            formEquations(resvalues)
        }

        /**
         * Element-by-element copy, so that the solver and the printer work on arrays of their own.
         */
        fun onedcopyArr(inpArr: Array<Double>): Array<Double> //copy a 1d arr to another 1d arr
        {
            val m=inpArr.size

            var res=Array(m){0.0}

            for(i in 0..(m-1))
                res[i]=inpArr[i]

            return res
        }

        /**
         * Blanks, which are infinite, pass the non-zero test but never drop below the starting
         * infinity. With no non-zero value the result stays infinite.
         */
        private fun smallest(x: Array<Double>):Double
        {
            var sm=Double.POSITIVE_INFINITY

            for(val_obj in x)
                if(val_obj!=0.0 && val_obj<sm)
                    sm=val_obj

            sm/=1_000_000.0

            return sm
        }

        /**
         * Zeros pass the test but can't exceed the starting 0, so with no positive finite value
         * the result is 0.
         */
        private fun largest(x: Array<Double>):Double
        {
            var lg=0.0

            for(val_obj in x)
                if(val_obj!=Double.POSITIVE_INFINITY && val_obj>lg)
                    lg=val_obj

            lg*=1_000_000.0

            return lg
        }

        /**
         * Converts a resistance to a conductance. The substituted markers give a very large or a
         * near-zero conductance instead of an infinite or zero one.
         */
        private fun recip(x: Double):Double
        {
            return 1.0/x
        }

        /**
         * Rows 0 and 3 fix Va = 1 V and Vd = 0; rows 1 and 2 are the Kirchhoff current sums at b
         * and c, using conductances 1/R.
         */
        private fun formEquations(x: Array<Double>)   //form circuit Equation Matrix
        {
            var res=onedcopyArr(x)
            // Rows and columns follow the nodes a, b, c, d. Icurr is the right-hand side and is
            // zero at b and c, where no current is injected.
            var Gres=Array(4){Array(4){0.0}}
            var Icurr=Array(4){0.0}


            // Without a usable voltage 1 V is assumed. The network is solved for 1 V and setPrint
            // scales the node voltages by voltV, so the equivalent resistance is found for 0 V too.
            voltV=1.0
            try {
                val v = findViewById<EditText>(R.id.vdcbridge)

                voltV = v.text.toString().toDouble()
                // Set only when parsing succeeds. It alone decides whether setPrint lists voltages
                // and currents.
                givenV = true
            }catch (e: Exception){}
            Icurr[0]=1.0

            Gres[0][0]=1.0; Gres[3][3]=1.0

            // For all resistances at 1 Ω, row 1 is [-1, 3, -1, -1] and row 2 is [-1, -1, 3, -1].
            Gres[1][0]-=recip(res[0]); Gres[1][1]+=(recip(res[0])+recip(res[2])+recip(res[3])); Gres[1][2]-=recip(res[2]); Gres[1][3]-=recip(res[3])
            Gres[2][0]-=recip(res[1]); Gres[2][1]-=recip(res[2]); Gres[2][2]+=(recip(res[1])+recip(res[2])+recip(res[4])); Gres[2][3]-=recip(res[4])

            Gauss(Gres,Icurr)

        }

        /**
         * Solves the 4×4 system by Gaussian elimination with partial pivoting, then back
         * substitution. It works on copies, so the arrays from formEquations stay unchanged.
         */
        fun Gauss(xvalues:Array<Array<Double>>, yvalues:Array<Double>)
        {
            val conductances = copyArr(xvalues)
            val currents = onedcopyArr(yvalues)

            for (i in 0..3) {
                var max = i
                for (j in i + 1..3)
                    if (Math.abs(conductances[j][i]) > Math.abs(conductances[max][i]))   //partial pivoting
                        max = j

                // Only row references are swapped. The right-hand side is swapped with them to
                // keep each equation paired with its current.
                var temp = conductances[i]     //swapping rows of the conductance matrix
                conductances[i] = conductances[max]
                conductances[max] = temp

                var t = currents[i]
                currents[i] = currents[max]
                currents[max] = t

                for (j in i + 1..3) {
                    // alpha clears column i below the pivot. k starts at i because the earlier
                    // columns of row j are already zero.
                    var alpha = conductances[j][i] / conductances[i][i]
                    currents[j] -= (alpha * currents[i])     //changes currents[j] w.r.to currents[i]

                    for (k in i..3)
                        conductances[j][k] -= (alpha * conductances[i][k])     //conductances[j] becomes zero-reduced w.r.to conductances[i]
                }
            }

            val res = Array(4) { 0.0 } //Stores Voltage solution of nodes
            // The matrix is now upper triangular, so the voltages are solved from d back to a. An
            // all-1 Ω bridge gives Va 1, Vb 0.5, Vc 0.5 and Vd 0.
            for (i in 3 downTo 0)   //starting from last node
            {
                var sum = 0.0
                for (j in i + 1..3) {
                    sum += (conductances[i][j] * res[j])
                }
                res[i] = (currents[i] - sum) / (conductances[i][i])
            }

            setPrint(res)
        }

        /**
         * Takes the node voltages solved for 1 V and turns them into the displayed figures for the
         * actual supply.
         */
        fun setPrint(x: Array<Double>)  //sets data for printing
        {
            val resistance=onedcopyArr(resvalues);val result=onedcopyArr(x)

            // The circuit is linear, so scaling the 1 V solution by voltV gives the real node
            // voltages.
            val Va=result[0]*voltV; val Vb=result[1]*voltV; val Vc=result[2]*voltV; val Vd=result[3]*voltV

            // Ohm's law per branch, positive in the direction a to b, a to c, b to c, b to d and c
            // to d.
            val I1=(Va-Vb)* recip(resistance[0]); val I2=(Va-Vc)* recip(resistance[1]); val I3=(Vb-Vc)* recip(resistance[2]); val I4=(Vb-Vd)* recip(resistance[3]);val I5=(Vc-Vd)* recip(resistance[4])

            // Total current leaving node a through R1 and R2.
            val Iser=I1+I2

            // 1 V divided by the current leaving a, taken from the unscaled solution. For the
            // all-1 Ω bridge this is 1/(0.5+0.5) = 1 Ω.
            var eqr=1.0/((result[0]-result[1])* recip(resistance[0])+(result[0]-result[2])* recip(resistance[1]))

            if(toPrint)
            {
                // Rounds to four decimals, for example 1.23456 to 1.2346.
                disptext+="Equivalent resistance b/w X and Y : ${kotlin.math.round(eqr*10000)/10000.0} ohms\n\n"

                if(givenV){
                disptext+="Va : ${kotlin.math.round(Va*10000)/10000.0} V\n"
                // Vb is left out when R1, R3 and R4 are all open, because node b then hangs only
                // on huge resistances; the Vc check does the same for R2, R3 and R5.
                if(!(resistance[0]==LARGEST && resistance[2]==LARGEST && resistance[3]==LARGEST ))
                disptext+="Vb : ${kotlin.math.round(Vb*10000)/10000.0} V\n"
                if(!(resistance[1]==LARGEST && resistance[2]==LARGEST && resistance[4]==LARGEST ))
                disptext+="Vc : ${kotlin.math.round(Vc*10000)/10000.0} V\n"
                disptext+="Vd : ${kotlin.math.round(Vd*10000)/10000.0} V\n\n"

                disptext+="I1 : ${kotlin.math.round(I1*10000)/10000.0} A\n"
                disptext+="I2 : ${kotlin.math.round(I2*10000)/10000.0} A\n"
                disptext+="I3 : ${kotlin.math.round(I3*10000)/10000.0} A\n"
                disptext+="I4 : ${kotlin.math.round(I4*10000)/10000.0} A\n"
                disptext+="I5 : ${kotlin.math.round(I5*10000)/10000.0} A\n"

                disptext+="I (total) : ${kotlin.math.round(Iser*10000)/10000.0} A\n"
                }
           }



            // Written on every solve, so an open, short or unusual case leaves the view empty.
            findViewById<TextView>(R.id.dispdcbridge).text=disptext
        }

        /**
         * Needed before each solve: counttrivial and disptext accumulate, and flags left over from
         * an earlier solve would otherwise persist.
         */
        fun clear() //reset everything
        {
            voltV = 1.0
            givenV=false
            toPrint=true
            SMALLEST=Double.POSITIVE_INFINITY
            LARGEST=0.0
            counttrivial=0
            disptext=""
            // A fresh infinite array makes a field that fails to parse read as open instead of
            // keeping the value from the last solve.
            resvalues=Array(5){Double.POSITIVE_INFINITY}
        }

        /**
         * Copy of a rectangular matrix. The column count comes from the first row, so at least one
         * row is required.
         */
        fun copyArr(inpArr: Array<Array<Double>>): Array<Array<Double>> {
            val l = inpArr.size
            val l1 = inpArr[0].size
            val res = Array(l) { Array(l1) { 0.0 } }

            for (i in 0..(l - 1))
                for (j in 0..(l1 - 1))
                    res[i][j] = inpArr[i][j]

            return res
        }
    }
