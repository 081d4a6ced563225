package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * Keeps an owner's scoped entries in a ScopedViewModel of the owner's store, so they outlive
 * configuration changes.
 */
public final class ViewModelManager {
   public final LifecycleOwner owner;
   public final ScopedViewModel viewModel;

   public ViewModelManager(LifecycleOwner owner, ViewModelStore store) {
      this.owner = owner;
      this.viewModel = new ViewModelProvider(store, ScopedViewModel.factory).get(ScopedViewModel.class);
   }
}
