/*
 * Loads the clock mode and volume once at construction and writes each change straight back,
 * reopening and closing the store around every access. The public fields hold the current values
 * that other code reads, such as MIDletDordaRex passing clockMode to each new puzzle.
 */
package unnamed;

import dordarex.MIDletDordaRex;

/**
 * Two options are kept in record 1 of store "OPTION": byte 0 is the clock mode, byte 1 is the
 * volume. Both stay 0 if the store cannot be read.
 */
public final class OptionsStore
{
    private MIDletDordaRex midlet;

    private javax.microedition.rms.RecordStore store;

    public byte clockMode;
    public byte volume;

    public OptionsStore(MIDletDordaRex midlet)
    {
        this.midlet = midlet;

        try
        {
            store = javax.microedition.rms.RecordStore.openRecordStore("OPTION", true);

            // An empty store gets the defaults clock mode 1 and volume 3 as its first record,
            // which the setters later read back as record 1.
            if (store.getNumRecords() <= 0)
            {
                clockMode = 1;
                volume = 3;

                byte[] data = new byte[2];
                data[0] = clockMode;
                data[1] = volume;

                store.addRecord(data, 0, data.length);
            }
            else
            {
                byte[] data = store.getRecord(1);

                clockMode = data[0];
                volume = data[1];
            }

            store.closeRecordStore();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    public final boolean setClockMode(byte setting)
    {
        if (setting<0 || setting>=2)
        {
            return false;
        }

        // The field is assigned before the write, so it holds the new value even when the write
        // fails and false is returned.
        clockMode = setting;

        try
        {
            store = javax.microedition.rms.RecordStore.openRecordStore("OPTION", true);

            byte[] data = store.getRecord(1);
            data[0] = clockMode;
            store.setRecord(1, data, 0, 2);

            store.closeRecordStore();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean setVolume(byte setting)
    {
        if (setting<0 || setting>=6)
        {
            return false;
        }

        volume = setting;

        try
        {
            store = javax.microedition.rms.RecordStore.openRecordStore("OPTION", true);

            byte[] data = store.getRecord(1);
            data[1] = volume;
            store.setRecord(1, data, 0, 2);

            store.closeRecordStore();

            // soundManager gets the new volume, and sound 1 is played, only after the store write
            // has succeeded.
            midlet.soundManager.setVolume(setting);
            midlet.soundManager.playSound(1);

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
