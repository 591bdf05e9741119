package unnamed

import android.view.View

/**
 * Shows a view, or hides it without keeping its space.
 */
object ViewVisibility {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}

fun View.show() = ViewVisibility.show(this)

fun View.hide() = ViewVisibility.hide(this)
