/*
 * Checks argument names against a bundle and returns true for a name the bundle lacks, whatever
 * the mode.
 */
package navigation

class MissingArgFilter(
    val mode: Int,
    val args: android.os.Bundle
) : kotlin.jvm.internal.Lambda<kotlin.Boolean>(1), kotlin.jvm.functions.Function1<kotlin.String, kotlin.Boolean> {
    override fun invoke(arg: kotlin.String): Boolean {
        if (this.mode != 0) {
            return !args.containsKey(arg)
        }
        return !args.containsKey(arg)
    }
}
