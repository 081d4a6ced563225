/*
 * Fixed ranking of five visibilities on levels 0 to 2, two sharing level 0 and two level 1;
 * compareVisibility returns null between such equal-level pairs.
 */
package app.descriptors

internal object VisibilityTable {

    @JvmField
    val visibilityPriority: Map<Visibility, Int> =
        buildMap {
            put(PrimaryLevelZeroVisibility, 0)
            put(SecondaryLevelZeroVisibility, 0)
            put(
                PrimaryLevelOneVisibility,
                1
            )
            put(SecondaryLevelOneVisibility, 1)
            put(LevelTwoVisibility, 2)
        }

}
