/*
 * Fills a table sized to Variance.values() with codes 2, 1 and 3 at indexes 0, 1 and 2. Each write
 * has its own NoSuchFieldError catch, so a failure leaves only that slot at 0.
 */
package app.reflect;

/**
 * Таблица соответствия порядковых номеров Variance для switch
 */
public abstract class InvariantOrdinalMap
{
	public static final int[] $SwitchMap$app$reflect$Variance;

	static {
		int[] map = new int[Variance.values().length];
		try {
			Variance variance = Variance.INVARIANT;
			map[1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			Variance variance = Variance.INVARIANT;
			map[0] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			Variance variance = Variance.INVARIANT;
			map[2] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$reflect$Variance = map;
	}
}
