package cydelix;

import android.os.IInterface;

/** The Cydelix (Ciontek) POS service binder interface, com.cydelix.ciontekposservice.ICydelixPosService. */
public interface PosService extends IInterface {
}
