/*
 * Static helpers that write primitives into a byte array at an offset and read them back, in two
 * byte orders: plain names are big-endian (most significant byte first) and the _Inverse names are
 * little-endian. Each setter returns the offset just past what it wrote, so calls chain as pos =
 * Mem_SetX(buf, pos, v). Getters take an offset but do not return a new one, so callers advance by
 * the sizes in UglDefine. Strings carry a 2-byte big-endian length prefix and byte blocks a 4-byte
 * one. No method checks bounds, so writing or reading past the array throws an index exception.
 */
package com.jaltanex.api.net;

import java.io.UnsupportedEncodingException;

/**
 * 提供数据获取的各种方法
 *
 */
public class UglDataFetch {
    /**
     * Charset used to turn String arguments into bytes in Mem_SetString.
     */
    public static final String text_encoding = "UTF-8";

    /**
     * Writes one byte and returns pos + 1. The mask does not change the value.
     */
    static public int Mem_SetByte(byte[] buf, int pos, byte value) {
        buf[pos++] = (byte) (value & 0xFF);
        return pos;
    }

    /**
     * Little-endian 16-bit write, low byte first. For example 0x1234 is stored as 0x34 then 0x12,
     * and pos + 2 is returned.
     */
    static public int Mem_SetShort_Inverse(byte[] buf, int pos, short shortVal) {
        buf[pos++] = (byte) (shortVal & 0xFF);
        buf[pos++] = (byte) ((shortVal >>> 8) & 0xFF);
        return pos;
    }

    /**
     * Little-endian 32-bit write. For example 0x12345678 is stored as 78 56 34 12, and pos + 4 is
     * returned.
     */
    static public int Mem_SetInt_Inverse(byte[] buf, int pos, int intVal) {
        buf[pos++] = (byte) (intVal & 0xFF);
        buf[pos++] = (byte) ((intVal >>> 8) & 0xFF);
        buf[pos++] = (byte) ((intVal >>> 16) & 0xFF);
        buf[pos++] = (byte) ((intVal >>> 24) & 0xFF);
        return pos;
    }

    /**
     * Little-endian 64-bit write, eight bytes from the lowest up, returning pos + 8.
     */
    static public int Mem_SetLong_Inverse(byte[] buf, int pos, long longVal) {
        buf[pos++] = (byte) (longVal & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 8) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 16) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 24) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 32) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 40) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 48) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 56) & 0xFF);
        return pos;
    }

    /**
     * Returns buf[pos] unchanged, because masking and casting back to byte keep the same bits. The
     * local pos increment has no effect for the caller.
     */
    static public byte Mem_GetByte(byte[] buf, int pos) {
        int ch0 = buf[pos++];
        return (byte) (ch0 & 0xFF);
    }

    /**
     * Reads two bytes low-first. For example bytes 0x34, 0x12 give 0x1234. The short cast keeps
     * the sign, so 0xFE, 0xFF gives -2.
     */
    static public short Mem_GetShort_Inverse(byte[] buf, int pos) {
        int ch0 = (buf[pos++] & 0xFF);
        int ch1 = (buf[pos++] & 0xFF);
        int result = (short) ((ch1 << 8) | ch0);
        return (short) result;
    }

    /**
     * Little-endian 32-bit read: bytes 78 56 34 12 give 0x12345678. Each byte is masked to 0..255
     * before shifting so it cannot sign-extend.
     */
    static public int Mem_GetInt_Inverse(byte[] buf, int pos) {
        int ch0 = (buf[pos++] & 0xFF);
        int ch1 = (buf[pos++] & 0xFF);
        int ch2 = (buf[pos++] & 0xFF);
        int ch3 = (buf[pos++] & 0xFF);
        int result = (ch3 << 24) | (ch2 << 16) | (ch1 << 8) | ch0;
        return result;
    }

    /**
     * Little-endian 64-bit read of eight bytes starting at pos, lowest byte first.
     */
    static public long Mem_GetLong_Inverse(byte[] buf, int pos) {
        int ch0 = (buf[pos++] & 0xFF);
        int ch1 = (buf[pos++] & 0xFF);
        int ch2 = (buf[pos++] & 0xFF);
        int ch3 = (buf[pos++] & 0xFF);
        int ch4 = (buf[pos++] & 0xFF);
        int ch5 = (buf[pos++] & 0xFF);
        int ch6 = (buf[pos++] & 0xFF);
        int ch7 = (buf[pos++] & 0xFF);
        long result = ((long) ch7 << 56) | ((long) ch6 << 48)
                | ((long) ch5 << 40) | ((long) ch4 << 32)
                | ((long) ch3 << 24) | (ch2 << 16) | (ch1 << 8) | ch0;
        return result;
    }

    /**
     * Big-endian 16-bit write: 0x1234 is stored as 0x12 then 0x34. This is the format of the
     * string length prefix.
     */
    static public int Mem_SetShort(byte[] buf, int pos, short shortVal) {
        buf[pos++] = (byte) ((shortVal >>> 8) & 0xFF);
        buf[pos++] = (byte) (shortVal & 0xFF);
        return pos;
    }

    /**
     * 函数功能：设置循环次数
     *
     * @param buf
     * @param pos
     * @param shortval
     * @return
     */
    static public int Mem_SetCycCount(byte[] buf, int pos, short shortval) {
        // Loop counts use the same 2-byte big-endian encoding as a short
        // (UglDefine.CYCCOUNT_LENGTH).
        return Mem_SetShort(buf, pos, shortval);
    }

    /**
     * Big-endian 32-bit write: 0x12345678 is stored as 12 34 56 78, returning pos + 4. Also used
     * for the byte-block length prefix.
     */
    static public int Mem_SetInt(byte[] buf, int pos, int intVal) {
        buf[pos++] = (byte) ((intVal >>> 24) & 0xFF);
        buf[pos++] = (byte) ((intVal >>> 16) & 0xFF);
        buf[pos++] = (byte) ((intVal >>> 8) & 0xFF);
        buf[pos++] = (byte) (intVal & 0xFF);
        return pos;
    }

    /**
     * Big-endian 64-bit write, most significant byte first, returning pos + 8.
     */
    static public int Mem_SetLong(byte[] buf, int pos, long longVal) {
        buf[pos++] = (byte) ((longVal >>> 56) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 48) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 40) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 32) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 24) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 16) & 0xFF);
        buf[pos++] = (byte) ((longVal >>> 8) & 0xFF);
        buf[pos++] = (byte) (longVal & 0xFF);
        return pos;
    }

    /**
     * Writes a 2-byte length, then the raw bytes. For example {0x61, 0x62} at pos 0 writes 00 02
     * 61 62 and returns 4. The prefix is a signed short, so Mem_GetString only reads back content
     * of at most 32767 bytes.
     */
    static public int Mem_SetString(byte[] buf, int pos, byte[] strVal) {
        pos = Mem_SetShort(buf, pos, (short) strVal.length);
        System.arraycopy(strVal, 0, buf, pos, strVal.length);
        pos += strVal.length;
        return pos;
    }

    static public int Mem_SetString(byte[] buf, int pos, String strVal) throws UnsupportedEncodingException {
        // A null string is written as an empty one, which is just the two-byte prefix 00 00. The
        // length counts UTF-8 bytes, not characters.
        byte[] utfstr = (strVal != null ? strVal : "").getBytes(text_encoding);
        pos = Mem_SetShort(buf, pos, (short) utfstr.length);
        System.arraycopy(utfstr, 0, buf, pos, utfstr.length);
        pos += utfstr.length;
        return pos;
    }

    /**
     * Same idea as Mem_SetString, but with a 4-byte length prefix, so the data can be much longer.
     * Returns pos + 4 + length.
     */
    static public int Mem_SetBytes(final byte[] buf, int pos, byte[] bytesVal) {
        pos = Mem_SetInt(buf, pos, bytesVal.length);
        System.arraycopy(bytesVal, 0, buf, pos, bytesVal.length);
        pos += bytesVal.length;
        return pos;
    }

    /**
     * Big-endian 16-bit read: bytes 0xFF, 0xFE give 0xFFFE, which the short cast turns into -2.
     */
    static public short Mem_GetShort(byte[] buf, int pos) {
        int ch0 = (buf[pos++] & 0xFF) << 8;
        int ch1 = (buf[pos++] & 0xFF);
        short result = (short) (ch0 | ch1);
        return result;
    }

    static public short Mem_GetCycCount(byte[] buf, int pos) {
        return Mem_GetShort(buf, pos);
    }

    /**
     * Big-endian 32-bit read, the reverse of Mem_SetInt. Each byte is masked before shifting to
     * avoid sign extension.
     */
    static public int Mem_GetInt(byte[] buf, int pos) {
        int ch0 = (buf[pos++] & 0xFF) << 24;
        int ch1 = (buf[pos++] & 0xFF) << 16;
        int ch2 = (buf[pos++] & 0xFF) << 8;
        int ch3 = (buf[pos++] & 0xFF);
        int result = ch0 | ch1 | ch2 | ch3;
        return result;
    }

    /**
     * Big-endian 64-bit read. Each masked byte is widened to long before shifting, so shifts of 32
     * and more keep their bits.
     */
    static public long Mem_GetLong(byte[] buf, int pos) {
        long ch0 = ((long) ((buf[pos++] & 0xFF)) << 56);
        long ch1 = ((long) ((buf[pos++] & 0xFF)) << 48);
        long ch2 = ((long) ((buf[pos++] & 0xFF)) << 40);
        long ch3 = ((long) ((buf[pos++] & 0xFF)) << 32);
        long ch4 = ((long) ((buf[pos++] & 0xFF)) << 24);
        long ch5 = ((long) ((buf[pos++] & 0xFF)) << 16);
        long ch6 = ((long) ((buf[pos++] & 0xFF)) << 8);
        long ch7 = ((long) (buf[pos++] & 0xFF));
        long result = (ch0 | ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7);
        return result;
    }

    /**
     * Reads the 2-byte length at pos and copies that many bytes from pos + UTFHEAD_LENGTH. Returns
     * raw bytes rather than a String, and the caller must move past 2 + length bytes. A negative
     * length throws NegativeArraySizeException.
     */
    static public byte[] Mem_GetString(byte[] buffer, int pos) {

        int len = Mem_GetShort(buffer, pos);
        byte[] strContent = new byte[len];
        System.arraycopy(buffer, pos + UglDefine.UTFHEAD_LENGTH, strContent, 0, len);
        return strContent;
    }

    /**
     * Reads the 4-byte length at pos and copies that many bytes from pos + BYTESHEAD_LENGTH. The
     * caller advances by 4 + length.
     */
    static public byte[] Mem_GetBytes(byte[] buffer, int pos) {
        int len = Mem_GetInt(buffer, pos);
        byte[] bytesContent = new byte[len];
        System.arraycopy(buffer, pos + UglDefine.BYTESHEAD_LENGTH, bytesContent, 0, len);
        return bytesContent;
    }

    /**
     * 数组赋值
     *
     * @param src
     * @param src_position
     * @param dst
     * @param dst_position
     * @param len
     * @throws Exception
     */
    static public void Mem_ArrayCopy(final Object src, int src_position, Object dst, int dst_position, int len) throws Exception {
        System.arraycopy(src, src_position, dst, dst_position, len);
    }

    /**
     * 数组赋值(按Byte为基本单位)
     *
     * @throws Exception
     */
    static public int Mem_SetArray(byte[] buf, int pos, final byte[] array) throws Exception {
        // Copies the whole array with no length prefix and returns the offset just past it.
        Mem_ArrayCopy(array, 0, buf, pos, array.length);
        return pos + array.length;
    }

    /**
     * 数组赋值,用于接收
     *
     * @param buf
     * @param pos
     * @param arraycontent
     * @return
     * @throws Exception
     */
    static public int Mem_GetArray(final byte[] buf, int pos, byte[] arraycontent) throws Exception {
        // Fills the whole of arraycontent from buf starting at pos, so the destination's length
        // sets how many bytes are read. Returns pos plus that length.
        Mem_ArrayCopy(buf, pos, arraycontent, 0, arraycontent.length);
        return pos + arraycontent.length;
    }
}
