/*
 * Holds the token fields with plain getters and setters; names keep the snake_case of the fields,
 * so property-name binding sees user_id, access_token, refresh_token and expires_in.
 */
package com.meltera.doraemonlibrary.dto;

/**
 * The access token the identity server issued for a user.
 */
public class AccessTokenInfo {
    private String user_id;
    private String access_token;
    private String refresh_token;
    /**
     * Boxed Long, so it stays null unless set rather than defaulting to 0.
     */
    private Long expires_in;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(Long expires_in) {
        this.expires_in = expires_in;
    }
}
