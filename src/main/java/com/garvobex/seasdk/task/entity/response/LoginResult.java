/*
 * Holds the server's session fields for one login; they are filled when the answer is parsed, and
 * only platform can be set afterwards, which SdkTaskManager does when the server left it empty.
 */
package com.garvobex.seasdk.task.entity.response;

/**
 * The server's session for a login: the SDK account of a platform's player.
 */
public class LoginResult extends BaseResult {
    private String platform;
    private String account;
    private String userId;
    private String token;
    /**
     * False when the answer lacks it, including the -1 result built on failure.
     */
    private boolean firstJoin;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String firstJoinDate;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isFirstJoin() {
        return firstJoin;
    }

    public String getFirstJoinDate() {
        return firstJoinDate;
    }
}
