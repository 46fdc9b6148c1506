/*
 * Builds a horizontal bar in code from three text views: a left button, a heading that takes the
 * spare width, and a right button. Each button's click handler reports to the single listener set
 * by setTitleBarListener. It reports the button kind last stored by setLeftButton or
 * setRightButton. Until a listener is set, clicks do nothing. The bar starts with the left button
 * showing BACK and the right button hidden.
 */
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.calnebex.android.R

/**
 * The title bar of the screens: a left button (back or menu), the heading and a right button
 * (search). Each button shows a word; a NONE button is hidden.
 */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    enum class LeftButton { BACK, MENU, NONE }

    enum class RightButton { SEARCH, NONE }

    interface TitleBarListener {
        fun onLeftButtonClicked(button: LeftButton)

        fun onRightButtonClicked(button: RightButton)
    }

    val leftButton = TextView(context)
    val heading = TextView(context)
    val rightButton = TextView(context)
    /**
     * The kinds reported on click, kept in step with the shown labels by setLeftButton and
     * setRightButton.
     */
    private var left = LeftButton.NONE
    private var right = RightButton.NONE
    private var listener: TitleBarListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0xFF3F51B5.toInt())
        // 12 dp in pixels, e.g. 36 px at density 3.0, used around the bar and on each side of
        // every label.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        for (view in listOf(leftButton, heading, rightButton)) {
            view.setTextColor(0xFFFFFFFF.toInt())
            view.setPadding(pad, 0, pad, 0)
        }
        heading.textSize = 20f
        addView(leftButton)
        // Width 0 with weight 1 lets the heading fill whatever the two buttons leave, which pushes
        // the right button to the end.
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightButton)
        // Reads left at click time, so a later setLeftButton changes what is reported without
        // registering again.
        leftButton.setOnClickListener { listener?.onLeftButtonClicked(left) }
        rightButton.setOnClickListener { listener?.onRightButtonClicked(right) }
        // Runs after the views are added, so the starting state goes through the same label and
        // visibility logic as later calls.
        setLeftButton(LeftButton.BACK)
        setRightButton(RightButton.NONE)
    }

    fun setTitleBarHeading(title: String) {
        heading.text = title
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        this.listener = listener
    }

    fun setLeftButton(button: LeftButton) {
        left = button
        // Every value other than BACK gets the menu label, NONE included; NONE is then hidden by
        // the next line.
        leftButton.setText(if (button == LeftButton.BACK) R.string.title_back else R.string.title_menu)
        leftButton.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
    }

    fun setRightButton(button: RightButton) {
        right = button
        // The label is the same for every value; only the visibility depends on the button.
        rightButton.setText(R.string.search_title)
        rightButton.visibility = if (button == RightButton.NONE) View.GONE else View.VISIBLE
    }
}
