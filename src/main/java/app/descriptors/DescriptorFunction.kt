/*
 * A single lambda class whose kind, fixed at construction, picks one of five one-argument
 * operations on descriptors. Each kind has one shared companion instance, ready for sequence calls
 * such as map. Every branch casts its argument first, so a non-null argument of the wrong type
 * throws ClassCastException.
 */
package app.descriptors

import app.descriptors.FqNamed
import app.names.ClassId
import kotlin.jvm.internal.Lambda

internal class DescriptorFunction constructor(arity: Int, val kind: Int) :
    Lambda<Any?>(arity), (Any?) -> Any?  {

    companion object {
        @JvmField
        val alwaysZero = DescriptorFunction(1, 0)
        @JvmField
        val fqNameGetter = DescriptorFunction(1, 1)
        @JvmField
        val isCallable = DescriptorFunction(1, 2)
        @JvmField
        val isNotClass = DescriptorFunction(1, 3)
        @JvmField
        val typeParameters = DescriptorFunction(1, 4)
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as ClassId
                return 0
            }
            1 -> {
                return (p1 as FqNamed).fqName
            }
            2 -> {
                return (p1 as Declaration) is CallableDescriptor
            }
            3 -> {
                return (p1 as Declaration) !is ClassDescriptor
            }
            else -> {
                // Kind 4 and any other unlisted kind land here, returning the callable's type
                // parameters as a lazy sequence.
                return ((p1 as Declaration) as CallableDescriptor).typeParameters.asSequence()
            }

        }
    }

    }
