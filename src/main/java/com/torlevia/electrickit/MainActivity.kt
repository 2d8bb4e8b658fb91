/*
 * Sets up the home screen: the toolbar, the Mobile Ads SDK started on a separate thread, and two
 * three-column grids of tool titles filled through MainAdapter. Back presses go through an exit
 * dialog that can also open the app's Play Store page. The options menu shares the store listing
 * or opens the developer's store page.
 */
package com.torlevia.electrickit

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        Toast.makeText(this,"Initializing",Toast.LENGTH_SHORT).show()
        // Initialization runs off the main thread, so the layout setup below does not wait for it;
        // the Toast covers the delay.
        Thread (object : Runnable{
            override fun run() {
                MobileAds.initialize(this@MainActivity)
            }
        }).start()

        // Each grid gets its own adapter over a fixed title list, and the order of the list sets
        // the order of the cells.
        var calculators = findViewById<RecyclerView>(R.id.scientific)
        calculators.layoutManager = GridLayoutManager(this,3)
        calculators.adapter = MainAdapter(listOf("DC Circuit", "AC Circuit", "Load Effect", "Electricity Consumption","Equation Solver","Complex Math"))

        var charts = findViewById<RecyclerView>(R.id.repair)
        charts.layoutManager = GridLayoutManager(this,3)
        charts.adapter = MainAdapter(listOf("Resistor Codes","Inductor Codes","Resistivity","Copper Wire","Digital ICs", "LED","Standard Resistors"))

    }

    override fun onBackPressed() {
        // The dialog is cancelable, so tapping outside it or pressing back again only dismisses it
        // and keeps the activity open.
        AlertDialog.Builder(this).setCancelable(true).setMessage("Do You Want to Exit?")
            .setNeutralButton("Yes", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // super@MainActivity is needed because a bare super inside the listener object
                    // would refer to the listener's own supertype; this runs the default back
                    // handling that the override replaced.
                    super@MainActivity.onBackPressed()
                }
            })
            .setPositiveButton("Rate App", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    rateapp()
                }
            })
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_share -> {
                // Any failure, such as no app being able to take the share intent, is swallowed,
                // and the item still counts as handled.
                try {
                    var share = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.torlevia.electrickit")
                    startActivity(
                        Intent.createChooser(
                            share,
                            "https://play.google.com/store/apps/details?id=com.torlevia.electrickit"
                        )
                    )
                } catch (e: java.lang.Exception) {
                }
                return true
            }
            R.id.action_other -> {
                // The page address is parsed with URI_INTENT_SCHEME and started as is; returning
                // true stops further menu handling.
                startActivity(Intent.parseUri("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", Intent.URI_INTENT_SCHEME))
                return true
            }
        }

        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }
    fun rateapp () {
        startActivity (Intent.parseUri("https://play.google.com/store/apps/details?id=com.torlevia.electrickit", Intent.URI_INTENT_SCHEME))
    }
}
