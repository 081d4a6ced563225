package app.descriptors

import app.names.FqName

/**
 * Anything that has a qualified name.
 */
interface FqNamed {
    val fqName: FqName
}

/**
 * A declared element: a class, a function, a property.
 */
interface Declaration

/**
 * A declaration that can be called, with its type parameters.
 */
interface CallableDescriptor : Declaration {
    val typeParameters: List<Any?>
}

/**
 * A declared class.
 */
interface ClassDescriptor : Declaration

/**
 * How a class is laid out in memory.
 */
abstract class ClassRepresentation

/**
 * Finds the package fragments for a package name.
 */
interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): List<Any?>

    fun collectPackageFragments(fqName: FqName, sectionElementArrayList: ArrayList<Any?>)

    fun getSubPackagesOf(fqName: FqName, nameFilter: (app.names.Name) -> Boolean): Collection<Any?>

    fun isEmpty(fqName: FqName): Boolean
}

/**
 * The five visibilities compareVisibility ranks: private levels 0, protected and internal 1,
 * public 2.
 */
object PrimaryLevelZeroVisibility : Visibility("private", false)

object SecondaryLevelZeroVisibility : Visibility("private_to_this", false)

object PrimaryLevelOneVisibility : Visibility("protected", true)

object SecondaryLevelOneVisibility : Visibility("internal", false)

object LevelTwoVisibility : Visibility("public", true)

/**
 * A fixed number of slots, shared by every ModuleScopeHolder.
 */
class Reservation(val size: Int)
