package app.viewmodel;

import androidx.fragment.app.i0_2;
import androidx.lifecycle.ViewModel;

import collection.SparseObjectArray;

import app.descriptors.ViewUtils;

public final class ScopedViewModel extends ViewModel {
   public static final i0_2 factory = new i0_2(1);
   public final SparseObjectArray entries = new SparseObjectArray(0);

   @Override
   public final void onCleared() {
      super.onCleared();
      SparseObjectArray entries = this.entries;
      int size = entries.size();
      if (size > 0) {
         Object first = entries.valueAt(0);
         ViewUtils.throwIfNotNull(first);
         throw null;
      } else {
         // With no live entries, null every slot below count so their references are released,
         // then reset count and clear the garbage flag.
         int count = entries.count;
         Object[] values = entries.values;

         for(int index = 0; index < count; ++index) {
            values[index] = null;
         }

         entries.count = 0;
         entries.garbage = false;
      }
   }
}
