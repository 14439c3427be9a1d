/*
 * Turns an xUtils response body into the requested class: the text is passed through
 * StringCipher.decode and the result is read as JSON by fastjson.
 */
package com.zalretec.free.http;

import com.alibaba.fastjson.JSON;
import com.zalretec.free.util.Logger;
import com.zalretec.free.util.StringCipher;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser {
    /**
     * Left empty, so no response is rejected at this stage.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        Logger.log("服务器返回原始数据为：" + result);
        Logger.log("服务器返回转码数据为:" +  StringCipher.decode(result));
       // Decodes the body again instead of reusing the logged text; only resultClass is passed on,
       // so any generic detail in resultType is not used.
       return JSON.parseObject(StringCipher.decode(result), resultClass);
    }
}
