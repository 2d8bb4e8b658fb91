/*
 * Works out the electrical energy an appliance uses from its power rating and run time, in joules
 * and kWh, optionally multiplied by a number of days. Picking a spinner entry fills the power
 * field through onItemSelected. solveenergy later reads that field together with the time fields,
 * so the spinner labels and the powers list must stay in the same order.
 */
package com.torlevia.electrickit

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class Energy : AppCompatActivity(), AdapterView.OnItemSelectedListener {

    val base=300

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_energy)

        val spinequip=findViewById<Spinner>(R.id.spinnerequip)

        // The label order matches the powers list in onItemSelected; "Common" maps to 0 W.
        spinequip.adapter= ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arrayOf("Common","Fan (60W)","Filament lamp (60W)","Tubelight (40W)","CFL (15W)","LED (10W)","Washing Machine (500W)","Iron (750W)","Heater (1500W)","Induction Cooker (2000W)","Mixer (600W)","Motor (1500W)","Geyser (3000W)","Grinder (200W)","TV (150W)","Refrigerator (250W)","Mobile Charger (10W)","Air Conditioner (4000W)","Audio Equipment(25W)","Air Cooler (150W)","Computer (100W)"))

        findViewById<Spinner>(R.id.spinnerequip).onItemSelectedListener=this

        val adRequest=AdRequest.Builder().build()
        findViewById<AdView>(R.id.adenergy).loadAd(adRequest)
    }

    fun solveenergy(view: View)
    {
        // Each field falls back when parsing fails: power, hours, minutes and seconds to 0, and
        // days to -1.
        var power=0.0
        try {
            val h = findViewById<EditText>(R.id.powerrating)

            power = h.text.toString().toDouble()        //power rating of the appliance
        } catch (e: Exception) {}

        var h=0
        try {
            val no = findViewById<EditText>(R.id.hours)

            h = no.text.toString().toInt()       //Hours of use
        } catch (e: Exception) {}

        var m=0
        try {
            val no = findViewById<EditText>(R.id.minutes)

            m = no.text.toString().toInt()   //Minutes of use
        } catch (e: Exception) {}

        var s=0
        try {
            val no = findViewById<EditText>(R.id.seconds)

            s = no.text.toString().toInt()   //Seconds of use
        } catch (e: Exception) {}

        // -1 means no day count was given. An entered 0 is kept and gives zero totals.
        var days=-1
        try {
            val no = findViewById<EditText>(R.id.dayss)

            days = no.text.toString().toInt()   //days of use
        } catch (e: Exception) {}

        // For example, 1 h 30 min 0 s gives 5400 s.
        val totalSeconds=h*3600+m*60+s  //total seconds

        val tdisp="\n"
        val display=findViewById<TextView>(R.id.dispenergy)       //to display finally

        // Joules are rounded to two decimals, and kWh (J/3.6e6) to three. A 60 W load for 1 h
        // gives 216000 J and 0.06 kWh.
        val energyJ=Math.rint(power*totalSeconds*100)/100.0
        val energyU=Math.rint(energyJ/3600000*1000)/1000.0

        var appendedtdisp : String

        if(days<0) {
            appendedtdisp = "${tdisp}Energy Consumed : $energyJ Joules\n\n"
            appendedtdisp += "= $energyU Units of kWh (Commercial Unit)\n\n"}
        else{
            // The day totals multiply the already rounded single-run figures, then round again to
            // three decimals.
            appendedtdisp = "${tdisp}Energy Consumed in $days days : ${Math.rint(energyJ*days*1000)/1000.0} Joules\n\n"
            appendedtdisp += "= ${Math.rint(energyU*days*1000)/1000.0} Units of kWh (Commercial Unit)\n\n"}

        display.text = appendedtdisp
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Indexed by spinner position, so each wattage must sit at the same index as its label.
        // solveenergy reads the Int back from the field as a Double.
        val powers=listOf<Int>(0,60,60,40,15,10,500,750,1500,2000,600,1500,3000,200,150,250,10,4000,25,150,100)

        findViewById<EditText>(R.id.powerrating).setText(powers[position].toString())
    }

    /**
     * Required by the listener interface; the power field keeps whatever it already holds.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
