/*
 * The init answer's list of login platform names; null when the answer carries none, as on
 * failure.
 */
package com.garvobex.seasdk.task.entity.response;

import java.util.List;

/**
 * The server's init answer: the login platforms this game offers.
 */
public class ReqInitResult extends BaseResult {
    private List<String> loginList;

    public List<String> getLoginList() {
        return loginList;
    }
}
