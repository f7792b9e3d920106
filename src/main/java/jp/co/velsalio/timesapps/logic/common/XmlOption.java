/*
 * Holds XML output settings as a mutable bean. Its defaults are Shift_JIS encoding, indenting on,
 * an indent of 2 and LF line endings, and each value is read through a getter.
 */
package jp.co.velsalio.timesapps.logic.common;

public class XmlOption {

    public static final String ENCODE_SHIFT_JIS = "Shift_JIS";
    public static final String ENCODE_UTF8 = "UTF-8";
    
    public static final String INDENT_YES = "yes";
    public static final String INDENT_NO = "no";
    
    public static final String LINE_SEPARATOR_CRLF = "\r\n";
    public static final String LINE_SEPARATOR_LF = "\n";
    
    private static final int DEFAULT_INDENT_SIZE = 2;
    
    /**
     * Fields have package access, so classes in this package can change them without going through
     * the setters.
     */
    String encoding = ENCODE_SHIFT_JIS;
    
    String indent = INDENT_YES;
    
    int indentAmount = DEFAULT_INDENT_SIZE;
    
    String lineSeparator = LINE_SEPARATOR_LF;

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public int getIndentAmount() {
        return indentAmount;
    }

    /**
     * No range check: zero or negative amounts are stored as given.
     */
    public void setIndentAmount(int indentAmount) {
        this.indentAmount = indentAmount;
    }

    public String getLineSeparator() {
        return lineSeparator;
    }

    /**
     * Protected, so outside this package only subclasses can switch to CRLF; other callers keep
     * LF.
     */
    protected void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }
    
}
