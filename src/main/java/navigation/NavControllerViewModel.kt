/*
 * Keeps one ViewModelStore per string key inside a ViewModel, so the stores live as long as that
 * ViewModel. When it is cleared, every store is cleared and the map is emptied. The factory
 * returns a new instance for each create call, whatever class is requested.
 */
package navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class NavControllerViewModel : ViewModel() {
    @JvmField
    val stores = LinkedHashMap<String, ViewModelStore>()

    public override fun onCleared() {
        val iterator = stores.values.iterator()
        while (iterator.hasNext()) {
            iterator.next().clear()
        }
        // Each store is cleared before the map is emptied, so the view models it holds are cleared
        // too.
        stores.clear()
    }

    /**
     * Produces text such as NavControllerViewModel{1a2b3c} ViewModelStores (a, b), with keys
     * listed in insertion order.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("NavControllerViewModel{")
        builder.append(Integer.toHexString(System.identityHashCode(this)))
        builder.append("} ViewModelStores (")
        val keysIterator = stores.keys.iterator()
        while (keysIterator.hasNext()) {
            builder.append(keysIterator.next())
            if (keysIterator.hasNext()) {
                builder.append(", ")
            }
        }
        builder.append(')')
        return builder.toString()
    }

    companion object {
        @JvmField
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = NavControllerViewModel() as T
        }
    }
}
