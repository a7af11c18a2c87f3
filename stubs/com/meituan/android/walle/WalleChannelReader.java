// Stand-in for Walle (com.meituan.android.walle:library): reads the channel written into the APK,
// as Walle does: the id-value pair 0x71777777 (JSON with "channel") of the APK Signing Block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The channel of the APK at getApplicationInfo().sourceDir; null without the file or the block. */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of Central Directory: 22 bytes and a comment of up to 65535, at the end.
            ByteBuffer tail = read(apk, Math.max(0, apk.length() - 65557), (int) Math.min(apk.length(), 65557));
            int eocd = tail.limit() - 22;
            while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) eocd--;
            if (eocd < 0) return null;
            long centralDirectory = tail.getInt(eocd + 16) & 0xffffffffL;
            // Before it: the block's size (8 bytes) and magic (16), after its id-value pairs.
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) return null;
            long size = footer.getLong(0);
            ByteBuffer pairs = read(apk, centralDirectory - size, (int) size - 24);
            while (pairs.remaining() >= 12) {
                int length = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == 0x71777777) {
                    byte[] value = new byte[length - 4];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
                pairs.position(pairs.position() + length - 4);
            }
        } catch (Exception e) {
            // no such file, or not an APK with the block
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws java.io.IOException {
        byte[] b = new byte[length];
        file.seek(offset);
        file.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = getChannel(context);
        return channel != null ? channel : defaultChannel;
    }
}
