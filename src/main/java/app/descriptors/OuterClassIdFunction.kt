/*
 * A function reference from a ClassId to its outerClassId, shared as one INSTANCE. It carries the
 * owner class, JVM signature and name that reflection reads to describe the referenced getter.
 */
package app.descriptors

import app.names.ClassId
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class OuterClassIdFunction(arity: Int) : FunctionReference(arity), (ClassId) -> Any? {

    companion object {
        @JvmField
        val INSTANCE = OuterClassIdFunction(1)
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ClassId::class.java)

    override fun getSignature() = "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;"

    override fun invoke(classId: ClassId) = classId.outerClassId
    override val name: String
        get() = "getOuterClassId"
}
