/*
 * Serves package fragments out of one fixed list of descriptors, matching each by its fully
 * qualified name. Every element is cast to FqNamed, so the list may hold only such values. Each
 * lookup scans the whole list.
 */
package app.descriptors

import app.descriptors.FqNamed
import app.names.FqName
import app.names.Name

class DescriptorListProvider(private val descriptors: ArrayList<Any?>) : PackageFragmentProvider {

    override fun getPackageFragments(fqName: FqName): List<Any?> {
        val arrayList = ArrayList<Any?>()
        for (next in this.descriptors) {
            if ((next as FqNamed).fqName == fqName) {
                arrayList.add(next)
            }
        }
        return arrayList
    }

    override fun collectPackageFragments(fqName: FqName, sectionElementArrayList: ArrayList<Any?>) {
        for (next in this.descriptors) {
            if ((next as FqNamed).fqName == fqName) {
                sectionElementArrayList.add(next)
            }
        }
    }

    override fun getSubPackagesOf(
        fqName: FqName,
        nameFilter: (Name) -> Boolean
    ): Collection<Any?> {

        val n = descriptors.asSequence().map(DescriptorFunction.fqNameGetter)

        // Keeps names exactly one level below fqName: for a.b, a.b.c passes but a.b and a.b.c.d do
        // not. Names are not deduplicated, so a name appears once per descriptor carrying it.
        return n.filter(FqNameFilter(fqName, 0)).toList()
    }

    override fun isEmpty(fqName: FqName): Boolean {

        val arrayList = this.descriptors

        return if (arrayList.isEmpty()) {
            true
        } else {
            arrayList.none { (it as FqNamed).fqName == fqName }
        }
    }

}
