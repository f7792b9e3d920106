/*
 * Opens an HTTP connection to a URL with ten-second connect and read timeouts and hands back the
 * response body stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of a URL.
 */
public final class HttpUtil
{
  private HttpUtil() {
  }

  /**
   * Opens the URL and returns the body of its reply; the caller closes it.
   */
  public static InputStream openStream(String url) throws IOException
  {
    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    // getInputStream sends the request. On an HTTP error status, HttpURLConnection throws an
    // IOException instead of returning a body.
    return connection.getInputStream();
  }
}
