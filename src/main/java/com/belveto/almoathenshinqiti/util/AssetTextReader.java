/*
 * Reads a whole file from the app's assets and returns it as one UTF-8 string, copying it into
 * memory in 4096-byte chunks. Failures to open or read are passed to the caller.
 */
package com.belveto.almoathenshinqiti.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetTextReader {
    private AssetTextReader() {
    }

    public static String read(Context context, String assetPath) throws Exception {
        try (InputStream input = context.getAssets().open(assetPath);
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int count;
            // Read returns -1 at end of stream, and that ends the loop.
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            // Decoding runs once over all the bytes, so a multi-byte character split across two
            // chunks still decodes correctly.
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
