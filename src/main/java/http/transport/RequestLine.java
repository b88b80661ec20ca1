package http.transport;

import java.net.Proxy;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Request target, status line, and protocol version. */
public final class RequestLine {
  /**
   * Returns the request line, like "GET / HTTP/1.1".
   * 封装请求行,例如:GET / HTTP/1.1
   */
  public static String get(Request request, Proxy.Type proxyType) {
    // E.g. GET with path /a and query b=1 gives "GET /a?b=1 HTTP/1.1".
    StringBuilder result = new StringBuilder();
    //请求方式,例如:GET
    result.append(request.method());
    result.append(' ');
    //当不是https,并且代理类型为HTTP时,请求链接为完整的URL
    if (includeAbsoluteUri(request, proxyType)) {
      result.append(request.url());
    } else {
      //否则为URL中的路径部分,如果有查询部分则以?拼接在后面
      result.append(requestPath(request.url()));
    }
    // The version is fixed text, never taken from the request.
    result.append(" HTTP/1.1");
    return result.toString();
  }

  /**
   * Returns true if the request line should contain the full URL with host and port (like "GET
   * http://android.com/foo HTTP/1.1") or only the path (like "GET /foo HTTP/1.1").
   * 当不是https,并且代理类型为HTTP时,返回true
   */
  private static boolean includeAbsoluteUri(Request request, Proxy.Type proxyType) {
    // True only for an HTTP proxy with request.isHttps() false; direct and SOCKS connections always get
    // the path form.
    return !request.isHttps() && proxyType == Proxy.Type.HTTP;
  }

  /**
   * Returns the path to request, like the '{@code /}' in {@code GET / HTTP/1.1}. Includes the
   * query component if it exists.
   */
  public static String requestPath(HttpUrl url) {
    String path = url.encodedPath();
    String query = url.encodedQuery();
    // Only a null query leaves out the '?'.
    return query != null ? (path + '?' + query) : path;
  }
}
