/*
 * Keeps a best-time table for each level: five SaveRecord slots, held in memory as a Vector and
 * mirrored in one record store per level whose records 1 to 5 hold the slots in order. The
 * constructor names the stores, then fills each level either with five default records or from
 * what is stored. canRank and addRanking work on the in-memory lists, and every accepted entry
 * rewrites all stores through saveRankings. resetAll deletes the stores and recreates the default
 * slots.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;

import dordarex.MIDletDordaRex;

public final class LevelStore
{
    private String[] storeNames;
    private javax.microedition.rms.RecordStore[] stores;
    private Vector[] rankings;
    private int levelCount;

    public LevelStore(MIDletDordaRex midlet)
    {
        initNames();

        try
        {
            for (int iii=0;iii<levelCount;iii++)
            {
                stores[iii] = javax.microedition.rms.RecordStore.openRecordStore(storeNames[iii], true);
                // The store is opened only to count its records and closed again; a store with no
                // records gets the five default slots written.
                int numRecords = stores[iii].getNumRecords();
                stores[iii].closeRecordStore();

                if (numRecords == 0)
                {
                    createRankings(iii);
                }
                else
                {
                    loadRankings(iii);
                }
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }

    private final void initNames()
    {
        // One level per entry of TextMetrics.timeLimits, so every array below has that length.
        levelCount = TextMetrics.timeLimits.length;

        stores = new javax.microedition.rms.RecordStore[levelCount];
        rankings = new Vector[levelCount];
        storeNames = new String[levelCount];

        // The pad width is the digit count of levelCount-1; with 5 levels it is 1, and the numbers
        // 1 to 5 go through ScreenRenderer.padNumber with that width.
        int digitCount = Integer.toString(levelCount-1).length();
        for(int iii=0;iii<levelCount;iii++)
        {
            String number = ScreenRenderer.padNumber(iii+1, digitCount);
            storeNames[iii] = "LEVEL"+number;
        }
    }

    private final void deleteStores()
    {
        for (int iii=0;iii<levelCount;iii++)
        {
            try
            {
                javax.microedition.rms.RecordStore.deleteRecordStore(storeNames[iii]);
            }
            catch (Exception e) {e.printStackTrace();}
        }
    }

    public final void resetAll()
    {
        // Deleting first makes the recreated stores number their records from 1 again, which
        // saveRankings and loadRankings rely on.
        deleteStores();

        for (int iii=0;iii<levelCount;iii++)
        {
            createRankings(iii);
        }
    }

    // Each level keeps five ranking slots
    private final void createRankings(int level)
    {
        try
        {
            stores[level] = javax.microedition.rms.RecordStore.openRecordStore(storeNames[level], true);
            rankings[level] = new Vector();
            for (int iii=0;iii<5;iii++)
            {
                SaveRecord aRecord = new SaveRecord();
                rankings[level].addElement(aRecord);
                byte[] data = aRecord.toBytes();
                stores[level].addRecord(data, 0, data.length);
            }

            stores[level].closeRecordStore();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    private final void loadRankings(int level)
    {
        try
        {
            stores[level] = javax.microedition.rms.RecordStore.openRecordStore(storeNames[level], true);
            rankings[level] = new Vector();

            for (int iii=0;iii<5;iii++)
            {
                rankings[level].addElement(new SaveRecord());
            }

            RecordEnumeration enumeration = stores[level].enumerateRecords(null, null, false);
            while(enumeration.hasNextElement())
            {
                // Record id minus one selects the slot, so record 1 fills slot 0; the five default
                // SaveRecords added above are overwritten in place by fromBytes.
                int recID = enumeration.nextRecordId();
                byte[] data = stores[level].getRecord(recID);
                ((SaveRecord)rankings[level].elementAt(recID-1)).fromBytes(data);
            }

            stores[level].closeRecordStore();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    private final void saveRankings()
    {
        try
        {
            for (int level=0;level<levelCount;level++)
            {
                stores[level] = javax.microedition.rms.RecordStore.openRecordStore(storeNames[level], true);
                for (int iii=0;iii<5;iii++)
                {
                    SaveRecord aRecord = (SaveRecord)rankings[level].elementAt(iii);
                    byte[] data = aRecord.toBytes();
                    // Slots go back to record ids 1 to 5 in list order, replacing the records that
                    // createRankings added.
                    stores[level].setRecord(iii+1, data, 0, data.length);
                }
                stores[level].closeRecordStore();
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }

    public final boolean canRank(int level, int time)
    {
        // Compares with the last of the five slots. -1 marks an empty slot that any score fills,
        // and an equal time still qualifies.
        int compareValue = ((SaveRecord)rankings[level].elementAt(4)).seconds;
        if (time > compareValue && compareValue != -1)
        {
            return false;
        }
        return true;
    }

    public final int addRanking(int level, String name, int time)
    {
        // A time that cannot rank returns -1 before anything is changed or saved.
        if (canRank(level, time) == false)
        {
            return -1;
        }

        if (name.length() > 8)
        {
            name = name.substring(0, 8);
        }

        // Search from the bottom for the last entry this one does not beat
        int iii = 5;
        // Example: slots 10,20,30,-1,-1 and time 25 stop at slot 1 (20), so 25 goes into slot 2.
        // A tie goes above the equal entries.
        while(--iii >= 0)
        {
            int compareValue = ((SaveRecord)rankings[level].elementAt(iii)).seconds;
            if (time > compareValue && compareValue != -1)
            {
                break;
            }
        }
        // Inserting makes six entries, and removing index 5 drops the old last slot; when nothing
        // stops the loop, iii ends at -1 and the new time takes slot 0.
        rankings[level].insertElementAt(new SaveRecord(name, time), iii+1);
        rankings[level].removeElementAt(5);

        saveRankings();
        // The returned rank is the 0-based slot index.
        return iii+1;
    }

    public final String nameAt(int level, int i)
    {
        return ((SaveRecord)rankings[level].elementAt(i)).name;
    }

    public final String scoreTextAt(int level, int i)
    {
        SaveRecord info = (SaveRecord)rankings[level].elementAt(i);
        return info.getTimeText();
    }

    public final String storeNameAt(int i)
    {
        return storeNames[i];
    }
}
