/*
 * Converts two complex operands, A and B, between rectangular and polar form, and shows the result
 * of adding, subtracting, multiplying or dividing them. Each operation handler first calls
 * getValuesA and then getValuesB. These read the input fields into the four shared properties and
 * rewrite all four fields of that operand so that the rectangular and polar views agree. The
 * result is then computed from those properties and written to dispcomplex. Angles are in degrees
 * throughout, and every shown number passes through roundit.
 */
package com.torlevia.electrickit

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Complex : AppCompatActivity() {

    /**
     * Rectangular parts of A and B, shared by every handler; clearAll sets them to NaN, and the
     * parsers turn a NaN left there into 0.0.
     */
    var areal = 0.0
    var aimag = 0.0
    var breal = 0.0
    var bimag = 0.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complex)
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adcomplex).loadAd(adRequest)


    }

    fun clear() {
        findViewById<TextView>(R.id.dispcomplex).text = ""
    }

    /**
     * Reads operand A. The real and imaginary fields win, and the magnitude and phase fields are
     * used only when neither rectangular field parses. Afterwards all four A fields show the same
     * value, rounded to three decimals.
     */
    fun getValuesA(view: View) {
        // NaN marks a field that failed to parse.
        val value = Array(4) { Double.NaN }
        clear()
        try {
            val rla = findViewById<EditText>(R.id.real_a)
            value[0] = rla.text.toString().toDouble()
            areal = value[0]
        } catch (e: Exception) {
        }
        try {
            val ila = findViewById<EditText>(R.id.imag_a)
            value[1] = ila.text.toString().toDouble()
            aimag = value[1]
        } catch (e: Exception) {
        }
        // After clearAll the properties are NaN, so a part that did not parse becomes 0.0; typing
        // only the real part 3 gives A = 3 + 0i.
        if (java.lang.Double.isNaN(areal)) areal = 0.0
        if (java.lang.Double.isNaN(aimag)) aimag = 0.0

        // If either rectangular part parsed, the polar fields are ignored here and overwritten
        // below.
        if (java.lang.Double.isNaN(value[0]) && java.lang.Double.isNaN(value[1])) {
            try {
                val mga = findViewById<EditText>(R.id.magn_a)
                value[2] = mga.text.toString().toDouble()
            } catch (e: Exception) {
            }
            try {
                val pa = findViewById<EditText>(R.id.phase_a)
                value[3] = pa.text.toString().toDouble()
            } catch (e: Exception) {
            }
            // Phase is converted from degrees to radians. Magnitude 2 and phase 90 give areal of
            // about 1.2e-16, shown as 0.0, and aimag of 2. If either polar field is missing, the
            // product is NaN and the checks below turn it into 0.0.
            areal = value[2] * cos(value[3] * Math.PI / 180)
            aimag = value[2] * sin(value[3] * Math.PI / 180)

            if (java.lang.Double.isNaN(areal)) areal = 0.0
            if (java.lang.Double.isNaN(aimag)) aimag = 0.0
        }
        findViewById<EditText>(R.id.real_a).setText(roundit(areal).toString())
        findViewById<EditText>(R.id.imag_a).setText(roundit(aimag).toString())
        findViewById<EditText>(R.id.magn_a).setText(
            roundit(sqrt(areal * areal + aimag * aimag)).toString()
        )
        // atan2 puts the phase in the range -180 to 180 degrees: A = -1 + 0i shows 180.0, and 0 +
        // 0i shows 0.0.
        findViewById<EditText>(R.id.phase_a).setText(
            roundit((atan2(
                aimag,
                areal
            ) * 180 / Math.PI)).toString()
        )

    }

    /**
     * Same steps as getValuesA, applied to the B fields and to breal and bimag.
     */
    fun getValuesB(view: View) {
        val value = Array(4) { Double.NaN }
        clear()
        try {
            val rlb = findViewById<EditText>(R.id.real_b)
            value[0] = rlb.text.toString().toDouble()
            breal = value[0]
        } catch (e: Exception) {
        }
        try {
            val ilb = findViewById<EditText>(R.id.imag_b)
            value[1] = ilb.text.toString().toDouble()
            bimag = value[1]
        } catch (e: Exception) {
        }
        if (java.lang.Double.isNaN(breal)) breal = 0.0
        if (java.lang.Double.isNaN(bimag)) bimag = 0.0
        if (java.lang.Double.isNaN(value[0]) && java.lang.Double.isNaN(value[1])) {
            try {
                val mgb = findViewById<EditText>(R.id.magn_b)
                value[2] = mgb.text.toString().toDouble()
            } catch (e: Exception) {
            }
            try {
                val pb = findViewById<EditText>(R.id.phase_b)
                value[3] = pb.text.toString().toDouble()
            } catch (e: Exception) {
            }
            breal = value[2] * cos(value[3] * Math.PI / 180)
            bimag = value[2] * sin(value[3] * Math.PI / 180)
            if (java.lang.Double.isNaN(breal)) breal = 0.0
            if (java.lang.Double.isNaN(bimag)) bimag = 0.0
        }
        findViewById<EditText>(R.id.real_b).setText(roundit(breal).toString())
        findViewById<EditText>(R.id.imag_b).setText(roundit(bimag).toString())
        findViewById<EditText>(R.id.magn_b).setText(
            roundit(sqrt(breal * breal + bimag * bimag)).toString()
        )
        findViewById<EditText>(R.id.phase_b).setText(
            roundit((atan2(
                bimag,
                breal
            ) * 180 / Math.PI)).toString()
        )
    }

    /**
     * Empties every input field and the result, and resets the four parts to NaN so that the next
     * read starts from no earlier value.
     */
    fun clearAll(view: View) {
        findViewById<EditText>(R.id.real_a).setText("")
        findViewById<EditText>(R.id.imag_a).setText("")
        findViewById<EditText>(R.id.magn_a).setText("")
        findViewById<EditText>(R.id.phase_a).setText("")
        findViewById<EditText>(R.id.real_b).setText("")
        findViewById<EditText>(R.id.imag_b).setText("")
        findViewById<EditText>(R.id.magn_b).setText("")
        findViewById<EditText>(R.id.phase_b).setText("")
        findViewById<TextView>(R.id.dispcomplex).text = ""
        areal = Double.NaN
        aimag = Double.NaN
        breal = Double.NaN
        bimag = Double.NaN

    }

    /**
     * Reads both operands and shows A+B in rectangular form and then as magnitude <angle in
     * degrees.
     */
    fun aplusbcomplex(view: View) {
        getValuesA(view)
        getValuesB(view)

        val re = areal + breal
        val im = aimag + bimag
        // A negative imaginary part prints as "+ -4.0 i", because the sign comes from the number
        // itself.
        var s = "A+B =\n           " + roundit(re) + " + " + roundit(im) + " i\n"
        s += """           ${roundit(sqrt(re * re + im * im))} <${
            roundit(
                atan2(
                    im,
                    re
                ) * 180 / Math.PI
            )
        }
"""
        findViewById<TextView>(R.id.dispcomplex).text = s
    }

    /**
     * Same layout as aplusbcomplex, showing A-B.
     */
    fun aminusbcomplex(view: View) {
        getValuesA(view)
        getValuesB(view)
        val re = areal - breal
        val im = aimag - bimag
        var s = "A-B =\n           " + roundit(re) + " + " + roundit(im) + " i\n"
        s += """           ${roundit(sqrt(re * re + im * im))} <${
            roundit(
                atan2(
                    im,
                    re
                ) * 180 / Math.PI
            )
        }
"""
        findViewById<TextView>(R.id.dispcomplex).text = s
    }

    /**
     * Shows B-A, the negation of A-B, so its magnitude matches A-B.
     */
    fun bminusacomplex(view: View) {
        getValuesA(view)
        getValuesB(view)

        val re = breal - areal
        val im = bimag - aimag
        var s = "B-A =\n           " + roundit(re) + " + " + roundit(im) + " i\n"
        s += """           ${roundit(sqrt(re * re + im * im))} <${
            roundit(
                atan2(
                    im,
                    re
                ) * 180 / Math.PI
            )
        }
"""
        findViewById<TextView>(R.id.dispcomplex).text = s
    }

    /**
     * Shows the product: (ar + ai i)(br + bi i) = (ar·br − ai·bi) + (ar·bi + ai·br) i. For A = 1 +
     * 2i and B = 3 + 4i, re = 3 − 8 = −5 and im = 4 + 6 = 10.
     */
    fun adotbcomplex(view: View) {
        getValuesA(view)
        getValuesB(view)
        val re = breal * areal - bimag * aimag
        val im = areal * bimag + aimag * breal
        var s = "A.B =\n           " + roundit(re) + " + " + roundit(im) + " i\n"
        s += """           ${roundit(sqrt(re * re + im * im))} <${
            roundit(
                atan2(
                    im,
                    re
                ) * 180 / Math.PI
            )
        }
"""
        findViewById<TextView>(R.id.dispcomplex).text = s
    }

    fun abybcomplex(view: View) {
        getValuesA(view)
        getValuesB(view)

        // A/B is A times the conjugate of B, divided by |B|². For A = 1 + 2i and B = 3 + 4i this
        // gives (11 + 2i)/25 = 0.44 + 0.08i. When B is 0 + 0i, both parts are 0/0 and show as NaN.
        val re = (breal * areal + bimag * aimag) / (breal * breal + bimag * bimag)
        val im = (aimag * breal - areal * bimag) / (breal * breal + bimag * bimag)
        var s = "A/B =\n           " + roundit(re) + " + " + roundit(im) + " i\n"
        s += """           ${roundit(sqrt(re * re + im * im))} <${
            roundit(
                atan2(
                    im,
                    re
                ) * 180 / Math.PI
            )
        }
"""
        findViewById<TextView>(R.id.dispcomplex).text = s
    }

    fun bbyacomplex(view: View) {
        getValuesA(view)
        getValuesB(view)
        // B/A divides by |A|² in the same way, so A = 0 + 0i makes both parts NaN.
        val re = (breal * areal + bimag * aimag) / (areal * areal + aimag * aimag)
        val im = (bimag * areal - breal * aimag) / (areal * areal + aimag * aimag)
        var s = "B/A =\n           " + roundit(re) + " + " + roundit(im) + " i\n"
        s += """           ${roundit(sqrt(re * re + im * im))} <${
            roundit(
                atan2(
                    im,
                    re
                ) * 180 / Math.PI
            )
        }
"""
        findViewById<TextView>(R.id.dispcomplex).text = s
    }

    /**
     * Rounds to three decimals: 3.14159 becomes 3141.59, rint gives 3142.0, and dividing gives
     * 3.142.
     */
    fun roundit(x: Double): Double {

        // Math.rint sends exact halves to the even neighbour, and NaN passes through unchanged.
        return Math.rint(x * 1000) / 1000
    }
}
