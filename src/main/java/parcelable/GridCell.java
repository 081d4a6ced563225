/*
 * Models one cell of a 4x4 grid as a row and column pair that can cross a Parcel. Callers get
 * cells through of, which checks both indices and returns the instance prebuilt for that slot in
 * GRID; the static initializer fills GRID once. A Parcel carries the column and then the row, and
 * CREATOR rebuilds a new object from them. A cell that went through a Parcel therefore equals the
 * GRID entry but is not the same object.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.TextUtil;

public final class GridCell implements Parcelable {
    // Shared instances for every cell of the 4x4 grid
    public static final GridCell[][] GRID = new GridCell[4][4];
    public static final Creator<GridCell> CREATOR;

    public int row;
    public int column;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GridCell)) {
            return super.equals(obj);
        } else {
            GridCell other = (GridCell) obj;
            return this.column == other.column && this.row == other.row;
        }
    }

    /**
     * For example, of(2, 3) returns GRID[2][3], while of(4, 0) throws before any indexing.
     */
    public static synchronized GridCell of( int row, int column ) {
        if (row < 0 || row > 3) {
            throw new IllegalArgumentException("row must be in range 0-3");
        }
        if (column < 0 || column > 3) {
            throw new IllegalArgumentException("column must be in range 0-3");
        }
        return GRID[row][column];
    }

    @Override
    public String toString() {
        return TextUtil.appendAndBuild(new StringBuilder("(ROW=").append(this.row).append(",COL="), this.column, ")");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The column is written before the row; CREATOR reads them in the same order.
        dest.writeInt(this.column);
        dest.writeInt(this.row);
    }

    static {

        // x is the row and y the column, so GRID[x][y] holds the cell for that slot; class
        // initialization finishes this loop before any call to of can run.
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                GridCell cell = new GridCell();
                if (x < 0 || x > 3) {
                    throw new IllegalArgumentException("row must be in range 0-3");
                }
                if (y < 0 || y > 3) {
                    throw new IllegalArgumentException("column must be in range 0-3");
                }
                cell.row = x;
                cell.column = y;
                GRID[x][y] = cell;
            }
        }

        CREATOR = new Creator<GridCell>() {
            @Override
            public GridCell createFromParcel(Parcel parcel) {
                // A fresh cell, not the shared GRID instance; equals compares row and column.
                GridCell cell = new GridCell();
                cell.column = parcel.readInt();
                cell.row = parcel.readInt();
                return cell;
            }

            @Override
            public GridCell[] newArray(int size) {
                return new GridCell[size];
            }
        };
    }
}
