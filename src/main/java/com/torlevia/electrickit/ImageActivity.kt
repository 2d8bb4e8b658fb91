/*
 * Shows one drawable, whose resource id arrives in the intent extra imageToSetId, above a banner
 * ad.
 */
package com.torlevia.electrickit

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class ImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)

        // Falls back to 0 when the caller sets no such extra.
        val imageToSetId=intent.getIntExtra("imageToSetId",0)

        findViewById<ImageView>(R.id.imageshower).setImageResource(imageToSetId)

        val adRequest=AdRequest.Builder().build()
        findViewById<AdView>(R.id.adimage).loadAd(adRequest)
    }
}
