/*
 * Defines a base class whose subclasses implement amount-line and footer-line operations, together
 * with a companion of independent static helpers. The decoding helpers set the coverOpen, online
 * and paperEmpty fields of a PrinterStatus from bits of its buffer; some clear the flags first and
 * others overwrite them. Other helpers tint and configure Material CheckableImageButtons inside a
 * TextInputLayout, map integers to ImageView scale types, and rework type projections,
 * substitutions and qualified names. The only state the class itself holds is mode, which toString
 * uses to choose between describe() and the default representation.
 */
package printer

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.descriptors.Ingredient
import app.source.ProjectionHolder
import app.source.ProjectionResolver
import app.source.TypeApproximation
import app.source.api.Bill
import app.source.api.LazyTypeProjection
import app.source.api.Note
import app.source.api.ParameterSubstitution
import app.source.api.TypeProjection
import app.source.api.TypeSubstitution
import classfinder.ClassFinder
import classfinder.ClassMetadata
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import metadata.JvmMetadataVersion
import model.AmountLine
import model.FooterLine2
import model.Operand
import app.names.ClassId
import app.names.FqName as QualifiedName
import receipt.JsonReceiptLine
import storage.Locks
import androidx.core.graphics.drawable.DrawableCompat
import java.util.Collections

/**
 * Base class whose companion decodes printer status bytes into a [PrinterStatus]
 * and holds assorted static helpers.
 */
abstract class StatusDecoder(@JvmField val mode: Int) {
    open fun reset() {}

    companion object Decoder {

        @JvmStatic
        fun decodeFlagsA(status: PrinterStatus) {
            status.coverOpen = false
            status.online = false
            status.paperEmpty = false
            val buf = status.buffer
            val b0 = buf[0].toInt()
            if ((b0 and 0x08) == 0x08) status.online = true
            if ((b0 and 0x20) == 0x20) status.coverOpen = true
            val b2 = buf[2].toInt()
            if ((b2 and 0x0C) == 0x0C) status.paperEmpty = true
        }

        @JvmStatic
        fun decodeNamedStatus(status: PrinterStatus, name: String) {
            status.coverOpen = false
            status.online = false
            status.paperEmpty = false
            status.length = 1

            when {
                name == "PaperEmpty" && (status.buffer[0].toInt() and 0x60) == 0x60 -> {
                    status.online = true
                    status.paperEmpty = true
                }
                name == "CoverOpen" && (status.buffer[0].toInt() and 0x04) == 0x04 -> {
                    status.online = true
                    status.coverOpen = true
                }
                name == "Online/CashDrawer" && (status.buffer[0].toInt() and 0x08) == 0x08 -> {
                    status.online = true
                }
            }
        }

        @JvmStatic
        fun decodeFlagsC(status: PrinterStatus) {
            val buf = status.buffer
            val b2 = buf[2].toInt()
            status.coverOpen = (b2 and 0x20) != 0
            status.online = (b2 and 0x08) != 0
            // bytes 3, 4, 7 and 8 and the bits of byte 6 are read but not used
            val b3 = buf[3]
            val b4 = buf[4]
            val b5 = buf[5].toInt()
            status.paperEmpty = (b5 and 0x08) != 0
            val b6 = buf[6].toInt()
            if ((b6 and 0x40) != 0 && (b6 and 0x20) == 0) {
            } else if ((b6 and 0x40) == 0x40 && (b6 and 0x20) == 0x20) {
            } else {
                if ((b6 and 0x40) == 0x40) {
                }
            }
            val b7 = buf[7]
            val b8 = buf[8]
        }

        @JvmStatic
        fun decodeFlagsD(status: PrinterStatus) {
            status.coverOpen = false
            status.paperEmpty = false
            status.online = false
            status.length = 1
            val b0 = status.buffer[0].toInt()

            if ((b0 and 0x01) == 0x01) {
                status.online = true
                status.paperEmpty = true
            }
            if ((b0 and 0x04) == 0x04) {
                status.online = true
            }
            if ((b0 and 0x02) == 0x02) {
                status.online = true
                status.coverOpen = true
            }
        }

        /**
         * mutate() gives the drawable its own state, so tinting does not leak into other drawables
         * that share it. For a stateful list, one color is resolved against the layout's states
         * followed by the button's states and applied as a single-color list; otherwise the list,
         * even null, is applied as is. The mode is applied only when non-null, and the drawable is
         * set back only if mutate returned a different instance.
         */
        @JvmStatic
        fun tintCheckableButton(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            colorStateList: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var drawable = checkableImageButton.getDrawable()
            if (drawable != null) {
                drawable = drawable.mutate()
                if (colorStateList != null && colorStateList.isStateful) {
                    val drawableState: IntArray =
                        textInputLayout.getDrawableState()
                    val drawableState2: IntArray = checkableImageButton.getDrawableState()
                    val length = drawableState.size
                    // copyOf pads the layout's states with zeros up to the combined length, and
                    // arraycopy then fills that tail with the button's states; for example, 3
                    // layout states and 2 button states give a 5-element array.
                    val copyOf: IntArray = drawableState.copyOf(drawableState.size + drawableState2.size)
                    System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.size)
                    DrawableCompat.setTintList(
                        drawable,
                        ColorStateList.valueOf(
                            colorStateList.getColorForState(
                                copyOf,
                                colorStateList.getDefaultColor()
                            )
                        )
                    )
                } else {
                    DrawableCompat.setTintList(drawable, colorStateList)
                }
                if (mode != null) {
                    DrawableCompat.setTintMode(drawable, mode)
                }
            }
            if (checkableImageButton.getDrawable() !== drawable) {
                checkableImageButton.setImageDrawable(drawable)
            }
        }

        /**
         * Value 4 and any value outside 0 to 6 fall through to CENTER.
         */
        @JvmStatic
        fun scaleTypeFor(value: Int): ImageView.ScaleType {
            return when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        /**
         * Acts only when the button has a drawable and the list is non-null and stateful, and then
         * always sets the mutated drawable back on the button; in every other case the button is
         * left untouched and no tint mode is applied.
         */
        @JvmStatic
        fun tintDrawableStates(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            colorStateList: ColorStateList?
        ) {
            val drawable = checkableImageButton.getDrawable()
            if (checkableImageButton.getDrawable() != null && colorStateList != null) {
                if (colorStateList.isStateful) {
                    val drawableState: IntArray =
                        textInputLayout.getDrawableState()
                    val drawableState2: IntArray = checkableImageButton.getDrawableState()
                    val length = drawableState.size
                    val copyOf: IntArray = drawableState.copyOf(drawableState.size + drawableState2.size)
                    System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.size)
                    val colorForState: Int =
                        colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor())
                    val mutate: Drawable = drawable.mutate()
                    DrawableCompat.setTintList(mutate, ColorStateList.valueOf(colorForState))
                    checkableImageButton.setImageDrawable(mutate)
                }
            }
        }

        /**
         * Sets the elements of [array] from [fromIndex] (inclusive) to [toIndex] (exclusive) to null.
         */
        @JvmStatic
        fun <T> clearRange(fromIndex: Int, toIndex: Int, array: Array<T?>) {
            // An empty or reversed range changes nothing; an index outside the array throws.
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        /**
         * The button is focusable and important for accessibility (View value 1, otherwise 2) when
         * it has a click listener or onLongClickListener is non-null, while clickable and
         * pressable follow the click listener alone. The long-click listener is only checked here
         * and never attached.
         */
        @JvmStatic
        fun updateClickableFocus(
            imageButton: CheckableImageButton,
            onLongClickListener: View.OnLongClickListener?
        ) {
            val canClick = imageButton.hasOnClickListeners()
            val canLongClick = onLongClickListener != null
            imageButton.setFocusable(canClick || canLongClick)
            imageButton.setClickable(canClick)
            imageButton.setPressable(canClick)
            imageButton.setLongClickable(canLongClick)
            imageButton.setImportantForAccessibility(if (canClick || canLongClick) 1 else 2)
        }

        /**
         * Returns a set containing only [element].
         */
        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> {
            return Collections.singleton(element)
        }

        /**
         * Wraps [substitution] into a lazy or resolved projection when [ingredientParameter]
         * has the same variance kind; otherwise returns it unchanged.
         */
        @JvmStatic
        fun substituteType(substitution: TypeProjection, ingredientParameter: Ingredient?): TypeProjection {
            // A null parameter or projection kind 1 returns the substitution unchanged. When the
            // parameter's variance equals the kind, a star projection becomes a kind-1
            // LazyTypeProjection over a Note lambda that yields substitution.type, and any other
            // projection is rebuilt from its type. On a variance mismatch the result wraps a
            // ProjectionResolver with kind 1.
            if (ingredientParameter != null && substitution.projectionKind != 1) {
                val x: Int = ingredientParameter.variance()
                val y: Int = substitution.projectionKind
                if (x == y) {
                    return if (substitution.isStarProjection) {
                        LazyTypeProjection(1, Note(Locks.NO_LOCKS) { substitution.type })
                    } else LazyTypeProjection(substitution.type)
                }
                return LazyTypeProjection(
                    1,
                    ProjectionResolver(
                        substitution,
                        ProjectionHolder(substitution),
                        false,
                        Bill.EMPTY,
                    )
                )
            }
            return substitution
        }

        /**
         * Looks up the class metadata for [classId]; null when the finder has none.
         */
        @JvmStatic
        fun loadClassMetadata(classFinder: ClassFinder, classId: ClassId, jvmMetadataVersion: JvmMetadataVersion): ClassMetadata? {
            // The holder's value is cast to ClassMetadata, so a holder carrying another type
            // throws ClassCastException.
            val holder = classFinder.find(classId, jvmMetadataVersion)
            return if (holder != null) holder.value as ClassMetadata else null
        }

        /**
         * Strips [prefix] and the following dot from [name]; returns [name] unchanged
         * when it does not start with [prefix].
         */
        @JvmStatic
        fun removePrefix(name: QualifiedName, prefix: QualifiedName): QualifiedName {
            // Matches equality, a root prefix, or a name that starts with the prefix followed by a
            // dot, so a.bc does not match prefix a.b. With prefix a.b, a.b.c yields c, a.b yields
            // ROOT, and a.bc comes back unchanged; with a root prefix every name comes back
            // unchanged.
            if (name == prefix
                || prefix.isRoot()
                || name.asString().startsWith((prefix.asString()), false)
                && name.asString()[prefix.asString().length] == '.'
            ) {
                return when (prefix.isRoot()) {
                    true -> name
                    else -> when (name) {
                        prefix -> QualifiedName.ROOT
                        else -> QualifiedName(name.asString().substring(prefix.asString().length + 1))
                    }
                }
            }
            return name
        }

        /**
         * Pairs the arguments of a [ParameterSubstitution] with its parameters and substitutes each;
         * any other substitution is wrapped in a [TypeApproximation].
         */
        @JvmStatic
        fun approximateTypes(w: TypeSubstitution): TypeSubstitution {
            val w2: TypeSubstitution
            if (w is ParameterSubstitution) {
                val projections = w.arguments
                val parameters = w.parameters
                // zip stops at the shorter list, so surplus arguments or parameters are dropped,
                // and each pair is passed through substituteType.
                w2 = ParameterSubstitution(parameters, projections.zip(parameters).map {
                    substituteType(it.first, it.second)
                }.toTypedArray(), true)
            } else {
                w2 = TypeApproximation(w, true)
            }
            return w2
        }

    }

    abstract fun applyOperation(target: AmountLine?, operand: Operand?): Boolean
    abstract fun applyWithPair(target: AmountLine?, focused: FooterLine2?, held: FooterLine2?): Boolean
    abstract fun applyWithValues(target: AmountLine?, itemA: Any?, itemB: Any?): Boolean

    abstract fun describe(): String

    abstract fun counter(): Int

    abstract fun checkRange(start: Int, end: Int, abis: LongArray?, baseAddresses: LongArray?, numProcs: Long): Boolean

    abstract fun acceptVisitor(visitor: JsonReceiptLine?): Boolean

    abstract fun matchesSegments(n1: Int, m: Int, n2: Int, segmentsA: LongArray?, segmentsB: LongArray?): Boolean

    abstract fun moveEntry(open: FooterLine2?, closed: FooterLine2?)

    abstract fun releaseLock(header: FooterLine2?, thread: Thread?)

    /**
     * Mode 5 delegates to describe(), and every other mode uses the inherited representation.
     */
    override fun toString(): String {
        return when (mode) {
            5 -> describe()
            else -> super.toString()
        }
    }
}
