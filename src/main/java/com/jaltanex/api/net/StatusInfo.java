/*
 * Holds the result of a request: an OK or ERROR code, an error message and a token id, with
 * toString for logging.
 */
package com.jaltanex.api.net;

/**
 * 状态信息类
 *
 */
public class StatusInfo {

    public static final int OK = 1;

    public static final int ERROR = 0;


    /**
     * Starts as ERROR, so a response that never sets it reads as a failure.
     */
    public int result = ERROR; //请求结果
    public String msg = null; //错误信息
    public String tokenId = null;

    @Override
    public String toString() {
        return "StatusInfo [result=" + result + ", msg=" + msg
                + ", tokenId=" + tokenId + "]";
    }

}
