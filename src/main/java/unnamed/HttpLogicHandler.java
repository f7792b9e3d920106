/*
 * Turns each call on a logic interface proxy into one HTTP POST to the configured server and
 * converts the reply into the method's return value. The form body is "command=<interface name
 * minus Logic>.<method>", followed by one "&key=value" pair per argument. Keys come from each
 * parameter's Key annotation, and values are written by the CsvConverter and then URL-encoded. The
 * first reply line is a status, and only "0" lets the remaining lines be parsed into the method's
 * generic return type.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import jp.co.velsalio.timesapps.logic.Key;
import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.convert.Converter;
import jp.co.velsalio.timesapps.logic.csv.CsvConverter;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.exception.IORuntimeException;

final class HttpLogicHandler
  implements InvocationHandler
{
  /**
   * Read once when the class loads, so the application instance must already exist by then.
   */
  private static final String baseUrl = TimesAppsApplication.getInstance().getResources().getString(R.string.logic_server_url);

  private Converter converter = new CsvConverter();

  @Override
  public final Object invoke(Object obj, Method method, Object[] args)
    throws MalformedURLException
  {
    Object[] param;
    // A no-argument method arrives with null args; an empty array lets writeParams loop zero
    // times.
    if (args == null)
      param = new Object[0];
    else {
      param = args;
    }
    URL url = new URL(baseUrl);

    HttpURLConnection http = null;
    InputStreamReader is = null;
    BufferedReader br = null;
    Object retObj;
    try {
      http = (HttpURLConnection)url.openConnection();
      http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      // Connect and read each time out after ten seconds.
      http.setConnectTimeout(10000);
      http.setReadTimeout(10000);
      http.setRequestMethod("POST");
      http.setDoOutput(true);

      PrintWriter sbPrint = new PrintWriter(http.getOutputStream());
      String className = method.getDeclaringClass().getSimpleName();
      // Strip the trailing "Logic" from the interface name
      String logic = className.substring(0, className.length() - 5);
      // For NewsLogic.getNews the body starts with "command=News.getNews"; the logic and action
      // names are written without encoding.
      String action = method.getName();
      sbPrint.write("command");
      sbPrint.write("=");
      sbPrint.write(logic);
      sbPrint.write(".");
      sbPrint.write(action);
      writeParams(sbPrint, method, param);
      sbPrint.flush();
      sbPrint.close();

      is = new InputStreamReader(http.getInputStream(), "UTF-8");
      br = new BufferedReader(is);
      // No line means an empty reply, and a line starting with "E" is passed whole into
      // LogicException. Anything other than exactly "0" is an unexpected status.
      String head = br.readLine();
      if (head == null) {
        throw new IllegalStateException("no response.");
      }
      if (head.startsWith("E")) {
        throw new LogicException(head);
      }
      if (!head.equals("0")) {
        throw new IllegalStateException(head);
      }

      Type type = method.getGenericReturnType();

      // The reader is already past the status line, so the converter sees only the payload.
      retObj = this.converter.stringToObject(br, type);
    } catch (IOException e) {
      // Stream failures are rethrown unchecked, since this method declares only
      // MalformedURLException.
      throw new IORuntimeException(e);
    }
    finally {
      closeQuietly(br);
      closeQuietly(is);
      if (http != null) {
        http.disconnect();
      }
    }
    return retObj;
  }

  private void writeParams(PrintWriter sbPrint, Method m, Object[] param) {
    StringWriter sbTmpWrite = new StringWriter();
    PrintWriter sbTmpPrint = new PrintWriter(sbTmpWrite);

    Type[] ptypes = m.getGenericParameterTypes();
    for (int i = 0; i < param.length; i++) {
      Object p = param[i];
      // Each parameter's first annotation must be a Key; otherwise the array index or the cast
      // fails.
      String key = ((Key)m.getParameterAnnotations()[i][0]).value();
      sbPrint.write("&");
      sbPrint.write(key);
      sbPrint.write("=");
      this.converter.objectToString(sbTmpPrint, ptypes[i], p);
      sbPrint.write(encode(sbTmpWrite.toString()));
      // Clears the shared buffer so the next value is not appended to this one's text.
      sbTmpWrite.getBuffer().setLength(0);
    }
  }

  private static String encode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IORuntimeException(e);
    }
  }

  private static void closeQuietly(Closeable c)
  {
    if (c != null)
      try {
        c.close();
      }
      catch (IOException localIOException)
      {
      }
  }
}
