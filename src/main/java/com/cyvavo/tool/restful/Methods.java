package com.cyvavo.tool.restful;

/**
 * 请求方法
 *
 */
public class Methods {
    /**
     * GET请求，一般用于获取信息
     */
    public static final String GET = "GET";
    /**
     * POST请求，一般用于提交信息
     */
    public static final String POST = "POST";
}
