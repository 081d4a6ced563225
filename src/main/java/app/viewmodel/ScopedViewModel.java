/*
 * A ViewModel holding a SparseArrayCompat of entries, created through factory. On clearing, a
 * non-empty array sends its first value to ViewUtils.throwIfNotNull and then throws, so only an
 * empty array reaches clear.
 */
package app.viewmodel;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.descriptors.ViewUtils;

public final class ScopedViewModel extends ViewModel {
   public static final ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
      @Override
      @SuppressWarnings("unchecked")
      public <T extends ViewModel> T create(Class<T> modelClass) {
         // modelClass is ignored, so every request gets a new ScopedViewModel.
         return (T) new ScopedViewModel();
      }
   };
   public final SparseArrayCompat entries = new SparseArrayCompat(0);

   @Override
   public final void onCleared() {
      super.onCleared();
      SparseArrayCompat entries = this.entries;
      int size = entries.size();
      if (size > 0) {
         Object first = entries.valueAt(0);
         ViewUtils.throwIfNotNull(first);
         throw null;
      } else {
         // With no live entries, every slot is released.
         entries.clear();
      }
   }
}
