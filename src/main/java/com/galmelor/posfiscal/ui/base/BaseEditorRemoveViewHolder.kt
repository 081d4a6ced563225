/*
 * Base RecyclerView holder with per-row edit and remove flags, both enabled by default.
 */
package com.galmelor.posfiscal.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseEditorRemoveViewHolder(containerView: View, var isEdit: Boolean = true, var isRemove: Boolean = true) : RecyclerView.ViewHolder(containerView)
