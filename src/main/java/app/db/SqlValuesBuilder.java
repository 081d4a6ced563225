package app.db;

/**
 * Builds the column list and the VALUES tuple of one INSERT from SQL literals: strings come
 * already escaped and quoted, numbers and timestamps as they are, booleans as 1 or 0, and a null
 * value as NULL. finish() sets columns to "(a, b, …)".
 */
public final class SqlValuesBuilder {

    public String columns;

    private final StringBuilder names = new StringBuilder();
    private final StringBuilder values = new StringBuilder();

    public void putString(String column, String sqlLiteral) {
        add(column, sqlLiteral);
    }

    public void putTimestamp(String column, Long millis) {
        add(column, millis == null ? null : millis.toString());
    }

    public void putLong(String column, Long value) {
        add(column, value == null ? null : value.toString());
    }

    public void putBoolean(String column, Boolean value) {
        add(column, value == null ? null : value ? "1" : "0");
    }

    private void add(String column, String literal) {
        if (names.length() > 0) {
            names.append(", ");
            values.append(", ");
        }
        names.append(column);
        values.append(literal == null ? "NULL" : literal);
    }

    public void finish() {
        columns = "(" + names + ")";
    }

    public String valuesClause() {
        return "(" + values + ")";
    }
}
