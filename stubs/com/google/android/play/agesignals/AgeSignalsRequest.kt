// Stand-in for the Play age-signals library (not served by the registry): the calls the app makes.
package com.google.android.play.agesignals

class AgeSignalsRequest private constructor() {
    class Builder {
        fun build() = AgeSignalsRequest()
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
