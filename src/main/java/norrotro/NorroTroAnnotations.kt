/*
 * Exposes a Java annotation owner's annotations as descriptors, converting each one through a
 * memoized function made by the resolver components' storage manager. A lookup by name first tries
 * the owner's own annotation and its conversion, then falls back to the annotation mapper.
 * Iteration yields the converted own annotations followed by the mapper's result for a built-in
 * mapped name.
 */
package norrotro

import annotations.AnnotationContainer
import annotations.AnnotationDescriptor
import app.receipt2.ReceiptPrinter
import builtins.BuiltinNames
import lambdas.AnnotationResolveFunction
import listutils.ArrayOps
import listutils.IterableOps
import mapping.AnnotationMapper
import names.FqName
import owners.AnnotationOwner
import sequences.FilterIterator
import sequences.FilterSequence
import sequences.ItemSequence
import sequences.NullCheck
import sequences.SequenceOps
import storage.MemoizedFunction
import util.PermissionChecker

class NorroTroAnnotations(
    val context: ReceiptPrinter,
    val annotationOwner: AnnotationOwner,
    val inherited: Boolean,
) : AnnotationContainer {
    /**
     * Construction needs context.context to be a ResolverComponents; any other value makes the
     * cast throw before the object exists.
     */
    val annotationsMap: MemoizedFunction =
        (context.context as ResolverComponents).storageManager.createMemoizedFunction(AnnotationResolveFunction(17, this))

    override fun hasAnnotation(fqName: FqName): Boolean {
        return PermissionChecker.containsAnnotation(this, fqName)
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val javaAnnotation = this.annotationOwner.findAnnotation(fqName)
        if (javaAnnotation != null) {
            // A conversion that yields null is not returned; control falls through to the mapper
            // instead.
            val annotation = annotationsMap.invoke(javaAnnotation) as AnnotationDescriptor?
            if (annotation != null) {
                return annotation
            }
        }
        // Reached when the owner lacks the annotation or its conversion came back null.
        return AnnotationMapper.findMappedAnnotation(fqName, this.annotationOwner, this.context)
    }

    override fun isEmpty(): Boolean {
        // Looks only at the owner's own annotations, so the mapped annotation that iterator() may
        // add is not counted here.
        return annotationOwner.annotations.isEmpty()
    }

    /**
     * The mapper lookup runs once per call to iterator(), as an argument built before iteration
     * begins.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> {
        // resolved own annotations followed by the mapped built-in one, nulls skipped
        return FilterIterator(
            FilterSequence(
                SequenceOps.flatten(
                    ArrayOps.sequenceOf(
                        arrayOf<ItemSequence>(
                            SequenceOps.map(
                                IterableOps.asSequence(annotationOwner.annotations),
                                annotationsMap,
                            ),
                            ArrayOps.sequenceOf(
                                arrayOf<Any?>(
                                    AnnotationMapper.findMappedAnnotation(
                                        BuiltinNames.mappedAnnotationName,
                                        this.annotationOwner,
                                        this.context,
                                    ),
                                ),
                            ),
                        ),
                    ),
                ),
                false,
                NullCheck.instance,
            ),
        )
    }
}
