package app.contract;

import android.content.Intent;

import androidx.fragment.app.K_2;

import result.ContractResult;

public abstract class ActivityResultContract {
   public abstract Intent createIntent(K_2 context, Object input);

   /**
    * Returns null unless a subclass overrides it.
    */
   public ContractResult getSynchronousResult(K_2 context, Object input) {
      return null;
   }

   public abstract Object parseResult(Intent intent, int resultCode);
}
