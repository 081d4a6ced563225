/*
 * Holds two fixed int arrays as public static constants in an abstract class with no other
 * members.
 */
package app.res.attrs;

public abstract class AttrSets
{
    public final static int [] idsPrimary = { 2130969214, 2130969637 };

    public final static int [] idsSecondary = { 16842931, 2130969227, 2130969228, 2130969229,
      2130969278, 2130969288, 2130969289 };
}
