/*
 * Static helpers with no shared state. One sets a view's visibility or detaches it from its
 * parent. Others build strings from numbers, fragments or resources, or run SQL statements in
 * sequence. The rest turn integer codes or stored names into names or 1-based values.
 */
package app.descriptors

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import mapping.DeviceTypeMapper
import app.text.RegexPattern
import com.galmelor.poslib.PosApplication

abstract class ViewUtils {
    companion object {
        @JvmStatic
        fun setFragmentViewVisibility(view: View, finalState: Int) {
            // The state is first mapped by DeviceTypeMapper.ordinal; results 0 to 3 detach, show,
            // hide or make invisible, and any other result leaves the view unchanged.
            when (DeviceTypeMapper.ordinal(finalState)) {
                0 -> {
                    // Removal happens only when the parent is a ViewGroup; a view with no parent
                    // or another kind of parent is left as is.
                    val viewParent = view.parent
                    var viewGroup: ViewGroup? = null
                    if (viewParent is ViewGroup) {
                        viewGroup = viewParent as ViewGroup?
                    }
                    if (viewGroup != null) {
                        // Level 2 is Log.VERBOSE, so this branch runs only when verbose logging is
                        // enabled for the FragmentManager tag.
                        if (Log.isLoggable("FragmentManager", 2)) {
                            view.toString()
                            viewGroup.toString()
                        }
                        viewGroup.removeView(view)
                    }
                }
                1 -> {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        view.toString()
                    }
                    view.visibility = View.VISIBLE
                }
                2 -> {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        view.toString()
                    }
                    // GONE also removes the view from layout, unlike INVISIBLE below, which keeps
                    // its space.
                    view.visibility = View.GONE
                }
                3 -> {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        view.toString()
                    }
                    view.visibility = View.INVISIBLE
                }
            }
        }


        /**
         * True for exactly the codes 4 and 6.
         */
        @JvmStatic
        fun isSpecialState(state: Int) = state == 6 || state == 4

        /**
         * Plain Int addition, so a sum past Int.MAX_VALUE wraps around to a negative number.
         */
        @JvmStatic
        fun sumOfFour(foo: Int,bar: Int,fee: Int,fie: Int): Int = foo + bar + fee + fie


        @JvmStatic
        fun compileRegex(source: String): RegexPattern = RegexPattern(source).compile()

        /**
         * Builds openTag, a, closeTag, b with nothing after b: (1, 2, "<", ">") gives "<1>2".
         */
        @JvmStatic
        fun concatWithNumbers(a: Int, b: Int, openTag: String, closeTag: String): String {
            val sb = StringBuilder(openTag)
            sb.append(a)
            sb.append(closeTag)
            sb.append(b)
            return sb.toString()
        }

        @JvmStatic
        fun concatWithNumber(value: Int, openTag: String, closeTag: String): String {
            val sb = StringBuilder(openTag)
            sb.append(value)
            sb.append(closeTag)
            return sb.toString()
        }

        /**
         * Appends to the caller's builder, so the result includes whatever it already held, and
         * the builder stays changed.
         */
        @JvmStatic
        fun appendResourceString(activity: PosApplication, resId: Int, sb: StringBuilder, suffix: String) =
            sb.append(activity.getString(resId)).append(suffix).toString()

        @JvmStatic
        fun concatWithFragment(prefix: String, fragment: Fragment, suffix: String): String {
            val sb = StringBuilder(prefix)
            sb.append(fragment)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun concatStrings(prefix: String, suffix: String): String {
            val sb = StringBuilder(prefix)
            sb.append(suffix)
            return sb.toString()
        }

        /**
         * Mutates the given builder and returns its whole content.
         */
        @JvmStatic
        fun appendFragment(sb: StringBuilder, fragment: Fragment, suffix: String): String {
            sb.append(fragment).append(suffix)
            return sb.toString()
        }

        /**
         * Runs the four statements in the given order. If one throws, the rest are skipped, and
         * earlier ones stay applied unless the caller opened a transaction.
         */
        @JvmStatic
        fun execAllSql(db: SQLiteDatabase, sql1 : String, sql2: String, sql3: String, sql4: String) {
            db.execSQL(sql1)
            db.execSQL(sql2)
            db.execSQL(sql3)
            db.execSQL(sql4)
        }

        /**
         * Returns normally only for null; any non-null value throws ClassCastException.
         */
        @JvmStatic
        fun throwIfNotNull(value: Any?) {
            if (value != null) throw ClassCastException()
        }

        /**
         * Codes 1 to 4 map to names; any other code returns the four-letter string "null", not a
         * null reference.
         */
        @JvmStatic
        fun kindName(kind: Int): String =
            when (kind) {
                4 -> "SYNTHESIZED"
                1 -> "DECLARATION"
                2 -> "FAKE_OVERRIDE"
                3 -> "DELEGATION"
                else -> "null"
            }

        /**
         * Codes 1 to 3 map to names; other codes give the string "null".
         */
        @JvmStatic
        fun overflowStrategyName(kind: Int): String{
            return when (kind) {
                3 -> "DROP_LATEST"
                2 -> "DROP_OLDEST"
                1 -> "SUSPEND"
                else -> "null"
            }
        }

        // Maps a stored stock effect name to its 1-based value
        @JvmStatic
        fun parseStockEffect(name: String?): Int{
            // Matching is exact and case-sensitive. Null throws NullPointerException, and any
            // other unknown name throws IllegalArgumentException naming it.
            return when (name){
                null -> throw NullPointerException("Name is null")
                "to_change" -> 1
                "without_change" -> 2
                "changed" -> 3
                else -> throw IllegalArgumentException("No enum constant com.galmelor.poslib.db.beans.OrderItem.StockEffect.".plus(name))
            }
        }


        // Maps a stored item set type name to its 1-based value
        @JvmStatic
        fun parseItemSetType(name: String?): Int{
            // Same rules as above, with values 1 to 4: exact match only, and null or unknown names
            // throw.
            return when (name){
                null -> throw NullPointerException("Name is null")
                "predefined" -> 1;
                "custom" -> 2;
                "pizza" -> 3;
                "service" -> 4;
                else -> throw IllegalArgumentException("No enum constant com.galmelor.poslib.db.beans.ItemSet.Type.".plus(name))
            }
        }

    }

}
