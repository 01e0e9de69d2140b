/*
 * Holds the res status shared by all server answers, plus a local opType tag. isSuccess is the
 * single test of success and is true only for a non-null res with code 0.
 */
package com.garvobex.seasdk.task.entity.response;

import com.garvobex.seasdk.task.entity.OpType;

/**
 * The part every server answer has: res, with code 0 for success, -1 when the server did not
 * answer, anything else with the server's message.
 */
public class BaseResult {
    public static final int NO_RESPOND = -1;
    private Res res;
    /**
     * transient keeps it out of Java serialization; it is set by SdkTaskManager.request, never
     * read from the server.
     */
    private transient OpType opType;

    public Res getRes() {
        return res;
    }

    public void setRes(Res res) {
        this.res = res;
    }

    public OpType getOpType() {
        return opType;
    }

    public void setOpType(OpType opType) {
        this.opType = opType;
    }

    public boolean isSuccess() {
        // A missing res, as in a body without that field, counts as failure, like -1 and every
        // other non-zero code.
        return res != null && res.getCode() == 0;
    }

    /**
     * Immutable after construction, since code and msg have no setters.
     */
    public static class Res {
        private int code;
        private String msg;

        public Res(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
