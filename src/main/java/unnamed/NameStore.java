/*
 * Wraps an RMS record store opened, and created if absent, under the given name; an open failure
 * is printed and leaves store null. readName decodes one record as a UTF string, and hasRecords
 * reports whether the store holds any record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class NameStore {

    private String name = "";
    RecordStore store;

    public NameStore(String s) {
        name = s;
        try {
            store = RecordStore.openRecordStore(name,true);
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Reads whichever record the enumeration yields first (null comparator, so no set order) with
     * readUTF, so the record must be in DataOutputStream.writeUTF form. Returns "Error" when the
     * store is empty or on a record store or I/O failure; the enumeration is destroyed whenever
     * one was created.
     */
    public final String readName() {
        String temp = "Error";
        RecordEnumeration re = null;
        try {
            re = store.enumerateRecords(null, null, true);
            if (re.hasNextElement() && re.numRecords() > 0) {
                int recId = re.nextRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(
                    store.getRecord(recId));
                DataInputStream dis = new DataInputStream(bais);
                temp = dis.readUTF();
                System.out.println("name = " + temp);
            }
        } catch (RecordStoreException ex1) {
            System.out.println(ex1);
            ex1.printStackTrace();
            return temp;
        } catch (EOFException ex2) {
            System.out.println("getfileName seting EOFException" + ex2);
            ex2.printStackTrace();
            return temp;
        } catch (IOException ex3) {

            System.out.println(ex3);
            ex3.printStackTrace();
            return temp;
        } finally {
            if (re != null) {
                re.destroy();
            }
        }
        return temp;
    }

    /**
     * Any exception, including one from a store that failed to open, yields false.
     */
    public final boolean hasRecords() {
        boolean cond = false;

        try {
            if (store.getNumRecords() > 0) {
                cond = true;

            } else {
                cond = false;
            }
        } catch (Exception ex) {
            cond = false;

        }
        return cond;
    }
}
