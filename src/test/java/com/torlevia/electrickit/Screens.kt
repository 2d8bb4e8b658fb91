package com.torlevia.electrickit

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helpers that use a screen as a user does: open it, type, pick, press its buttons, read it. */
fun <T : Activity> open(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.pick(spinnerId: Int, position: Int) {
    findViewById<Spinner>(spinnerId).setSelection(position)
    idle()
}

/** Clicks the button that shows [label], so its android:onClick joining is used. */
fun Activity.press(label: String) {
    fun find(view: View): Button? = when {
        view is Button && view.text == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    find(window.decorView)!!.performClick()
    idle()
}

fun Activity.shown(id: Int) = findViewById<TextView>(id).text.toString()
