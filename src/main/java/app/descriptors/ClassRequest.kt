/*
 * Pairs a class identifier with a list of type-parameter counts, compared by value.
 */
package app.descriptors

import app.names.ClassId

internal data class ClassRequest(val classId: ClassId, val typeParametersCount: List<Int>)
