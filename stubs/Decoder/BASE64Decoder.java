package Decoder;

import java.io.IOException;
import java.util.Base64;

/** Stand-in for the Decoder.BASE64Decoder library class: hands on to java.util.Base64's MIME decoder. */
public class BASE64Decoder {
    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
