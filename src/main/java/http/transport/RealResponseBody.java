package http.transport;

import javax.annotation.Nullable;

import ra.h0_2;
import ra.z_2;

/**
 * Body over an already open source; type and length are kept as given and never recomputed.
 */
public final class RealResponseBody extends h0_2 {
  @Nullable private final String contentTypeString;
  private final long contentLength;
  private final cb.e_2 source;

  public RealResponseBody(
      @Nullable String contentTypeString, long contentLength, cb.e_2 source) {
    this.contentTypeString = contentTypeString;
    this.contentLength = contentLength;
    this.source = source;
  }

  @Override public z_2 F() {
    // A missing content type gives null instead of being parsed.
    return contentTypeString != null ? z_2.c(contentTypeString) : null;
  }

  @Override public long y() {
    return contentLength;
  }

  @Override public cb.e_2 b0() {//返回输入流
    return source;
  }
}
