package http.transport;

import okio.Sink;
import okio.Source;

import java.io.IOException;
import java.net.ProtocolException;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface HttpCodec {
  /**
   * Receives the request whose headers are written; write failures surface as IOException.
   */
  void writeRequestHeaders(Request request) throws IOException;

  /** Returns an output stream where the request body can be streamed. */
  Sink createRequestBody(Request request, long contentLength) throws ProtocolException;

  /**
   * Returns a stream that reads the response body.
   */
  Source openResponseBody(Response response);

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
  long reportedContentLength(Response response);

  /**
   * Parses bytes of a response header from an HTTP transport.
   */
  @Nullable Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

  /** Returns the connection that carries this stream. */
  RealConnection connection();
}
