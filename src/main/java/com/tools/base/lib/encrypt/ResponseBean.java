package com.tools.base.lib.encrypt;

/**
 * 服务器的通用响应。data 是编码后的结果，用 Decrypt 还原；注销帐号时是 "success"。
 */
public class ResponseBean {
    public String data;

    public ResponseBean() {
    }

    public ResponseBean(String data) {
        this.data = data;
    }
}
