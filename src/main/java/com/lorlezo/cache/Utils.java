package com.lorlezo.cache;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here. A read or
	 * write error is thrown on, so the caller never takes a partial copy for a whole one.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
        try {
            byte[] buffer = new byte[1024];
            for (int len; (len = is.read(buffer, 0, buffer.length)) != -1;) {
                os.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
