/*
 * Contract for launching an activity for a result: createIntent builds the launch intent from the
 * input and parseResult turns the returned intent and code into the output. getSynchronousResult
 * returns null by default, so the intent is launched.
 */
package app.contract;

import android.content.Intent;

import android.content.Context;

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

public abstract class ActivityResultContract {
   public abstract Intent createIntent(Context context, Object input);

   public SynchronousResult getSynchronousResult(Context context, Object input) {
      return null;
   }

   public abstract Object parseResult(Intent intent, int resultCode);
}
