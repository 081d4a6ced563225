// Stand-in for the Sunmi built-in barcode scanner: a scan is sent to the apps as the scanner
// service does, as a com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED broadcast with the code in "data".
package standin;

import android.content.Context;
import android.content.Intent;

public final class SunmiScannerStandIn {

    private SunmiScannerStandIn() {
    }

    public static void scan(Context context, String code) {
        Intent intent = new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        intent.putExtra("data", code);
        intent.putExtra("source_byte", code.getBytes());
        context.sendBroadcast(intent);
    }
}
