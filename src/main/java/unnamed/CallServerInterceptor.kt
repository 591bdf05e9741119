package unnamed

import java.net.ProtocolException

/** Makes the network call to the server. */
class CallServerInterceptor(private val forWebSocket: Boolean) : HttpInterceptor {
  override fun intercept(chain: HttpInterceptor.Chain): HttpResponse {
    // Throws ClassCastException for any other chain type, and the !! below throws when no exchange
    // is attached.
    val realChain = chain as HttpInterceptorChain
    val exchange = realChain.exchange()!!
    val request = realChain.request()

    val requestBody = request.body()
    // Taken before the headers are written, so the sent time covers the whole send.
    val sentRequestMillis = System.currentTimeMillis()

    exchange.writeRequestHeaders(request)

    // Keeps exchange.r() from running twice when headers were already read for a 100-continue
    // request.
    var invokeStartEvent = true
    var responseBuilder: HttpResponse.Builder? = null
    if (HttpMethod.permitsRequestBody(request.method()) && requestBody != null) {
      // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
      // Continue" response before transmitting the request body. If we don't get that, return
      // what we did get (such as a 4xx response) without ever transmitting the request body.
      if ("100-continue".equals(
              request.header("Expect"),
              ignoreCase = true
          )
      ) {
        exchange.f()
        // A null builder means the expectation was met and the body may be sent; non-null is the
        // server's early answer.
        responseBuilder = exchange.readResponseHeaders(true)
        exchange.r()
        invokeStartEvent = false
      }
      if (responseBuilder == null) {
        // A duplex body is left open so the application can keep writing after this returns.
        if (requestBody.isDuplex()) {
          // Prepare a duplex body so that the application can send a request body later.
          exchange.f()
          val duplexBody = Sinks.buffer(exchange.createRequestBody(request, true))
          requestBody.writeTo(duplexBody)
        } else {
          // Write the request body if the "Expect: 100-continue" expectation was met.
          val bufferedRequestBody = Sinks.buffer(exchange.createRequestBody(request, false))
          requestBody.writeTo(bufferedRequestBody)
          // Closing ends a non-duplex body before the response is read.
          bufferedRequestBody.close()
        }
      } else {
        // The server answered before the body, so the body is never transmitted.
        exchange.n()

        if (!exchange.h().w()) {
          exchange.m()
        }
      }
    } else {
      exchange.n()
    }

    // Skipped for duplex bodies, which may still be writing.
    if (requestBody == null || !requestBody.isDuplex()) {
      exchange.e()
    }

    if (responseBuilder == null) {
      responseBuilder = exchange.readResponseHeaders(false)!!
      if (invokeStartEvent) {
        exchange.r()
        invokeStartEvent = false
      }
    }
    var response = responseBuilder
        .request(request)
        .handshake(exchange.h().s())
        .sentRequestAtMillis(sentRequestMillis)
        .receivedResponseAtMillis(System.currentTimeMillis())
        .build()
    var code = response.code()
    // Only one unrequested 100 response is skipped before the real response is read.
    if (code == 100) {
      // server sent a 100-continue even though we did not request one.
      // try again to read the actual response
      responseBuilder = exchange.readResponseHeaders(false)!!

      if (invokeStartEvent) {
        exchange.r()
      }

      response = responseBuilder
          .request(request)
          .handshake(exchange.h().s())
          .sentRequestAtMillis(sentRequestMillis)
          .receivedResponseAtMillis(System.currentTimeMillis())
          .build()
      code = response.code()
    }

    // Receives the headers-only response, before its body is replaced below.
    exchange.q(response)

    // A 101 upgrade still gets a non-null empty body, so later interceptors never see null.
    response = if (forWebSocket && code == 101) {
      // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
      response.newBuilder().body(HttpUtils.EMPTY_RESPONSE_BODY).build()
    } else {
      response.newBuilder().body(exchange.o(response)).build()
    }

    // Either the request or the response asking for Connection: close is enough.
    if ("close".equals(response.request().header("Connection"), ignoreCase = true) ||
        "close".equals(response.header("Connection"), ignoreCase = true)
    ) {
      exchange.m()
    }

    // A null body or unknown length counts as -1 and passes; for example, HTTP 204 with
    // Content-Length 10 throws.
    if ((code == 204 || code == 205) && response.body()?.contentLength() ?: -1L > 0L) {
      throw ProtocolException(
          "HTTP $code had non-zero Content-Length: ${response.body()?.contentLength()}"
      )
    }

    return response
  }
}
