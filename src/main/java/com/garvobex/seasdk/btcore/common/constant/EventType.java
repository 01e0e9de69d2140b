/*
 * INIT_RES, PAY_RES and SHARE_RES have no _REQ here; their requests travel as their own classes,
 * such as ReqInitEvent and ShareEvent.
 */
package com.garvobex.seasdk.btcore.common.constant;

/**
 * Types of the SDK's request and result events; a *_REQ asks a module, the matching *_RES answers.
 */
public enum EventType {
    INIT_RES,
    CHECK_PERMISSIONS_REQ, CHECK_PERMISSIONS_RES,
    LOGIN_REQ, LOGIN_RES,
    LOGOUT_REQ, LOGOUT_RES,
    PAY_RES,
    QUERY_ORDER_REQ, QUERY_ORDER_RES,
    SHARE_RES
}
