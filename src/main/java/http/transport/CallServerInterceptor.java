package http.transport;

import cb.l_2;

import java.io.IOException;
import java.net.ProtocolException;

import ra.e0_2;
import ra.g0_2;
import ra.h0_2;
import ra.y_2;

/**
 * It makes a network call to the server.
 */
public final class CallServerInterceptor implements y_2 {
  private final boolean forWebSocket;

  public CallServerInterceptor(boolean forWebSocket) {
    this.forWebSocket = forWebSocket;
  }

  @Override public g0_2 a(y_2.a_2 chain) throws IOException {
    g_2 realChain = (g_2) chain;
    ua.c_2 exchange = realChain.f();
    e0_2 request = realChain.e();

    // Taken before anything is sent and set on every response built below, including the one
    // re-read after a 100.
    long sentRequestMillis = System.currentTimeMillis();

    exchange.p(request);

    boolean responseHeadersStarted = false;
    g0_2.a_2 responseBuilder = null;
    // Body handling runs only when f_2.b accepts the method and the request has a body.
    if (f_2.b(request.g()) && request.a() != null) {
      // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
      // Continue" response before transmitting the request body. If we don't get that, return
      // what we did get (such as a 4xx response) without ever transmitting the request body.
      if ("100-continue".equalsIgnoreCase(request.c("Expect"))) {
        exchange.g();
        exchange.n();
        // Marked here so the later check does not start the header read a second time.
        responseHeadersStarted = true;
        responseBuilder = exchange.l(true);
      }

      if (responseBuilder == null) {
        // In this branch the sink stays open after h(); in the other the body is written and the
        // sink closed at once.
        if (request.a().f()) {
          // Prepare a duplex body so that the application can send a request body later.
          exchange.g();
          cb.d_2 requestBody = l_2.c(exchange.d(request, true));
          request.a().h(requestBody);
        } else {
          // Write the request body if the "Expect: 100-continue" expectation was met.
          cb.d_2 requestBody = l_2.c(exchange.d(request, false));
          request.a().h(requestBody);
          requestBody.close();
        }
      } else {
        exchange.j();
        if (!exchange.c().n()) {
          exchange.i();
        }
      }
    } else {
      exchange.j();
    }

    // Skipped for the branch that left the body sink open.
    if (request.a() == null || !request.a().f()) {
      exchange.f();
    }

    if (!responseHeadersStarted) {
      exchange.n();
    }

    // Non-null here only when the Expect branch already returned a response.
    if (responseBuilder == null) {
      responseBuilder = exchange.l(false);
    }

    g0_2 response = responseBuilder
        .q(request)
        .h(exchange.c().k())
        .r(sentRequestMillis)
        .p(System.currentTimeMillis())
        .c();

    int code = response.y();
    // A 100 is never returned; headers are read once more and that response is used, so a second
    // 100 would pass through.
    if (code == 100) {
      // server sent a 100-continue;
      // try again to read the actual response
      response = exchange.l(false)
          .q(request)
          .h(exchange.c().k())
          .r(sentRequestMillis)
          .p(System.currentTimeMillis())
          .c();

      code = response.y();
    }

    exchange.m(response);

    g0_2.a_2 action;
    h0_2 body;
    // On a 101 upgrade the body is the shared sa.e_2.d instead of one taken from the exchange.
    if (forWebSocket && code == 101) {
      // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
      action = response.v0();//构造者模式
      body = sa.e_2.d;
    } else {
      action = response.v0();
      body = exchange.k(response);
    }
    g0_2 networkResponse = action.b(body).c();

    // A Connection header equal to close, in either place and any case, triggers exchange.i().
    if ("close".equalsIgnoreCase(networkResponse.z0().c("Connection"))
        || "close".equalsIgnoreCase(networkResponse.M("Connection"))) {
      exchange.i();
    }

    // Only a positive reported length fails 204 and 205; zero or negative passes.
    if ((code == 204 || code == 205) && networkResponse.a().y() > 0) {
      throw new ProtocolException(
          "HTTP " + code + " had non-zero Content-Length: " + networkResponse.a().y());
    }

    return networkResponse;
  }
}
