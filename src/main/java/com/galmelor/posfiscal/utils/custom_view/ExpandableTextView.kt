/*
 * Shows text cut to a configurable length with a colored expand marker, and each tap switches
 * between the cut text and the full text. Every setText call stores the full text, builds the
 * trimmed version and displays whichever one the trim flag selects. The trim length comes from the
 * trim_length attribute and defaults to 120.
 */
package com.galmelor.posfiscal.utils.custom_view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.galmelor.posfiscal.R

class ExpandableTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {
    private var bufferType: TextView.BufferType? = null
    private var originalText: CharSequence? = null
    private var trimLength = 0
    private var trimmedText: CharSequence? = null
    private val defaultTrimLength = 120
    private val ellipseText = " ..." + context.getString(R.string.expand_more)
    private var trim = true

    init {
        initViews(context, attrs)
    }


    // Sets the displayed text according to "trim".
    private fun setText() {
        super.setText(displayableText, bufferType)
    }

    // Sets text to this TextView.
    override fun setText(text: CharSequence, type: TextView.BufferType) {
        originalText = text
        trimmedText = getTrimmedText(text)
        bufferType = type
        setText()
    }

    // Returns displayed text according to "trim".
    private val displayableText: CharSequence?
        get() {
            return if (trim) trimmedText else originalText
        }

    // Returns trimmed text; may be called from the super constructor before fields are set.
    private fun getTrimmedText(text: CharSequence?): CharSequence? {
        return try {
            // Reads the field rather than the parameter, because setText assigns originalText just
            // before calling this. Text of exactly trimLength characters stays whole.
            if (originalText != null && originalText!!.length > trimLength) {
                val spannableString = SpannableString(ellipseText)
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.dark_red)
                    ),
                    0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Keeps trimLength + 1 characters, so with 120 a 200-character text shows its
                // first 121 characters plus the marker.
                SpannableStringBuilder(originalText, 0, trimLength + 1)
                    .append(spannableString)
            } else {
                originalText
            }
        } catch (e: NullPointerException) {
            // Any NullPointerException falls back to returning the given text unchanged.
            text
        }
    }

    // Initialize.
    private fun initViews(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        trimLength = typedArray.getInt(R.styleable.ExpandableTextView_trim_length, defaultTrimLength)
        typedArray.recycle()
        setOnClickListener {
            // Each tap flips trim and redisplays from the stored texts without rebuilding them.
            trim = !trim
            setText()
            requestFocusFromTouch()
        }
    }
}
