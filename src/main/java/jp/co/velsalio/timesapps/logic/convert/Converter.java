/*
 * Two-way conversion contract: writes an object of a given reflective type as text, and reads text
 * back into an object of that type.
 */
package jp.co.velsalio.timesapps.logic.convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Type;

public interface Converter {
    public void objectToString(PrintWriter writer, Type type, Object object);

    public Object stringToObject(BufferedReader reader, Type type)
            throws IOException;
}
