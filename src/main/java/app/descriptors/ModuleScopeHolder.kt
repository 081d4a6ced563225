/*
 * Keeps a module descriptor and a provider factory, and obtains the owner-module scope through a
 * LazyValue delegate over the storage. The storage must be a DefaultStorage, or construction
 * throws on the cast.
 */
package app.descriptors

import app.actions.SwitchAction
import app.impl.OwnerDescriptor
import app.storage.DefaultStorage
import app.storage.LazyValue
import app.storage.Storage

internal class ModuleScopeHolder(
        val moduleDescriptor: OwnerDescriptor,
        storageManager: Storage,
        val providerFactory: (Any?) -> Any?
) {

    private val scopeForOwnerModule by LazyValue(
        storageManager as DefaultStorage,
        SwitchAction(
            22,
            this
        ),
        0
    )

    companion object {
        @JvmField
        val cache: Reservation = Reservation(5)
    }
}
