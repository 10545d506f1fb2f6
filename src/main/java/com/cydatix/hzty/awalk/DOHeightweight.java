/*
 * Persists a weight, a height and a flag as one fixed binary record in an app-private file, and
 * loads them back. setstep writes an int, a float and a boolean in that order. readstep must read
 * them back in the same order. HideService sets flag false before readstep and treats true
 * afterwards as a record that was read. Read and write errors are printed and swallowed, so on a
 * partial read the fields read before the failure keep their new values.
 */
package com.cydatix.hzty.awalk;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DOHeightweight {
    public int weight;
    public float height;
    /**
     * Written after the two numbers; a true value marks a saved record, which HideService checks
     * after reading.
     */
    public boolean flag;

    public void setstep(Context ct, String fn) {
        try {
            // MODE_PRIVATE truncates any existing file, so each save replaces the previous record
            // rather than appending to it.
            FileOutputStream acs = ct.openFileOutput(fn,
                            Context.MODE_PRIVATE);
            if (acs != null) {
                try {
                    DataOutputStream dop = new DataOutputStream(acs);
                    dop.writeInt(weight);
                    dop.writeFloat(height);
                    dop.writeBoolean(flag);
                    dop.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            acs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are overwritten in read order. A missing file makes openFileInput throw
     * FileNotFoundException, which leaves all three fields unchanged.
     */
    public void readstep(Context ct, String fn) {
        try {
            FileInputStream bcs = ct.openFileInput(fn);
            if (bcs != null) {
                try {
                    DataInputStream dip = new DataInputStream(bcs);
                    weight = dip.readInt();
                    height = dip.readFloat();
                    flag = dip.readBoolean();
                    dip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bcs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
