/*
 * Byte sizes of the binary fields written and read by UglDataFetch, including the length-prefix
 * sizes for strings and byte blocks and the message header fields.
 */
package com.jaltanex.api.net;

/**
 * 网络中的长度定义
 */
public class UglDefine {


    /**
     * Matches Mem_SetBytes, which writes its length as a 4-byte int.
     */
    public static final int BYTESHEAD_LENGTH = 4;     //BYTES类型头长度
    /**
     * Matches Mem_SetString, which writes its length as a 2-byte short.
     */
    public static final int UTFHEAD_LENGTH = 2; // String类型头长度

    public static final int BYTE_LENGTH = 1;
    public static final int SHORT_LENGTH = 2;
    public static final int INT_LENGTH = 4;
    public static final int LONG_LENGTH = 8;
    public static final int CYCCOUNT_LENGTH = SHORT_LENGTH;//循环

    public static final int MESSAGE_SIZE_LENGTH = INT_LENGTH; //消息长度字段长度
    public static final int MESSAGE_TYPE_LENGTH = SHORT_LENGTH; //消息类型字段长度


}
