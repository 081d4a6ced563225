/*
 * Provides Java package fragments, one per package name, created through a memoized cache. Each
 * request builds a ComputationKey from the name and a factory holding a new JavaPackage. Fragment
 * lists, sub-package queries and collection all go through getOrCreatePackageFragment.
 * doesPackageExist answers false whatever the cache holds. The context built at construction pairs
 * the components with the fallback resolver, which resolves no type parameters.
 */
package norrotro

import app.descriptors.PackageFragmentProvider
import app.functions.CollectionUtils
import app.receipt2.ReceiptPrinter
import callbacks.CashierFilterOption
import fragments.LazyJavaPackageFragment
import holders.ValueHolder
import javamodel.JavaPackage
import lambdas.FragmentFactory
import listutils.EmptyReceiptList
import listutils.ListOps
import names.FqName
import storage.ComputationKey
import storage.DefaultCacheHandler
import storage.MemoizedCache
import java.util.concurrent.ConcurrentHashMap

class NorroTroPackageFragmentProvider(components: ResolverComponents) : PackageFragmentProvider {
    val context: ReceiptPrinter = ReceiptPrinter(components, NoTypeResolver.FALLBACK, ValueHolder())
    val packageCache: MemoizedCache

    init {
        // Backed by a ConcurrentHashMap with initial capacity 3, load factor 1.0 and concurrency
        // level 2, so calls from several threads share one map.
        this.packageCache = MemoizedCache(
            components.storageManager,
            ConcurrentHashMap<Any, Any>(3, 1.0F, 2),
            DefaultCacheHandler(),
            0,
        )
    }

    override fun getPackageFragments(fqName: FqName): List<LazyJavaPackageFragment> {
        return ListOps.listOf(this.getOrCreatePackageFragment(fqName))
    }

    override fun getSubPackageFragments(
        fqName: FqName,
        nameFilter: CashierFilterOption,
    ): Collection<FqName> {
        // subPackages is invoked as a function. A null result becomes the empty list, so callers
        // never receive null. nameFilter is not consulted.
        val list = this.getOrCreatePackageFragment(fqName).subPackages.invoke() as List<FqName>?
        return if (list == null) {
            EmptyReceiptList.instance
        } else {
            list
        }
    }

    override fun doesPackageExist(fqName: FqName): Boolean {
        // Answers false for every name, even one whose fragment is already cached.
        return false
    }

    override fun collectPackageFragments(
        fqName: FqName,
        packageFragments: ArrayList<LazyJavaPackageFragment>,
    ) {
        CollectionUtils.add(packageFragments, this.getOrCreatePackageFragment(fqName))
    }

    /**
     * A new JavaPackage and factory are built on every call, even when the cache already holds the
     * fragment; the cache decides whether the factory is used.
     */
    fun getOrCreatePackageFragment(fqName: FqName): LazyJavaPackageFragment {
        val javaPackage = JavaPackage(fqName)
        val factory = FragmentFactory(16, this, javaPackage)
        val fragment = packageCache.invoke(ComputationKey(fqName, factory))
        // A null from the cache is reported and then raised as a NullPointerException rather than
        // returned.
        if (fragment == null) {
            MemoizedCache.reportNull(3)
            throw NullPointerException()
        }
        return fragment as LazyJavaPackageFragment
    }

    override fun toString(): String {
        // Casts context.context to ResolverComponents, so this throws if the context holds
        // anything else.
        return "NorroTroPackageFragmentProvider of module ${(context.context as ResolverComponents).module}"
    }
}
