package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: the signed-in token, if any.
 */
public class AccessToken {
    private static AccessToken current = null;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
