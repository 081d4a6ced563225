/*
 * An empty final subclass of Gson's TypeToken, given no type argument.
 */
package typetoken;

import com.google.gson.reflect.TypeToken;

public final class CaptureToken extends TypeToken {
}
