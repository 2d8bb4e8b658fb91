/*
 * Analyses a resistor divider in which R1 is in series, while R2 and the load both sit across the
 * output. solveload resets state through clear and parses the three fields, leaving any blank or
 * unparseable one at positive infinity, which parallel treats as an open circuit. dispsols then
 * picks a report by which of R2 and the load were given. It builds the report in disptext with
 * figures rounded to four decimals and writes it to the result view.
 */
package com.torlevia.electrickit

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class Load : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load)
        var mAdView : AdView = findViewById(R.id.adload)
        var adRequest : AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }
    /**
     * Flags record which fields parsed; clear resets them before each read.
     */
    var r1given = false
    var r2given = false
    var r3given = false
    /**
     * Cleared when the circuit is open, which makes dispsols write nothing; only clear sets it
     * back to true.
     */
    var toProceed = true
    var r1 = Double.POSITIVE_INFINITY
    var r2 = Double.POSITIVE_INFINITY
    var r3 = Double.POSITIVE_INFINITY
    var disptext : String = ""
    fun solveload (view : View) {
        clear()
        try {
            var et = findViewById<EditText>(R.id.roneload)
            r1 = et.text.toString().toDouble()
            r1given = true
        } catch (e : Exception) {}

        try {
            var et = findViewById<EditText>(R.id.rtwoload)
            r2 = et.text.toString().toDouble()
            r2given = true
        } catch (e : Exception) {}

        try {
            var et1 = findViewById<EditText>(R.id.rloadload)
            r3 = et1.text.toString().toDouble()
            r3given = true
        } catch (e : Exception) {}

        // Without R1, or with neither R2 nor a load, there is no divider to compute.
        if (!r1given || !(r2given || r3given)) {
            toProceed = false
            Toast.makeText(this,"OPEN CIRCUIT", Toast.LENGTH_LONG).show()
        }
        dispsols()
    }

    fun dispsols() {
        if (toProceed) {
            if (!r2given) {
                // Only the load sits across the output, so the ratio is R3/(R1+R3);
                // rint(v*10000)/10000 rounds to four places, so R1 = 100 and R3 = 300 give 0.75.
                disptext += "Vout/Vin = ${Math.rint(r3/(r1+r3)*10000)/10000}"
            } else if (!r3given) {
                // With no load given, R1 in parallel with R2 is the resistance a load sees looking
                // back into the divider, and it is used as the max-power load. Example: R1 = R2 =
                // 100 gives R_load = 50, a lower leg of 100 parallel 50 = 33.3333, efficiency
                // 0.1667 and Vout/Vin 0.25.
                val RL = parallel(r1,r2)
                disptext += "Vout/Vin = ${Math.rint((r2/(r1+r2))*10000)/10000}\n" +
                        "\n" +
                        "\n"
                val R21L = parallel(r2,RL)
                // Efficiency is load power over input power: with lower leg R, input power is
                // Vin²/(R1+R) and load power is Vout²/R_load, and their ratio reduces to
                // R²/((R1+R)·R_load).
                disptext += "Max. power to load for given R1 & R2 at\n" +
                        "\n" +
                        "        *  R_load = ${Math.rint(RL*10000)/10000}\n" +
                        "        *  Efficiency = ${Math.rint((R21L*R21L)/(r1+R21L)/RL*10000)/10000}\n" +
                        "        *  Vout/Vin = ${Math.rint(R21L/(r1+R21L)*10000)/10000}\n" +
                        "\n" +
                        "\n"
                // The max-efficiency load is taken as the geometric mean of R2 and R1 parallel R2;
                // for the 100/100 example that is √5000 = 70.7107.
                var Rload = Math.sqrt(r2*RL)
                disptext += "Max. efficiency (load_power/input_power) for given R1 & R2 at\n" +
                        "\n" +
                        "        * R_load = ${Math.rint(Rload*10000)/10000}\n"
                val RefLoad = parallel(r2,Rload)
                disptext += "        * Efficiency = ${Math.rint((RefLoad*RefLoad)/(r1+RefLoad)/Rload*10000)/10000}\n" +
                        "        * Vout/Vin = ${Math.rint(RefLoad/(r1+RefLoad)*10000)/10000}\n" +
                        "\n" +
                        "\n"
            } else {
                // With both given, R2 and the load combine in parallel as the lower leg, and the
                // no-load ratio is reported alongside.
                var RL = parallel(r2,r3)
                disptext += "At given Load (R_load = ${r3})\n" +
                        "\n" +
                        "        *  Vout/Vin = ${Math.rint(RL/(r1+RL)*10000)/10000}\n" +
                        "        *  Efficiency = ${Math.rint((RL*RL)/(r1+RL)/r3*10000)/10000}\n" +
                        "\n" +
                        "\n" +
                        "At No Load (i.e R_load = open)\n" +
                        "\n" +
                        "        *  Vout/Vin = ${Math.rint(r2/(r1+r2)*10000)/10000}\n" +
                        "\n" +
                        "\n"
            }
            var dispText : TextView = findViewById(R.id.dispload)
            dispText.text = disptext
        }
    }

    fun clear() {
        toProceed = true
        r1given = false
        r2given = false
        r3given = false
        r1 = Double.POSITIVE_INFINITY
        r2 = Double.POSITIVE_INFINITY
        r3 = Double.POSITIVE_INFINITY
        disptext = ""
        var dispText : TextView = findViewById(R.id.dispload)
        dispText.text = disptext
    }

    /**
     * Positive infinity marks an absent resistor, so the other value is returned unchanged, for
     * example parallel(100, ∞) = 100; otherwise the product-over-sum formula applies, so 100 and
     * 50 give 33.33.
     */
    fun parallel (a : Double, b: Double) : Double {
        if (a == Double.POSITIVE_INFINITY) {
            return b
        } else {
            if (b == Double.POSITIVE_INFINITY) {
                return a
            } else {
                return a*b/(a+b)
            }
        }
    }

}
