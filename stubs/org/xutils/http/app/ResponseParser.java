/*
 * Stand-in for xUtils 3 (org.xutils): turns a response body into a result type named by
 * HttpResponse.
 */
package org.xutils.http.app;

import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

public interface ResponseParser {
    void checkResponse(UriRequest request) throws Throwable;

    Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
