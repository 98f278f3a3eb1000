package com.minovex.library.common.network.amazon.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * S3's public files take no parameters: the request goes on as it is.
 */
public class S3ParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
