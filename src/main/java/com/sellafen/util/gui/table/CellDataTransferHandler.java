package com.sellafen.util.gui.table;

import com.sellafen.util.misc.ExceptionDialog;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

/**
 * A class for exporting to the system clipboard, and importing from
 * the system clipboard, values in the cells of a Swing table.
 * <p/>
 * This handler will export data in the form of a {@link CellDataTransferHandler.CellDataWrapper}
 * object, as well as an HTML representation, and a plain-text
 * (tabular text data) representation.
 * <p/>
 * When importing, only data from a plain-text source (a string containing
 * tab-delimited columns and newline-terminated rows) or a cell data wrapper
 * is supported.
 * If the component being imported into is a table, the handler checks
 * to see which cells are currently selected, and then will copy the data
 * to those cells if and only if the dimensions of the selection match.
 * If only a single cell is currently selected, then the corresponding
 * <i>range</i> of cells will be filled in place with the imported data.
 * <p/>
 * Users that need other data types can write their own data-transfer
 * handler class.  You essentially need to write a
 * <tt>createTransferable()</tt> method to support your own data types,
 * and an <tt>importData()</tt> method to handle that data when pasting
 * into any table (your handler could check <tt>c instanceof JTable</tt>
 * and could behave differently for different types of recognized
 * data if desired).
 */
public class CellDataTransferHandler extends TransferHandler {
    /**
     * Holds a rectangular block of cell values in row-major order; a cell at (row, col) is stored
     * at index row * colCount + col, so 2 rows by 3 columns puts (1, 2) at index 5.
     */
    public static class CellDataWrapper implements Serializable {
        private final int _numRows;
        private final int _numCols;
        private final Object[] _cellData;

        /**
         * The array size is rowCount * colCount, and a 0 by 0 wrapper is used elsewhere as the
         * empty data set.
         */
        private CellDataWrapper(int rowCount, int colCount) {
            _numRows = rowCount;
            _numCols = colCount;
            _cellData = new Object[_numRows * _numCols];
        }

        public int getRowCount() {
            return _numRows;
        }

        public int getColCount() {
            return _numCols;
        }

        /**
         * Row and column are not range-checked against each other, so a column at or past colCount
         * lands in the next row's slot instead of failing.
         */
        public void setCellValue(int row, int col, Object value) {
            // Values that cannot be serialized are stored as null.
            if (value == null || !(value instanceof Serializable)) {
                _cellData[row * _numCols + col] = null;
            } else {
                _cellData[row * _numCols + col] = value;
            }
        }

        public Object getCellValue(int row, int col) {
            return _cellData[row * _numCols + col];
        }
    }

    private static interface CellDataConverter {
        public boolean canExport();

        public boolean canImport();

        /**
         * The byte limit and the dialog flag govern only how an oversized export is reported; a
         * converter may ignore them.
         */
        public Object exportCellData(CellDataWrapper cellData, int maxDataBytes, boolean dialogForError);

        public CellDataWrapper importCellData(Object exportedData);
    }

    /**
     * Passes the cell data wrapper itself through unchanged.
     */
    private static class RawCellDataConverter implements CellDataConverter {
        public boolean canExport() {
            return true;
        }

        public boolean canImport() {
            return true;
        }

        public Object exportCellData(CellDataWrapper cellData, int maxDataBytes, boolean dialogForError) {
            return cellData;
        }

        /**
         * Any object that is not a wrapper becomes an empty 0 by 0 wrapper rather than null, so a
         * paste of it fails later on size rather than here.
         */
        public CellDataWrapper importCellData(Object data) {
            if (data instanceof CellDataWrapper) {
                return (CellDataWrapper) data;
            } else {
                return new CellDataWrapper(0, 0);
            }
        }
    }

    /**
     * Converts the cell data to an HTML table string representation.
     * Importing from HTML is not supported.
     */
    private static class HtmlCellDataConverter implements CellDataConverter {
        public boolean canExport() {
            return true;
        }

        public boolean canImport() {
            return false;
        }

        /**
         * Cell values are appended through their string form, so a null cell becomes the text
         * "null" and no HTML escaping is applied.
         */
        public Object exportCellData(CellDataWrapper cellData, int maxDataBytes, boolean dialogForError) {
            StringBuilder html = new StringBuilder();
            html.append("<HTML><TABLE>");
            for (int i = 0; i < cellData.getRowCount(); i++) {
                html.append("<TR>");
                for (int j = 0; j < cellData.getColCount(); j++) {
                    html.append("<TD>");
                    html.append(cellData.getCellValue(i, j));
                    html.append("</TD>");
                    // The length is doubled as an estimate of bytes at two per char; with a
                    // 1000-byte limit, the export aborts once the builder passes 500 chars.
                    if (html.length() * 2 > maxDataBytes) {
                        String errStr = "Data too large to copy as HTML, max-bytes=" + maxDataBytes;
                        if (dialogForError) {
                            ExceptionDialog.showError((Frame) null, errStr);
                        } else {
                            System.err.println("Table-data-transfer-handler: " + errStr);
                        }
                        // On overflow an empty table is returned instead of a partial one, after
                        // the error has been reported.
                        return "<HTML><TABLE></TABLE></HTML>";
                    }
                }
                html.append("</TR>");
            }
            html.append("</TABLE></HTML>");
            return html.toString();
        }

        public CellDataWrapper importCellData(Object data) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Converts the cell data to/from a tabular plain-text string
     * representation.  This information format is delimited with
     * tabs and newlines:  tabs for columns, and newlines for rows.
     */
    private static class PlainTextCellDataConverter implements CellDataConverter {
        public boolean canExport() {
            return true;
        }

        public boolean canImport() {
            return true;
        }

        /**
         * Columns are separated by tabs and every row, including the last, ends with a newline;
         * null cells become empty text.
         */
        public Object exportCellData(CellDataWrapper cellData, int maxDataBytes, boolean dialogForError) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < cellData.getRowCount(); i++) {
                for (int j = 0; j < cellData.getColCount(); j++) {
                    if (j != 0) {
                        text.append("\t");
                    }
                    text.append(cellData.getCellValue(i, j) != null ? cellData.getCellValue(i, j) : "");
                    // As for HTML, the check counts two bytes per char, and the result is the
                    // empty string if the limit is passed.
                    if (text.length() * 2 > maxDataBytes) {
                        String errStr = "Data too large to copy as plain text, max-bytes=" + maxDataBytes;
                        if (dialogForError) {
                            ExceptionDialog.showError((Frame) null, errStr);
                        } else {
                            System.err.println("Table-data-transfer-handler: " + errStr);
                        }
                        return "";
                    }
                }
                text.append("\n");
            }
            return text.toString();
        }

        /**
         * Returns null for non-string data, unlike the raw converter, so the caller must be ready
         * for a null wrapper.
         */
        public CellDataWrapper importCellData(Object data) {
            if (!(data instanceof String)) {
                return null;
            }

            // Import.

            String importData = (String) data;
            // Delimiters are returned as tokens so that empty cells can be seen: "a\t\tb" gives
            // the cells "a", null and "b".
            StringTokenizer st = new StringTokenizer(importData, "\t\n", true);
            ArrayList rows = new ArrayList();
            ArrayList currRow = new ArrayList();
            String currCell = null;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.equals("\t")) {
                    // An empty field between two delimiters is kept as a null cell rather than
                    // dropped.
                    currRow.add(currCell);
                    currCell = null;
                } else if (token.equals("\n")) {
                    currRow.add(currCell);
                    currCell = null;
                    rows.add(currRow);
                    currRow = new ArrayList();
                } else {
                    currCell = token;
                }
            }
            // Last line might not have a newline.
            if (currCell != null) {
                currRow.add(currCell);
            }
            if (!currRow.isEmpty()) {
                rows.add(currRow);
            }

            // Convert to array.
            int numRows = rows.size();
            // The first row fixes the column count; longer later rows are cut short and shorter
            // ones leave their missing cells null.
            int numCols = (numRows > 0) ? ((ArrayList) rows.get(0)).size() : 0;
            CellDataWrapper cells = new CellDataWrapper(numRows, numCols);
            for (int i = 0; i < numRows; i++) {
                for (int j = 0; j < numCols; j++) {
                    ArrayList row = (ArrayList) rows.get(i);
                    if (j < row.size()) {
                        cells.setCellValue(i, j, row.get(j));
                    }
                }
            }
            return cells;
        }
    }

    /**
     * The order of this array is the order in which flavors are offered on export.
     */
    private static final DataFlavor[] _FLAVORS;
    private static final HashMap<DataFlavor, CellDataConverter> _MF2C;

    static {
        // Let's keep track of our data flavors and flavor converters in these two
        // structures.

        HashMap<DataFlavor, CellDataConverter> mf2c = new java.util.HashMap<DataFlavor, CellDataConverter>();
        ArrayList<DataFlavor> flavors = new ArrayList<DataFlavor>();
        final String clazzName = CellDataWrapper.class.getName();
        try {
            // The local-object flavor passes the wrapper within one JVM, and the serialized flavor
            // passes it across JVMs; both use the wrapper unchanged.
            String jvmList = "application/x-java-jvm-local-objectref;class=" + clazzName;
            DataFlavor flavor = new DataFlavor(jvmList);
            _add(flavors, mf2c, flavor, new RawCellDataConverter());

            String serializedList = "application/x-java-serialized-object;class=" + clazzName;
            flavor = new DataFlavor(serializedList);
            _add(flavors, mf2c, flavor, new RawCellDataConverter());

            String htmlList = "text/html;class=java.lang.String";
            flavor = new DataFlavor(htmlList);
            _add(flavors, mf2c,  flavor, new HtmlCellDataConverter());

            String textList = "text/plain;class=java.lang.String";
            flavor = new DataFlavor(textList);
            _add(flavors, mf2c,  flavor, new PlainTextCellDataConverter());

            // A serialized String is parsed the same way as plain text.
            String string = "application/x-java-serialized-object;class=java.lang.String";
            flavor = new DataFlavor(string);
            _add(flavors, mf2c, flavor, new PlainTextCellDataConverter());
        } catch (java.lang.Exception e) {
            // Flavors that could not be created are left unregistered.
        }

        // Nail this down to some constants.
        _FLAVORS = new DataFlavor[flavors.size()];
        flavors.toArray(_FLAVORS);
        _MF2C = mf2c;
    }

    private final int _maxNumCellsForExport;
    private final int _maxNumBytesForExport;

    // Used to decide if we should display a dialog box on error in the export logic.
    private final boolean _dialogForError;

    /**
     * Creates a new transfer handler with no limits on the exported cells
     * and bytes, reporting export errors on standard error.
     */
    public CellDataTransferHandler() {
        // With the maximum int for both limits the cell-count check never fires.
        this(Integer.MAX_VALUE, Integer.MAX_VALUE, false);
    }

    /**
     * Initializes this transfer handler with the given export limits and error-handling.
     */
    public CellDataTransferHandler(int maxNumCellsForExport, int maxNumBytesForExport, boolean dialogForError) {
        _maxNumCellsForExport = maxNumCellsForExport;
        _maxNumBytesForExport = maxNumBytesForExport;
        _dialogForError = dialogForError;
    }

    /**
     * Creates a new transferrable with a wrapper extracting the
     * currently selected cells of the table.
     * <p/>
     * Users can override this method to support their own data types
     * or to do any sort of "patch up" substitutions when exposing internal
     * data to external environments.
     */
    protected Transferable createTransferable(JComponent c) {
        // Returns null, meaning nothing to export, for anything that is not a table, or when no
        // rows or no columns are selected.
        if (c instanceof JTable) {
            JTable table = (JTable) c;
            if (table.getRowSelectionAllowed() || table.getColumnSelectionAllowed()) {
                // When row selection is off, every row counts as selected; columns are treated the
                // same way.
                int[] rowsSelected = (table.getRowSelectionAllowed()) ? table.getSelectedRows() : _all(0, table.getRowCount());
                int[] colsSelected = (table.getColumnSelectionAllowed()) ? table.getSelectedColumns() : _all(0, table.getColumnCount());
                if (rowsSelected != null && colsSelected != null && rowsSelected.length != 0 && colsSelected.length != 0) {
                    CellDataWrapper cellData;
                    // This product can overflow int for very large selections and so slip past the
                    // cell limit.
                    int size = rowsSelected.length * colsSelected.length;
                    if (size > _maxNumCellsForExport) {
                        // Export an empty data set instead.
                        String errMsg = "Too many cells to copy, max-cells=" + _maxNumCellsForExport;
                        if (_dialogForError) {
                            ExceptionDialog.showError(table, errMsg);
                        } else {
                            System.err.println("Table-data-transfer-handler: " + errMsg);
                        }
                        // An empty 0 by 0 block is still exported, so the copy itself goes ahead
                        // after the error is reported.
                        cellData = new CellDataWrapper(0, 0);
                    } else {
                        cellData = new CellDataWrapper(rowsSelected.length, colsSelected.length);
                        for (int i = 0; i < rowsSelected.length; i++) {
                            for (int j = 0; j < colsSelected.length; j++) {
                                Object cellValue = table.getValueAt(rowsSelected[i], colsSelected[j]);
                                cellData.setCellValue(i, j, cellValue);
                            }
                        }
                    }
                    return new CellDataTransferrable(cellData, _maxNumBytesForExport, _dialogForError);
                }
            }
        }
        return null;
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    /**
     * The clipboard's flavors are tried in the order the clipboard gives them; the first one with
     * an importing converter wins.
     */
    public boolean importData(TransferSupport ts) {
        if (!(ts.getComponent() instanceof JTable)) {
            return transferFailed(null, "Not a table");
        } else {
            JTable jt = (JTable) ts.getComponent();
            Transferable clipboard = ts.getTransferable();

            DataFlavor[] clipFlavors = clipboard.getTransferDataFlavors();
            for (DataFlavor flavor : clipFlavors) {
                CellDataConverter converter = _MF2C.get(flavor);
                if (converter != null && converter.canImport()) {
                    try {
                        Object untrusted = clipboard.getTransferData(flavor);
                        CellDataWrapper cellData = converter.importCellData(untrusted);
                        return _doImport(jt, cellData);
                    } catch (UnsupportedFlavorException ufe) {
                        // Continue and try a different flavour if a problem occurred.
                    } catch (IOException ioe) {
                        return transferFailed(jt, "I/O Error: " + ioe);
                    }
                }
            }
            return transferFailed(jt, "Unsupported format for paste");
        }
    }

    /**
     * Always returns false, so callers can return its result directly; a null table shows the
     * message without a parent.
     */
    protected static boolean transferFailed(JTable t, String errorMsg) {
        JOptionPane.showMessageDialog(t != null ? t.getRootPane() : null, "Unable to paste: " + errorMsg);
        return false;
    }

    private boolean _doImport(JTable jt, CellDataWrapper cellData) {
        if (!jt.getRowSelectionAllowed() && !jt.getColumnSelectionAllowed()) {
            return false;
        } else {
            jt.getModel();

            // The selection is resolved the same way as on export, with every row or column
            // counting when that axis cannot be selected.
            int[] rowsSelected = (jt.getRowSelectionAllowed()) ? jt.getSelectedRows() : _all(0, jt.getRowCount());
            int[] colsSelected = (jt.getColumnSelectionAllowed()) ? jt.getSelectedColumns() : _all(0, jt.getColumnCount());
            if (rowsSelected != null && colsSelected != null && rowsSelected.length != 0 && colsSelected.length != 0) {
                // See if the incoming data is to be expanded into a block or filled
                // into a destination block that is bigger.
                if (cellData.getColCount() > 1 || cellData.getRowCount() > 1) {
                    if (rowsSelected.length == 1 && colsSelected.length == 1) {
                        // Expand block to size of incoming data.
                        rowsSelected = _all(rowsSelected[0], cellData.getRowCount());
                        colsSelected = _all(colsSelected[0], cellData.getColCount());

                        // Make sure the range starting from that target cell fits
                        // within the range of the table.
                        if (rowsSelected[rowsSelected.length - 1] >= jt.getRowCount()) {
                            return transferFailed(jt, "Target range is outside the table");
                        } else if (colsSelected[colsSelected.length - 1] >= jt.getColumnCount()) {
                            return transferFailed(jt, "Target range is outside the table");
                        }
                    }
                }

                // Check for the one-row-at-a-time special case: a single row
                // pasted into a single column expands horizontally.
                if (cellData.getRowCount() == 1 && colsSelected.length == 1) {
                    colsSelected = _all(colsSelected[0], cellData.getColCount());
                    if (colsSelected[colsSelected.length - 1] >= jt.getColumnCount()) {
                        return transferFailed(jt, "Target range is outside the table");
                    }
                }

                // Every target cell must be editable.
                for (int i = 0; i < rowsSelected.length; i++) {
                    for (int j = 0; j < colsSelected.length; j++) {
                        if (!jt.isCellEditable(rowsSelected[i], colsSelected[j])) {
                            return transferFailed(jt, "Target cell(s) are not editable");
                        }
                    }
                }

                // If the size of the selected block matches the size of the transferred block
                // then do a cell-by-cell transfer.
                if (cellData.getRowCount() == rowsSelected.length && cellData.getColCount() == colsSelected.length) {
                    return _doImportMatchedSize(jt, cellData, rowsSelected, colsSelected);
                } else if (cellData.getRowCount() == 1 && cellData.getColCount() == 1) {
                    return _doImportSingleCellToMultiCell(jt, cellData, rowsSelected, colsSelected);
                } else if (cellData.getRowCount() == 1 && cellData.getColCount() == colsSelected.length) {
                    return _doImportSingleRowToMultiRow(jt, cellData, rowsSelected, colsSelected);
                } else {
                    return transferFailed(jt, "Source and target ranges have different sizes");
                }
            }
            return transferFailed(jt, "No cells selected for paste");
        }
    }

    /**
     * Does a cell-by-cell transfer.  It is assumed that the data has been validated
     * to be of the correct size.
     */
    private static boolean _doImportMatchedSize(JTable jt, CellDataWrapper cellData, int[] rowsSelected, int[] colsSelected) {
        TableModel model = jt.getModel();

        for (int i = 0; i < rowsSelected.length; i++) {
            for (int j = 0; j < colsSelected.length; j++) {
                if (!_canConvert(cellData.getCellValue(i, j), model.getColumnClass(jt.convertColumnIndexToModel(colsSelected[j])))) {
                    return transferFailed(jt, "Mismatched column data type");
                }
            }
        }
        for (int i = 0; i < rowsSelected.length; i++) {
            for (int j = 0; j < colsSelected.length; j++) {
                jt.setValueAt(_convert(cellData.getCellValue(i, j), model.getColumnClass(jt.convertColumnIndexToModel(colsSelected[j]))), rowsSelected[i], colsSelected[j]);
            }
        }
        _setSelection(jt, rowsSelected, colsSelected);
        return true;
    }

    /**
     * Disperses the pasted or dragged cell throughout the entire selection.
     * It is assumed that the data has been validated to be of the correct size.
     */
    private static boolean _doImportSingleCellToMultiCell(JTable jt, CellDataWrapper cellData, int[] rowsSelected, int[] colsSelected) {
        TableModel model = jt.getModel();

        // Only need to type-check once -- not row-wise.
        Object newVal = cellData.getCellValue(0, 0);
        for (int i = 0; i < colsSelected.length; i++) {
            if (!_canConvert(newVal, model.getColumnClass(jt.convertColumnIndexToModel(colsSelected[i])))) {
                return transferFailed(jt, "Mismatched column data type");
            }
        }
        // Fill in the entire selected block.
        for (int i = 0; i < rowsSelected.length; i++) {
            for (int j = 0; j < colsSelected.length; j++) {
                jt.setValueAt(_convert(newVal, model.getColumnClass(jt.convertColumnIndexToModel(colsSelected[j]))), rowsSelected[i], colsSelected[j]);
            }
        }
        _setSelection(jt, rowsSelected, colsSelected);
        return true;
    }

    /**
     * Disperses the pasted or dragged row into an equal row throughout the
     * entire selection.
     * It is assumed that the data has been validated to be of the correct size.
     */
    private static boolean _doImportSingleRowToMultiRow(JTable jt, CellDataWrapper cellData, int[] rowsSelected, int[] colsSelected) {
        TableModel model = jt.getModel();

        // Only type check once -- not row-wise.
        for (int i = 0; i < colsSelected.length; i++) {
            if (!_canConvert(cellData.getCellValue(0, i), model.getColumnClass(jt.convertColumnIndexToModel(colsSelected[i])))) {
                return transferFailed(jt, "Mismatched column data type");
            }
        }
        // Rows are all the same.
        for (int i = 0; i < rowsSelected.length; i++) {
            for (int j = 0; j < colsSelected.length; j++) {
                jt.setValueAt(_convert(cellData.getCellValue(0, j), model.getColumnClass(jt.convertColumnIndexToModel(colsSelected[j]))), rowsSelected[i], colsSelected[j]);
            }
        }
        _setSelection(jt, rowsSelected, colsSelected);
        return true;
    }

    /**
     * Returns size consecutive ints from offset; a size of 0 gives an empty array.
     */
    private static int[] _all(int offset, int size) {
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = offset + i;
        }
        return result;
    }

    /**
     * The arrays must be non-empty; the selection spans from the first to the last entry, which
     * the callers build in ascending order.
     */
    private static void _setSelection(JTable jt, int[] rowsSelected, int[] colsSelected) {
        // Compute the bounds of the thing we just pasted into as a blanket
        // selection.  If they use separate row and cell (i.e. non-rectilinear)
        // selection, then this is not quite what they had but it at least
        // reflects them.
        jt.setRowSelectionInterval(rowsSelected[0], rowsSelected[rowsSelected.length - 1]);
        jt.setColumnSelectionInterval(colsSelected[0], colsSelected[colsSelected.length - 1]);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // The classes and methods below here support the transferrable logic.
    // They handle the conversion between the internally-held tabular data
    // of the wrapper object and the external formats.
    //
    ///////////////////////////////////////////////////////////////////////////

    private static void _add(ArrayList<DataFlavor> l, HashMap<DataFlavor, CellDataConverter> m, DataFlavor flavor, CellDataConverter conv) {
        m.put(flavor, conv);
        l.add(flavor);
    }

    /**
     * Conversion is done and its result thrown away, so parsing runs twice for each value that
     * passes.
     */
    private static boolean _canConvert(Object value, Class type) {
        try {
            _convert(value, type);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Converts the value to the given column type, parsing its string form
     * for numeric and enum columns.
     */
    private static Object _convert(Object value, Class type) {
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        String str = value.toString();
        // Primitive and boxed classes are both matched, because a model may report either one for
        // a column.
        if (type != Integer.class && type != int.class) {
            if (type != Float.class && type != float.class) {
                if (type != Double.class && type != double.class) {
                    if (type.isEnum()) {
                        try {
                            // An enum constant whose name is not matched converts to null instead
                            // of throwing, so it passes the type check and clears the cell.
                            return type.getMethod("valueOf", String.class).invoke(null, str);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    // Any other column type receives the string form of the value.
                    return str;
                }
                return new Double(str);
            }
            return new Float(str);
        }
        return new Integer(str);
    }

    public static class CellDataTransferrable implements Transferable {
        private final int _maxBytes;
        private final boolean _dialogForError;
        private final CellDataWrapper _cellData;

        /**
         * Creates a new transferrable wrapping the given cell data.
         * The transferrable can marshal the cell data out as the raw
         * wrapper, as HTML, and as plain text.
         */
        private CellDataTransferrable(CellDataWrapper cellData, int maxDataBytes, boolean dialogForError) {
            _cellData = cellData;
            _maxBytes = maxDataBytes;
            _dialogForError = dialogForError;
        }

        /**
         * This returns the shared array itself, so a caller that changes it changes every
         * transferable.
         */
        public DataFlavor[] getTransferDataFlavors() {
            // The ones we were actually able to initialize with.
            return _FLAVORS;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            for (DataFlavor _FLAVOR : _FLAVORS) {
                if (flavor.equals(_FLAVOR)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The conversion runs on every request, so limit errors are reported again on each read.
         */
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            CellDataConverter conv = _MF2C.get(flavor);
            if (conv != null && conv.canExport()) {
                // Export in the format they requested.
                return conv.exportCellData(_cellData, _maxBytes, _dialogForError);
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        }
    }
}
