/*
 * Builds a ViewModelManager from the owner and its view model store; the owner must also implement
 * ViewModelStoreOwner, or the cast throws ClassCastException.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewModelFactory {
   public static ViewModelManager create(LifecycleOwner owner) {
      return new ViewModelManager(owner, ((ViewModelStoreOwner)owner).getViewModelStore());
   }
}
