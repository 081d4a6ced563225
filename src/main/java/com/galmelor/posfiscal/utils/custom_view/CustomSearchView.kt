/*
 * Hosts an inflated search layout inside a ConstraintLayout. Tapping the icon or the SearchView
 * expands it, makes it focusable and requests focus, and typed text goes to a lambda set through
 * textChangeListener. The binding exists from construction until the view leaves the window, so
 * later calls to setText or textChangeListener throw. Only the constructors that take attributes
 * attach the tap listeners.
 */
package com.galmelor.posfiscal.utils.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SearchView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galmelor.posfiscal.databinding.LayoutSearchBinding

class CustomSearchView : ConstraintLayout {

    private var _binding: LayoutSearchBinding? = null
    /**
     * Throws NullPointerException after onDetachedFromWindow sets the field to null.
     */
    private val binding get() = _binding!!

    constructor(context: Context) : super(context) {
        _binding = LayoutSearchBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        _binding = LayoutSearchBinding.inflate(LayoutInflater.from(context), this, true)
        binding.searchImageView.setOnClickListener {
            binding.searchSearchView.apply {
                isFocusable = true
                isIconified = false
                requestFocusFromTouch()
            }
        }
        binding.searchSearchView.setOnClickListener {
            (it as SearchView).apply {
                isFocusable = true
                isIconified = false
                requestFocusFromTouch()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
    }

    fun setText(text: String) {
        // Passing true also submits the query, which calls the listener's onQueryTextSubmit.
        binding.searchSearchView.setQuery(text, true)
    }

    fun textChangeListener(onTextChange: (String?) -> Boolean) {
        binding.searchSearchView.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?) = false

                // The lambda's return value reports whether the change was handled.
                override fun onQueryTextChange(newText: String?) = onTextChange(newText)
            })
        }
    }
}
