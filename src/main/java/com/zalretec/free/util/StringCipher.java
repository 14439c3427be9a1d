/*
 * Maps a string to lowercase hex and back: encode takes its UTF-8 bytes, swaps each byte's nibbles
 * and XORs the old high nibble with a key from the byte's position, two hex digits per byte.
 * decode reads digit pairs and undoes both steps with the same key sequence. Either method prints
 * the stack trace and returns an empty string if anything throws. runDemo prints a sample, its
 * encoding and the decoded result.
 */
package com.zalretec.free.util;

public class StringCipher
{
    public static void runDemo(String[] args) throws Exception
    {
        new StringCipher();
        String str = "是动词、名词";
        System.out.println(str);
        String encodeStr = encode(str);
        System.out.println("加密串：" + encodeStr);
        System.out.println("解密串：" + decode(encodeStr));
    }

    public static String encode(String sourceStr) {
        try {
            StringBuffer buffer = new StringBuffer();
            byte[] strBytes = sourceStr.getBytes("utf-8");
            int len = strBytes.length;
            // Example: 'A' is 0x41 at index 0 with key 1; the high nibble 4 ^ 1 = 5 goes low, the
            // low nibble 1 goes high, so tmpByte is 0x15 and "15" is appended.
            for(int i = 0; i < len; i++) {
                // Position-based key in the range 1..7
                byte key = (byte) (i % 7 + 1);
                // Swap the nibbles of each byte; the former high nibble is XORed with the key
                byte tmpByte = (byte) ((key ^ (strBytes[i] >> 4 & 0xF)) ^ (byte) (strBytes[i] << 4 & 0xF0));
                // The output's high nibble is the input's low nibble; when that is 0, toHexString
                // gives one digit: 0x30 at index 0 becomes 0x02, written as "02".
                if((byte) (strBytes[i] << 4 & 0xF0) == 0) {
                    // Pad to two hex digits
                    buffer.append('0');
                    buffer.append(Integer.toHexString(tmpByte & 0xff));
                } else {
                    buffer.append(Integer.toHexString(tmpByte & 0xff));
                }
            }
            return buffer.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decode(String encodedStr) {
        try {
            byte[] encodedStrBytes = encodedStr.getBytes();
            int encodedLen = encodedStrBytes.length;
            // Two digits per byte; an odd-length input reads past the end on its last pair, which
            // the catch turns into an empty string.
            byte[] decodedStrBytes = new byte[encodedLen >> 1];
            for(int i = 0, j = 0; i < encodedLen; i += 2, j++) {
                // Turn each pair of lowercase hex digits back into nibbles and undo the key XOR
                byte key = (byte) (j % 7 + 1);
                // Only 0-9 and lowercase a-f map correctly, matching what encode emits; the first
                // digit is the source byte's low nibble.
                byte lowNibble = encodedStrBytes[i] >= '0' && encodedStrBytes[i] <= '9' ? (byte) (encodedStrBytes[i] - 0x30) : (byte) (encodedStrBytes[i] - 0x61 + 10);
                // The second digit is the key-XORed high nibble; key is 1..7, so the 0xF mask
                // leaves it unchanged.
                byte highNibble = (byte) ((encodedStrBytes[i + 1] >= '0' && encodedStrBytes[i + 1] <= '9' ? (byte) (encodedStrBytes[i + 1] - 0x30) : (byte) (encodedStrBytes[i + 1] - 0x61 + 10)) ^ (key & 0xF));
                // Example: "15" at j = 0 gives low 1 and high 5 ^ 1 = 4, so (4 << 4) ^ 1 = 0x41.
                decodedStrBytes[j] = (byte) ((highNibble << 4) ^ lowNibble);
            }
            return new String(decodedStrBytes, "utf-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
