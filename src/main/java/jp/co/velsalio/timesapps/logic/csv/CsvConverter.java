/*
 * Maps a reflective Java type onto the matching CsvProcessor reader or writer, so delimited text
 * can stand for a String, String[], String[][], or a List of String, String[] or List<String>.
 * Both directions use the same dispatch. getRawClass reduces the type to a class, and the three
 * String forms are matched first. Any other type is taken as a parameterized collection, and its
 * first type argument picks the method. A void type writes nothing and reads as null, and one
 * CsvProcessor instance serves both directions.
 */
package jp.co.velsalio.timesapps.logic.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;

import jp.co.velsalio.timesapps.logic.convert.Converter;

public class CsvConverter implements Converter {

    private CsvProcessor csvProcessor;


    public CsvConverter() {
        csvProcessor = new CsvProcessor();
    }

    @Override
    public void objectToString(PrintWriter writer, Type type, Object returnObject) {

        // void means there is no value at all, so nothing is written, not even an empty cell.
        if (type.equals(void.class)) {
            return;
        }
        Class<?> rawType = getRawClass(type);
        if (rawType.equals(String.class)) {
            csvProcessor.writeAsCsv(writer, (String) returnObject);
        }else if (rawType.equals(String[].class)){
            csvProcessor.writeAsCsv(writer, (String[]) returnObject);
        }
        else if (rawType.equals(String[][].class)){
            csvProcessor.writeAsCsv(writer, (String[][]) returnObject);
        }
        else {

            // Only parameterized types may reach this point; a plain class other than the three
            // String forms would fail this cast.
            ParameterizedType parameterizedType = (ParameterizedType) type;
            // The first type argument decides the row shape, e.g. List<String[]> gives String[]
            // and selects writeListArrayAsCsv.
            Type elementType = parameterizedType.getActualTypeArguments()[0];
            Class<?> rawElementType = getRawClass(elementType);

            if(rawElementType.equals(String.class)){
                csvProcessor.writeListAsCsv(writer, (List<String>) returnObject);
            }
            else if(rawElementType.equals(String[].class)){
                csvProcessor.writeListArrayAsCsv(writer, (List<String[]>) returnObject);
            }
            else{
                // Any other element type, List<String> included, is written as a list of rows.
                csvProcessor.writeListListAsCsv(writer, (List<List<String>>) returnObject);
            }
        }
    }


    @Override
    public Object stringToObject(BufferedReader reader, Type type) throws IOException {
        Object out = null;
        // Returns null without reading from the reader, so the stream position is unchanged.
        if (type.equals(void.class)) {
            return out;
        }
        Class<?> rawType = getRawClass(type);
        if (rawType.equals(String.class)) {
            out = csvProcessor.fromCsvColumn(reader);
        }else if (rawType.equals(String[].class)){
            out = csvProcessor.fromCsvLine(reader);
        }
        else if (rawType.equals(String[][].class)){
            out = csvProcessor.fromCsv(reader);
        }
        else {
            // Same dispatch as objectToString, so a type written by one method is read back by the
            // matching reader.
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type elementType = parameterizedType.getActualTypeArguments()[0];
            Class<?> rawElementType = getRawClass(elementType);

            if(rawElementType.equals(String.class)){
                out = csvProcessor.fromCsvLineToList(reader);
            }
            else if(rawElementType.equals(String[].class)){
                out = csvProcessor.fromCsvToListArray(reader);
            }
            else{
                out = csvProcessor.fromCsvToListList(reader);
            }
        }
        return out;

    }

    /**
     * Strips generics down to a Class: List<String> becomes List, and a wildcard such as ? extends
     * String becomes String through its first upper bound. A generic array such as List<String>[]
     * becomes List[], by making an empty array of the component's raw class and taking its class.
     * Type variables and other Type kinds give null.
     */
    private static Class<?> getRawClass(Type type) {
        Type t = type;
        while (!(t instanceof Class<?>)) {
            if (t instanceof ParameterizedType) {
                t = ((ParameterizedType) t).getRawType();
            } else if (t instanceof WildcardType) {
                // Every wildcard has at least one upper bound, which is Object when none is
                // written, so index 0 exists.
                t = ((WildcardType) t).getUpperBounds()[0];
            } else if (t instanceof GenericArrayType) {
                return Array
                        .newInstance(
                                getRawClass(((GenericArrayType) t)
                                        .getGenericComponentType()), 0)
                        .getClass();
            } else {
                return null;
            }
        }
        return (Class<?>) t;
    }

    /**
     * Gives callers the shared processor so they can change its separators; a change affects both
     * reading and writing.
     */
    public CsvProcessor getCsvProcessor(){
        return csvProcessor;
    }

}
