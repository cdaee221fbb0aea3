package com.gm.wifi.intelligence.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * A TextView that can count a number up (or down). Setting the text directly stops a running count.
 */
class NumberAnimTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var duration = 1000L
    private var animator: ValueAnimator? = null

    /**
     * Counts from -> to over duration ms, with as many decimals as to has. Starts posted, so a
     * duration set right after this call applies.
     */
    fun setNumberString(from: String, to: String) {
        val format = "%." + to.substringAfter('.', "").length + "f"
        post {
            animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
                duration = this@NumberAnimTextView.duration
                addUpdateListener { show(String.format(Locale.US, format, it.animatedValue)) }
                start()
            }
        }
    }

    private fun show(text: String) = super.setText(text, BufferType.NORMAL)

    override fun setText(text: CharSequence?, type: BufferType?) {
        animator?.cancel()
        super.setText(text, type)
    }
}
