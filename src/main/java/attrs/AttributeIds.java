/*
 * Holds five public arrays of numeric attribute ids, named for padding, text, color, icon and
 * dimension. The array references are final but their elements can still be changed by any caller.
 * The id 16843173 appears in both iconAttrs and dimensionAttrs.
 */
package attrs;

public abstract class AttributeIds {
    public static final int[] paddingAttrs = {
            2130969111,
            2130969112,
            2130969113,
            2130969114,
            2130969115,
            2130969116,
            2130969117
    };
    public static final int[] textAttrs = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    public static final int[] colorAttrs = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969109,
            2130969118,
            2130969119,
            2130969120,
            2130969841
    };
    public static final int[] iconAttrs = {
            16843173,
            16844052
    };
    public static final int[] dimensionAttrs = {
            16843173,
            16843551,
            16844359,
            2130968633,
            2130969215
    };
}
