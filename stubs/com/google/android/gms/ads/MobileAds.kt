// Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
package com.google.android.gms.ads

import android.content.Context

/** Starts no ad service: there is none to reach. */
object MobileAds {
    fun initialize(context: Context) {}
}
