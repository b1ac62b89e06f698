/*
 * Holds one stored name and time in seconds, and converts it to and from a byte array. The bytes
 * are the modified UTF-8 name from writeUTF followed by a four-byte int, so fromBytes must read
 * them back in that order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record Storage envelope class
 */
public final class SaveRecord {

    public String name;

    public int seconds;

    public SaveRecord() {
        // seconds -1 marks an empty record.
        this("", -1);
    }

    public SaveRecord(String name, int seconds) {
        this.name = name;
        this.seconds = seconds;
    }

    public final String getTimeText() {
        // A negative time is the empty record and shows no text.
        if (seconds < 0) {
            return "";
        }
        return ScreenRenderer.formatTime(seconds);
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        // writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes.
        dout.writeUTF(name);
        dout.writeInt(seconds);
        dout.flush();
        byte[] res = out.toByteArray();
        dout.close();
        System.gc();
        return res;
    }

    public final void fromBytes(byte[] bytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        DataInputStream din = new DataInputStream(in);
        // Input that is too short ends in an EOFException from readUTF or readInt.
        name = din.readUTF();
        seconds = din.readInt();
        din.close();
        System.gc();
    }
}
