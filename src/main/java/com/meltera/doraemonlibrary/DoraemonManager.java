package com.meltera.doraemonlibrary;

/**
 * Settings of the Doraemon SDK that the host app gives before the first call.
 */
public class DoraemonManager {

    /**
     * Where DoraemonServiceImpl.getAccessToken posts the signed FetchAccessTokenRequest: the host
     * app's token endpoint.
     */
    public static String accessTokenUrl;
}
