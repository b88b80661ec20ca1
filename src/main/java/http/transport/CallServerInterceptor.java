package http.transport;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealInterceptorChain;
import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * It makes a network call to the server.
 */
public final class CallServerInterceptor implements Interceptor {
  private final boolean forWebSocket;

  public CallServerInterceptor(boolean forWebSocket) {
    this.forWebSocket = forWebSocket;
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    Exchange exchange = realChain.exchange();
    Request request = realChain.request();

    // Taken before anything is sent and set on every response built below, including the one
    // re-read after a 100.
    long sentRequestMillis = System.currentTimeMillis();

    exchange.writeRequestHeaders(request);

    boolean responseHeadersStarted = false;
    Response.Builder responseBuilder = null;
    // Body handling runs only when HttpMethod.permitsRequestBody accepts the method and the request has a body.
    if (HttpMethod.permitsRequestBody(request.method()) && request.body() != null) {
      // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
      // Continue" response before transmitting the request body. If we don't get that, return
      // what we did get (such as a 4xx response) without ever transmitting the request body.
      if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
        exchange.flushRequest();
        exchange.responseHeadersStart();
        // Marked here so the later check does not start the header read a second time.
        responseHeadersStarted = true;
        responseBuilder = exchange.readResponseHeaders(true);
      }

      if (responseBuilder == null) {
        // In this branch the sink stays open after writeTo(); in the other the body is written and the
        // sink closed at once.
        if (request.body().isDuplex()) {
          // Prepare a duplex body so that the application can send a request body later.
          exchange.flushRequest();
          BufferedSink requestBody = Okio.buffer(exchange.createRequestBody(request, true));
          request.body().writeTo(requestBody);
        } else {
          // Write the request body if the "Expect: 100-continue" expectation was met.
          BufferedSink requestBody = Okio.buffer(exchange.createRequestBody(request, false));
          request.body().writeTo(requestBody);
          requestBody.close();
        }
      } else {
        exchange.noRequestBody();
        if (!exchange.connection().isMultiplexed()) {
          exchange.noNewExchangesOnConnection();
        }
      }
    } else {
      exchange.noRequestBody();
    }

    // Skipped for the branch that left the body sink open.
    if (request.body() == null || !request.body().isDuplex()) {
      exchange.finishRequest();
    }

    if (!responseHeadersStarted) {
      exchange.responseHeadersStart();
    }

    // Non-null here only when the Expect branch already returned a response.
    if (responseBuilder == null) {
      responseBuilder = exchange.readResponseHeaders(false);
    }

    Response response = responseBuilder
        .request(request)
        .handshake(exchange.connection().handshake())
        .sentRequestAtMillis(sentRequestMillis)
        .receivedResponseAtMillis(System.currentTimeMillis())
        .build();

    int code = response.code();
    // A 100 is never returned; headers are read once more and that response is used, so a second
    // 100 would pass through.
    if (code == 100) {
      // server sent a 100-continue;
      // try again to read the actual response
      response = exchange.readResponseHeaders(false)
          .request(request)
          .handshake(exchange.connection().handshake())
          .sentRequestAtMillis(sentRequestMillis)
          .receivedResponseAtMillis(System.currentTimeMillis())
          .build();

      code = response.code();
    }

    exchange.responseHeadersEnd(response);

    Response.Builder action;
    ResponseBody body;
    // On a 101 upgrade the body is the shared Util.EMPTY_RESPONSE instead of one taken from the exchange.
    if (forWebSocket && code == 101) {
      // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
      action = response.newBuilder();//构造者模式
      body = Util.EMPTY_RESPONSE;
    } else {
      action = response.newBuilder();
      body = exchange.openResponseBody(response);
    }
    Response networkResponse = action.body(body).build();

    // A Connection header equal to close, in either place and any case, triggers exchange.noNewExchangesOnConnection().
    if ("close".equalsIgnoreCase(networkResponse.request().header("Connection"))
        || "close".equalsIgnoreCase(networkResponse.header("Connection"))) {
      exchange.noNewExchangesOnConnection();
    }

    // Only a positive reported length fails 204 and 205; zero or negative passes.
    if ((code == 204 || code == 205) && networkResponse.body().contentLength() > 0) {
      throw new ProtocolException(
          "HTTP " + code + " had non-zero Content-Length: " + networkResponse.body().contentLength());
    }

    return networkResponse;
  }
}
