package http.transport;

import cb.s_2;
import cb.t_2;

import java.io.IOException;
import java.net.ProtocolException;

import javax.annotation.Nullable;

import ra.e0_2;
import ra.g0_2;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface HttpCodec {
  /**
   * Receives the request whose headers are written; write failures surface as IOException.
   */
  void writeRequestHeaders(e0_2 request) throws IOException;

  /** Returns an output stream where the request body can be streamed. */
  s_2 createRequestBody(e0_2 request, long contentLength) throws ProtocolException;

  /**
   * Returns a stream that reads the response body.
   */
  t_2 openResponseBody(g0_2 response);

  /**
   * Cancel this stream.
   */
  void cancel();

  /** Flush the request to the underlying socket. */
  void flushRequest();

  /** Flush the request to the underlying socket and signal no more bytes will be transmitted. */
  void finishRequest();

  /**
   * The body length the response reports, obtained apart from opening the body stream.
   */
  long reportedContentLength(g0_2 response);

  /**
   * Parses bytes of a response header from an HTTP transport.
   */
  @Nullable g0_2.a_2 readResponseHeaders(boolean expectContinue) throws IOException;

  /** Returns the connection that carries this stream. */
  ua.e_2 connection();
}
