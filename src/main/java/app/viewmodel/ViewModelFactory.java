package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.z_2;

public abstract class ViewModelFactory {
   /**
    * The owner must also implement ViewModelStoreOwner, or this cast throws ClassCastException.
    */
   public static ViewModelManager create(z_2 owner) {
      return new ViewModelManager(owner, ((ViewModelStoreOwner)owner).getViewModelStore());
   }
}
