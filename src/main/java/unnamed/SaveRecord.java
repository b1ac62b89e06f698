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

    public int nameIndex;

    public SaveRecord() {
        // nameIndex -1 marks an empty record.
        this("", -1);
    }

    public SaveRecord(String name, int nameIndex) {
        this.name = name;
        this.nameIndex = nameIndex;
    }

    public final String getName() {
        // An empty record has no time to show.
        if (nameIndex < 0) {
            return "";
        }
        return ScreenRenderer.formatTime(nameIndex);
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        // Layout is a UTF string followed by a 4-byte int, and fromBytes must read them in the
        // same order.
        dout.writeUTF(name);
        dout.writeInt(nameIndex);
        // Flushing before toByteArray makes sure every written byte is included.
        dout.flush();
        byte[] res = out.toByteArray();
        dout.close();
        System.gc();
        return res;
    }

    public final void fromBytes(byte[] bytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        DataInputStream din = new DataInputStream(in);
        name = din.readUTF();
        nameIndex = din.readInt();
        din.close();
        System.gc();
    }
}
