/*
 * Cell operations that edit the underlying XML for text, numbers and formulas. Every method casts
 * this to XmlCell, so a subclass that is not an XmlCell fails with ClassCastException.
 * clearFormula first runs checkArrayPart, which sends array-formula cells through
 * updateArrayFormula. That method removes the array range from the sheet and then calls
 * clearFormula on each of its cells. setString routes null to clearFormula and otherwise stores
 * formula results, inline text or shared-string indexes.
 */
package spreadsheet;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRst;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STCellType;

import app.util.StringHelpers;
import tables.SharedStringsTable;
import workbook.RichText;
import workbook.XmlCell;

public abstract class AbstractCell implements Cell {

    public final void clearFormula() {
        checkArrayPart();

        var cell = ((XmlCell) this);

        // 4 is the formula cell type
        if (cell.getCellType() == 4) {
            if (cell.ctCell.isSetF()) {
                // The sheet is told about the formula before the element that holds it is
                // overwritten below.
                cell.row.sheet.detachFormula(cell);
            }
        }
        // The cell's XML is replaced by a fresh element carrying only the reference and the style
        // index, so value, type and formula are all dropped.
        CTCell newCellSchema = CTCell.Factory.newInstance();
        newCellSchema.setR(cell.ctCell.getR());
        if (cell.ctCell.isSetS()) {
            newCellSchema.setS(cell.ctCell.getS());
        }
        cell.ctCell.set(newCellSchema);
        if (cell.ctCell.isSetF()) {
            cell.ctCell.unsetF();
        }
    }

    public final void setNumber(double number) {
        // Infinity is stored as the DIV0 error text and NaN as the NUM error text, both with cell
        // type E, not as a number.
        if (Double.isInfinite(number)) {
            var error = ErrorType.fromCode(ErrorType.DIV0.code);
            var cell = ((XmlCell) this);
            cell.ctCell.setT(STCellType.E);
            cell.ctCell.setV(error.text);
        } else if (Double.isNaN(number)) {
            var error = ErrorType.fromCode(ErrorType.NUM.code);
            var cell = ((XmlCell) this);
            cell.ctCell.setT(STCellType.E);
            cell.ctCell.setV(error.text);
        } else {
            var cell = ((XmlCell) this);
            cell.ctCell.setT(STCellType.N);
            // String.valueOf keeps the Java double form, so 3 is written as 3.0 and 1e10 as
            // 1.0E10.
            cell.ctCell.setV(String.valueOf(number));
        }
    }

    public final void setString(String str) {
        if (str == null) {
            clearFormula();
        } else {

            if (str.length() > 32767) {
                throw new IllegalArgumentException("The maximum length of cell contents (text) is 32767 characters");
            }

            var rt = new RichText(str);
            var cell = ((XmlCell) this);
            if (cell.getCellType() == 4) {
                // A formula cell keeps its formula and gets the text as its cached string result.
                cell.ctCell.setV(rt.getText());
                cell.ctCell.setT(STCellType.STR);
            } else if (cell.ctCell.getT() == STCellType.INLINE_STR) {
                cell.ctCell.setV(rt.getText());
            } else {
                cell.ctCell.setT(STCellType.S);
                rt.applyStyle(cell.styles);
                SharedStringsTable sstTable = cell.sharedStrings;
                CTRst src = rt.rst;

                // The serialized rich text is the dedup key, so equal text with different
                // formatting gets separate entries.
                String key = src.xmlText(SharedStringsTable.XML_OPTIONS);
                // count grows on every call and uniqueCount only when a new entry is added;
                // storing text A, B, then A again gives indexes 0, 1, 0, count 3 and uniqueCount
                // 2.
                sstTable.count++;
                HashMap indexByText = sstTable.indexByText;
                int index;
                if (indexByText.containsKey(key)) {
                    index = (Integer) indexByText.get(key);
                } else {
                    sstTable.uniqueCount++;
                    XmlObject entry = sstTable.sstDocument.getSst().addNewSi();
                    entry.set(src);
                    ArrayList strings = sstTable.strings;
                    // The index is the list size before the add, so indexByText, strings and the
                    // sst document entries stay aligned.
                    index = strings.size();
                    indexByText.put(key, index);
                    strings.add(entry);
                }
                cell.ctCell.setV(Integer.toString(index));
            }
        }
    }

    public final void updateArrayFormula() {
        var self = (XmlCell) this;

        var row = self.row;
        var sheet = row.sheet;
        var parent = sheet.findArrayFormulaCell(self);
        // A cell with no owning array formula, or one whose reference covers more than one cell,
        // is rejected with IllegalStateException before anything changes.
        if (parent == null) {
            throw new IllegalStateException("Cell " + new references.CellReference(self).formatAsString() + " is not part of an array formula.");
        } else if (references.CellRange.parse(parent.ctCell.getF().getRef()).count() > 1) {
            throw new IllegalStateException("Cell " + new references.CellReference((Cell) this).formatAsString() + " is part of a multi-cell array formula. You cannot change part of an array.");
        } else {
            List<XmlCell> cells;
            int expectedSize;
            ArrayList<references.CellRange> arrayRanges = (ArrayList<references.CellRange>) sheet.arrayRanges;

            Iterator<references.CellRange> iterator = arrayRanges.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    String s = new references.CellReference((Cell) this).formatAsString();
                    // Reached when none of the sheet's array ranges contains this cell's row and
                    // column.
                    throw new IllegalArgumentException(StringHelpers.concat3("Cell ", (String) s, " is not part of an array formula."));
                } else {
                    var next = iterator.next();
                    var range = next;
                    if (range.contains(row.getRowIndex(), self.column)) {
                        // The range is removed before the cells are cleared, and the break right
                        // after keeps the iterator from being advanced over the changed list.
                        arrayRanges.remove(range);
                        int lastRow = range.lastRow;
                        int firstRow = range.firstRow;
                        int lastCol = range.lastCol;
                        int firstCol = range.firstCol;
                        // Example: rows 2 to 3 and columns 0 to 1 give 2 times 2, four cells.
                        expectedSize = (lastRow - firstRow + 1) * (lastCol - firstCol + 1);
                        cells = new ArrayList<>(expectedSize);
                        for (int i = firstRow; i <= lastRow; ++i) {
                            for (int c = firstCol; c <= lastCol; ++c) {
                                var r = sheet.getRow(i);
                                // Missing rows and cells in the range are created so that every
                                // position gets a cell to clear.
                                if (r == null) {
                                    r = sheet.createRow(i);
                                }

                                var cell = r.getCell(c);
                                if (cell == null) {
                                    cell = r.createCell(c);
                                }
                                cells.add(cell);
                            }
                        }
                        break;
                    }
                }
            }

            int size = cells.size();
            if (expectedSize != size) {
                throw new IllegalArgumentException("Array size mismatch.");
            }
            Cell[] arr = (Cell[]) Array.newInstance(XmlCell.class, size);
            cells.toArray(arr);
            Iterator<Cell> cloneIterator = Stream.of(arr.clone()).iterator();
            while (cloneIterator.hasNext()) {
                var cell = (XmlCell) cloneIterator.next();
                cell.clearFormula();
            }
        }
    }

    public final void checkArrayPart() {
        var self = (XmlCell) this;

        // Only cells the sheet reports as inside an array formula go through the array update.
        if (self.row.sheet.isInArray(self)) {
            updateArrayFormula();
        }
    }
}
