/*
 * Tags each BaseResult with the request it answers; SdkTaskManager.request sets it on every
 * result, whether the request succeeded or not.
 */
package com.garvobex.seasdk.task.entity;

/**
 * Which request a server answer belongs to.
 */
public enum OpType {
    OP_INIT, OP_LOGIN_THIRD, OP_QUERY_ORDER, OP_ORDER, OP_PAY_NOTIFY
}
