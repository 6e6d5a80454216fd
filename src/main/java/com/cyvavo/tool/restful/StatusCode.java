/*
 * Contract pairing a numeric status code with its message text.
 */
package com.cyvavo.tool.restful;

/**
 * 状态码
 *
 */
public interface StatusCode {
    int getCode();
    String getMessage();
}
