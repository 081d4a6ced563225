package app.actions

import app.descriptors.ModuleScopeHolder

/**
 * A deferred computation chosen by kind. Kind 22: the scope of a ModuleScopeHolder's owner
 * module, built by its provider factory.
 */
internal class SwitchAction(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        22 -> (target as ModuleScopeHolder).let { it.providerFactory(it.moduleDescriptor) }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
