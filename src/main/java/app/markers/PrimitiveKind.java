package app.markers;

/**
 * The eight Java primitive types, each with its keyword.
 */
public enum PrimitiveKind {
	BOOLEAN("boolean"),
	CHAR("char"),
	BYTE("byte"),
	SHORT("short"),
	INT("int"),
	FLOAT("float"),
	LONG("long"),
	DOUBLE("double");

	public final String keyword;

	PrimitiveKind(String keyword) {
		this.keyword = keyword;
	}
}
