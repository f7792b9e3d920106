/*
 * Reads and writes delimited text whose columns are split by separator (tab by default) and whose
 * rows end with lineSeparator (CRLF by default). Writers print each cell with null as empty and
 * join cells with the separator. Only the multi-row forms end rows; single values and single rows
 * get no line ending. Readers take lines from a BufferedReader and split them with String.split.
 * Cells are written as they are, without quoting, so a cell must hold neither the separator nor a
 * line break if it is to read back as one cell.
 */
package jp.co.velsalio.timesapps.logic.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class CsvProcessor {

    /**
     * Used only by the multi-row writers; reading relies on readLine, which accepts \n, \r or \r\n
     * alike.
     */
    private String lineSeparator = "\r\n";

    /** csvの列区切りに使用する値のデフォルトはtab */
    private String separator = "\t";

    /**
     * 引数で指定されるWriterに値を出力する。nullは空文字として出力する。
     * @param writer 出力先
     * @param value 出力値
     */
    public void writeAsCsv(PrintWriter writer, String value) {
        if (value == null) {
            value = "";
        }
        writer.write(defaultString(value));
    }

    /**
     * 引数で指定されるWriterにcsvを出力する。
     * 列区切りにはseparatorで指定された値が使用される
     * @param writer 出力先
     * @param value 出力対象
     */
    public void writeAsCsv(PrintWriter writer, String[] value) {
        // A null or empty array writes nothing; otherwise cells are joined by the separator, e.g.
        // {"a", null, "b"} gives a, tab, tab, b.
        int el = value == null ? 0 : value.length;
        if (el == 0){
            writer.write("");
        }
        else if (el == 1){
            writeAsCsv(writer, value[0]);
        }
        else{
            writeAsCsv(writer, value[0]);
            for (int i = 1; i < el; i++){
                writer.write(this.separator);
                writeAsCsv(writer, value[i]);
            }

        }
    }

    /**
     * Same joining as the String[] form, but over a List; null or empty writes nothing.
     */
    public void writeListAsCsv(PrintWriter writer, List<String> value) {
        int el = value == null ? 0 : value.size();
        if (el == 0){
            writer.write("");
        }
        else if (el == 1){
            writeAsCsv(writer, value.get(0));
        }
        else{
            writeAsCsv(writer, value.get(0));
            for (int i = 1; i < el; i++){
                writer.write(this.separator);
                writeAsCsv(writer, value.get(i));
            }

        }
    }

    /**
     * 引数で指定されるcsvを指定されるwriterに出力する
     * 各行の後にlineSeparatorを出力する
     * @param writer 出力先
     * @param value 出力対象
     */
    public void writeAsCsv(PrintWriter writer, String[][] value) {
        // Every row, even an empty or null one, is followed by lineSeparator, so {{"a","b"},{}}
        // writes a, tab, b, CRLF, CRLF; a null outer array fails in the loop.
        for (String[] val : value) {
            writeAsCsv(writer, val);
            writer.write(this.lineSeparator);
        }
    }

    /**
     * Same row layout as the String[][] writer, for a List of rows.
     */
    public void writeListArrayAsCsv(PrintWriter writer, List<String[]> value) {
        for (String[] s : value) {
            writeAsCsv(writer, s);
            writer.write(this.lineSeparator);
        }
    }

    /**
     * Same row layout again, each inner list joined by writeListAsCsv.
     */
    public void writeListListAsCsv(PrintWriter writer, List<List<String>> value) {
        for (List<String> l : value) {
            writeListAsCsv(writer, l);
            writer.write(this.lineSeparator);
        }
    }

    /**
     * readerから1行分を読み込む
     * @param reader csvを読み込むBufferedReader
     * @return 読み込んだ行。終端ではnull
     * @throws IOException 読み込みに失敗した場合
     */
    public String fromCsvColumn(BufferedReader reader) throws IOException {
        // Returns the whole line unsplit, or null at end of input.
        return reader.readLine();
    }

    /**
     * readerから1行を読み込み、separatorで分割する
     * @param reader csvを読み込むBufferedReader
     * @return separatorで分割された文字列配列
     * @throws IOException 読み込みに失敗した場合
     */
    public String[] fromCsvLine(BufferedReader reader) throws IOException {
        String line = reader.readLine();
        return fromCsvLine(line);
    }

    private String[] fromCsvLine(String line) {
        // End of input gives a zero-length array, whereas an empty line gives one empty cell, so
        // callers can tell the two apart by length.
        if (line == null) {
            return new String[0];
        }
        // split reads the separator as a regular expression, and limit -1 keeps trailing empty
        // cells, so "a" + tab + tab gives {"a", "", ""}.
        return line.split(this.separator, -1);
    }

    public List<String> fromCsvLineToList(BufferedReader reader) throws IOException {
        String line = reader.readLine();
        return fromCsvLineToList(line);
    }

    /**
     * Copies the split cells into a new mutable list; end of input gives an empty list.
     */
    private List<String> fromCsvLineToList(String line){
        String[] value = fromCsvLine(line);
        List<String> ret = new ArrayList<String>(value.length);
        for (String val : value){
            ret.add(val);
        }
        return ret;
    }

    /**
     * Reads to end of input, one row per line; an empty line becomes a row with one empty cell,
     * and empty input gives a zero-length array.
     */
    public String[][] fromCsv(BufferedReader reader) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            lines.add(fromCsvLine(line));
        }
        // The sized array is filled in place, so the result length equals the number of lines
        // read.
        return lines.toArray(new String[lines.size()][]);
    }

    /**
     * Same loop as fromCsv, but each row is a List<String> and the result is a mutable list.
     */
    public List<List<String>> fromCsvToListList(BufferedReader reader) throws IOException {
        List<List<String>> ret = new ArrayList<List<String>>();
        while (true){
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            ret.add(fromCsvLineToList(line));
        }
        return ret;
    }

    /**
     * Same loop as fromCsv, returning the rows as a list instead of an array.
     */
    public List<String[]> fromCsvToListArray(BufferedReader reader) throws IOException {
        List<String[]> ret = new ArrayList<String[]>();
        while (true){
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            ret.add(fromCsvLine(line));
        }
        return ret;
    }

    private final static String defaultString(String string) {
        return string == null ? "" : string;
    }

    /**
     * @return lineSeparator
     */
    public String getLineSeparator() {
        return lineSeparator;
    }

    /**
     * @param lineSeparator セットする lineSeparator
     */
    public void setLineSeparator(String lineSeparator) {
        // Affects writing only; readers split rows by readLine whatever this value is.
        this.lineSeparator = lineSeparator;
    }

    /**
     * @return separator
     */
    public String getSeparator() {
        return separator;
    }

    /**
     * @param separator セットする separator
     */
    public void setSeparator(String separator) {
        // Readers pass this value to String.split, so characters with regex meaning, such as | or
        // ., split differently from how they are written.
        this.separator = separator;
    }

}
