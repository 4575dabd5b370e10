/*
 * Builds a text table cell by cell and renders it with decoration strings set by the caller, so
 * the same data can come out as HTML, preformatted text or another format. Data goes in through
 * nextRow, nextCol and addData, which nest values inside columns inside rows and create any
 * missing level on demand; column headers and row headers are kept in separate lists. render
 * writes the title, the table opening and the caption, then the header row, then each data row
 * with its row header, then the footer, and it wraps each piece in the matching pre, sep and post
 * fields. textTable and asciiChart build two sample tables, and main prints the first one.
 */
package com.lorvitec.procunit.webject.render;

import java.util.Enumeration;
import java.util.Vector;

public class Table
{

    /**
     * List of rows; each row is a Vector of columns and each column is a Vector of String values,
     * so one cell can hold several values.
     */
    private Vector tableRows;
    /**
     * The row that nextCol appends to; null until the first nextRow or nextCol call.
     */
    private Vector currentRow;
    /**
     * The column that addData appends to; nextRow sets it back to null, so the next value opens a
     * new column.
     */
    private Vector currentCol;
    private Vector colHeaders;
    private Vector rowHeaders;
    /**
     * Length of the first row header added; render uses it to pad the empty corner cell above the
     * row headers.
     */
    private int firstRowHdrSize;
    public String border;
    public String title;
    public String caption;
    public String footer;
    /**
     * Text written in place of a null value; if nullVal is itself null, nothing is written.
     */
    public String nullVal;
    public String preTitleText;
    public String postTitleText;
    public String preTableText;
    public String postTableText;
    public String preCaptionText;
    public String postCaptionText;
    public String preHdrText;
    /**
     * Separator between column headers; while it is null, render uses sepColText instead.
     */
    public String sepHdrText;
    public String postHdrText;
    public String preFtrText;
    public String postFtrText;
    public String preRowText;
    public String sepRowText;
    public String postRowText;
    public String preColText;
    public String sepColText;
    public String postColText;
    public String preValText;
    public String sepValText;
    public String postValText;


    public Table()
    {
        tableRows = null;
        currentRow = null;
        currentCol = null;
        colHeaders = null;
        rowHeaders = null;
        firstRowHdrSize = 0;
        border = null;
        title = null;
        caption = null;
        footer = "";
        nullVal = "";
        preTitleText = "";
        postTitleText = "";
        preTableText = "";
        postTableText = "";
        preCaptionText = "";
        postCaptionText = "";
        preHdrText = "";
        sepHdrText = null;
        postHdrText = "";
        preFtrText = "";
        postFtrText = "";
        preRowText = "";
        sepRowText = "";
        postRowText = "";
        preColText = "";
        sepColText = "";
        postColText = "";
        preValText = "";
        sepValText = "";
        postValText = "";
        // Only the three lists are created here; currentRow and currentCol stay null until nextRow
        // or nextCol creates them.
        tableRows = new Vector();
        colHeaders = new Vector();
        rowHeaders = new Vector();
    }

    public String render()
    {
        StringBuffer tableText = new StringBuffer();
        StringBuffer buff = null;
        if (title != null && title.length() > 0)
            tableText.append((new StringBuilder(String.valueOf(preTitleText))).append(title).append(postTitleText).toString());
        if (preTableText != null)
            tableText.append(preTableText);
        if (caption != null && caption.length() > 0)
            tableText.append((new StringBuilder(String.valueOf(preCaptionText))).append(caption).append(postCaptionText).toString());
        Enumeration colHeaderElements = getColHeaders();
        // Whether there are headers is checked once here; rowHeaderElements is then used up one
        // header per data row in the loop below.
        boolean hasColHeaderElements = colHeaderElements.hasMoreElements();
        Enumeration rowHeaderElements = getRowHeaders();
        boolean hasRowHeaderElements = rowHeaderElements.hasMoreElements();
        if (hasColHeaderElements)
        {
            tableText.append(preRowText);
            // When there are row headers, an empty corner cell padded to firstRowHdrSize spaces
            // comes first, e.g. a first row header "   1" of length 4 gives a corner of four
            // spaces.
            if (hasRowHeaderElements)
                tableText.append((new StringBuilder(String.valueOf(preHdrText))).append(lpad("", firstRowHdrSize)).append(postHdrText).toString());
            while (colHeaderElements.hasMoreElements())
            {
                String header = (String)colHeaderElements.nextElement();
                tableText.append((new StringBuilder(String.valueOf(preHdrText))).append(header).append(postHdrText).toString());
                // Separators go only between headers, never after the last one.
                if (colHeaderElements.hasMoreElements())
                    tableText.append(sepHdrText != null ? sepHdrText : sepColText);
            }

            tableText.append(postRowText);
            // The header row is always followed by sepRowText, while data rows get it only between
            // one another (the i > 0 check below).
            tableText.append(sepRowText);
        }
        for (int i = 0; i < tableRows.size(); i++)
        {
            Vector row = (Vector)tableRows.elementAt(i);
            if (i > 0)
                tableText.append(sepRowText);
            tableText.append(preRowText);
            // Row headers are matched to rows in order; if there are fewer headers than rows, the
            // later rows get none.
            if (hasRowHeaderElements && rowHeaderElements.hasMoreElements())
            {
                String rowHeader = (String)rowHeaderElements.nextElement();
                tableText.append((new StringBuilder(String.valueOf(preHdrText))).append(rowHeader).append(postHdrText).toString());
            }
            for (int colCount = 0; colCount < row.size(); colCount++)
            {
                if (colCount > 0)
                    tableText.append(sepColText);
                tableText.append(preColText);
                Vector col = (Vector)row.elementAt(colCount);
                for (int ii = 0; ii < col.size(); ii++)
                {
                    buff = new StringBuffer();
                    if (ii > 0)
                        buff.append(sepValText);
                    buff.append(preValText);
                    String colVal = (String)col.elementAt(ii);
                    // A null value becomes nullVal, or nothing if nullVal is null as well.
                    buff.append(colVal != null ? colVal : nullVal != null ? nullVal : "");
                    buff.append(postValText);
                    // With a non-blank border, a value whose whole output is empty is written as a
                    // non-breaking space so the cell still shows, e.g. a null value when nullVal
                    // and all the value texts are "".
                    if (border != null && !border.equals("") && buff.length() == 0)
                        tableText.append("&nbsp;");
                    else
                        tableText.append(buff.toString());
                }

                tableText.append(postColText);
            }

            tableText.append(postRowText);
        }

        if (postTableText != null)
            tableText.append(postTableText);
        // The footer block, with its pre and post text, is written only when footer is not "";
        // footer must not be null here, since equals is called on it.
        if (!footer.equals(""))
        {
            tableText.append(preFtrText);
            tableText.append(footer);
            tableText.append(postFtrText);
        }
        return tableText.toString();
    }

    /**
     * Starts a new row and clears the current column, so the next addData or nextCol opens the
     * first column of this row.
     */
    public void nextRow()
    {
        currentRow = new Vector();
        tableRows.addElement(currentRow);
        currentCol = null;
    }

    /**
     * Opens a new column in the current row, creating a row first if none has been started.
     */
    public void nextCol()
    {
        if (currentRow == null)
            nextRow();
        currentCol = new Vector();
        currentRow.addElement(currentCol);
    }

    /**
     * Appends to the current column, creating a column (and a row) if needed; repeated calls
     * without nextCol stack values in one cell, which render joins with sepValText.
     */
    public void addData(String text)
    {
        if (currentCol == null)
            nextCol();
        currentCol.addElement(text);
    }

    public void addColHeader(String text)
    {
        colHeaders.addElement(text);
    }

    public Enumeration getColHeaders()
    {
        return colHeaders.elements();
    }

    public void addRowHeader(String text)
    {
        // Only the first header's length is recorded; render uses it to size the corner cell.
        if (rowHeaders.size() == 0)
            firstRowHdrSize = text.length();
        rowHeaders.addElement(text);
    }

    public Enumeration getRowHeaders()
    {
        return rowHeaders.elements();
    }

    public static String lpad(String text, int len)
    {
        return lpad(text, len, ' ');
    }

    /**
     * Right-aligns text in a field of len chars: the buffer starts as len NUL chars, the text is
     * appended, the last len chars are kept, and the leftover NULs become padChar. E.g. lpad("7",
     * 4) gives "   7"; a longer text is cut from the left, so lpad("12345", 3) gives "345"; a null
     * text gives len pad chars.
     */
    public static String lpad(String text, int len, char padChar)
    {
        StringBuffer str = new StringBuffer();
        str.setLength(len);
        if (text != null)
            str.append(text);
        String s1 = str.toString().substring(str.length() - len);
        return s1.replace('\0', padChar);
    }

    public static String rpad(String text, int len)
    {
        return rpad(text, len, ' ');
    }

    /**
     * Left-aligns text: the buffer is set to len chars, which cuts a longer text at the right or
     * fills with NULs that become padChar, e.g. rpad("ab", 4, '.') gives "ab..". Unlike lpad, the
     * text must not be null.
     */
    public static String rpad(String text, int len, char padChar)
    {
        StringBuffer str = new StringBuffer(text);
        str.setLength(len);
        String val = str.toString();
        return val.replace('\0', padChar);
    }

    /**
     * Builds a 15 by 15 multiplication table as preformatted text. Column headers are added only
     * while i is 1 and row headers only while j is 1, so each header is added once, and every
     * number is left-padded to width 4.
     */
    public static Table textTable()
    {
        Table table = new Table();
        table.title = "Multiplication Table";
        table.footer = "cool.";
        table.preTitleText = "<center>";
        table.postTitleText = "</center>\n";
        table.preTableText = "<pre>\n";
        table.sepRowText = "--------------------------------------------------------------------------------\n";
        table.preRowText = "|";
        table.sepColText = "|";
        table.postRowText = "|\n";
        table.postTableText = "</pre>\n";
        for (int i = 1; i <= 15; i++)
        {
            table.nextRow();
            for (int j = 1; j <= 15; j++)
            {
                table.nextCol();
                if (i == 1)
                    table.addColHeader(lpad(String.valueOf(j), 4));
                if (j == 1)
                    table.addRowHeader(lpad(String.valueOf(i), 4));
                table.addData(lpad(String.valueOf(i * j), 4));
            }

        }

        return table;
    }

    /**
     * Builds an HTML chart of char codes 0 to 127, eight per row: a new row, with its starting
     * code as the row header, begins each time i is a multiple of 8, which gives 16 rows. Each
     * code is turned into a one-char string through the platform default charset.
     */
    public static Table asciiChart()
    {
        Table table = new Table();
        byte buff[] = new byte[1];
        String str = "";
        table.caption = "ASCII Chart";
        table.preTableText = "<table border=1 cellspacing=2 cellpadding=5>\n";
        table.preCaptionText = "  <caption>";
        table.postCaptionText = "</caption>\n";
        table.preRowText = "  <tr>";
        table.preHdrText = "<th>";
        table.postHdrText = "</th>";
        table.preColText = "<td>";
        table.postColText = "</td>";
        table.postRowText = "</tr>\n";
        table.postTableText = "</table>\n";
        for (int i = 0; i < 128; i++)
        {
            if (i % 8 == 0)
            {
                table.nextRow();
                table.addRowHeader(String.valueOf(i));
            }
            buff[0] = (byte)i;
            str = new String(buff);
            table.nextCol();
            table.addData(str);
        }

        return table;
    }

    public static void main(String args[])
    {
        Table table = textTable();
        System.out.println(table.render());
    }
}
