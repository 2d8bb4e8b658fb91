// Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
package com.google.android.gms.ads

/** A request for a banner; it carries nothing. */
class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
