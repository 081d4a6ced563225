/*
 * Navigation arguments for a filter dialog: a required report data type and an optional Filter.
 * The to* methods write them under the keys "filter" and "dataType", and the from* methods read
 * the same keys back, so the key names must match across all four. Each method checks at run time
 * whether a type is Parcelable or Serializable to choose how it is stored or accepted.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.galmelor.posfiscal.models.Filter
import java.io.Serializable

data class FilterDialogArgs(
    val dataType: FilterDataType,
    val filter: Filter? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The filter is written only when its class is Parcelable or Serializable. Otherwise the
        // key is left out, and fromBundle then gives a null filter.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
            // A null filter still creates the key, holding null, and fromBundle reads that back as
            // null.
            result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
            result.putSerializable("filter", this.filter as Serializable?)
        }

        // Enums implement Serializable through java.lang.Enum, so for FilterDataType the
        // Serializable branch is taken.
        if (Parcelable::class.java.isAssignableFrom(FilterDataType::class.java)) {
            result.putParcelable("dataType", this.dataType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilterDataType::class.java)) {
            result.putSerializable("dataType", this.dataType as Serializable)
        } else {
            throw UnsupportedOperationException(FilterDataType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        // Same rules as toBundle, but the values go into a new SavedStateHandle, which
        // fromSavedStateHandle reads back.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
            result["filter"] = this.filter as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
            result["filter"] = this.filter as Serializable?
        }

        if (Parcelable::class.java.isAssignableFrom(FilterDataType::class.java)) {
            result["dataType"] = this.dataType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(FilterDataType::class.java)) {
            result["dataType"] = this.dataType as Serializable
        } else {
            throw UnsupportedOperationException(FilterDataType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterDialogArgs {
            var filter: Filter? = null
            // Lets the bundle resolve app classes when it unmarshals a Parcelable or Serializable
            // filter.
            bundle.setClassLoader(FilterDialogArgs::class.java.classLoader)
            if (bundle.containsKey("filter")) {
                if (!Parcelable::class.java.isAssignableFrom(Filter::class.java) && !Serializable::class.java.isAssignableFrom(
                        Filter::class.java
                    )
                ) {
                    throw UnsupportedOperationException(Filter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // A missing key leaves filter null, and a key stored with null also gives null.
                filter = bundle.get("filter") as Filter?
            }

            // dataType has no default, so a missing key or a null value throws
            // IllegalArgumentException instead of building args.
            if (!bundle.containsKey("dataType")) {
                throw IllegalArgumentException("Required argument \"dataType\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(FilterDataType::class.java) && !Serializable::class.java.isAssignableFrom(
                    FilterDataType::class.java
                )
            ) {
                throw UnsupportedOperationException(
                    FilterDataType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                val dataType = bundle.get("dataType") as FilterDataType?
                if (dataType == null) {
                    throw IllegalArgumentException("Argument \"dataType\" is marked as non-null but was passed a null value.")
                } else {
                    return FilterDialogArgs(dataType, filter)
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilterDialogArgs {
            var filter: Filter?
            if (savedStateHandle.contains("filter")) {
                if (!Parcelable::class.java.isAssignableFrom(Filter::class.java) && !Serializable::class.java.isAssignableFrom(
                        Filter::class.java
                    )
                ) {
                    throw UnsupportedOperationException(Filter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The typed get casts the stored value to Filter?, and a key stored with null
                // gives null.
                filter = savedStateHandle["filter"]
            } else {
                filter = null
            }

            if (!savedStateHandle.contains("dataType")) {
                throw IllegalArgumentException("Required argument \"dataType\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(FilterDataType::class.java) && !Serializable::class.java.isAssignableFrom(
                    FilterDataType::class.java
                )
            ) {
                throw UnsupportedOperationException(
                    FilterDataType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                // The checks run in order: a missing key, then an unsupported type, then a stored
                // null. Each one throws before args are built.
                val dataType = savedStateHandle.get<FilterDataType>("dataType")
                if (dataType == null) {
                    throw IllegalArgumentException("Argument \"dataType\" is marked as non-null but was passed a null value")
                } else {
                    return FilterDialogArgs(dataType, filter)
                }
            }
        }
    }
}
