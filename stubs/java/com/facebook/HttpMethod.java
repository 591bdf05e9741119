// Stand-in for the Facebook SDK's HttpMethod (Facebook login, a sign-in service): the methods of a
// GraphRequest.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
