/*
 * Saves and restores a single record of step count, calories, time, distance and a flag in a
 * private app file. The record is 25 bytes: int 4, double 8, long 8, float 4 and boolean 1. These
 * are written and read in that exact order, so setstep and readstep must always change together.
 */
package com.cydatix.hzty.awalk;

import android.content.Context;

import com.cydatix.hzty.util.UtilsFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 计步数据的备份：步数、卡路里、时间、距离和有效标记，存成应用私有文件里的一条二进制记录
 */
public class DOBack {
    public int step;
    public double cal;
    public long time;
    public float meter;
    public boolean flag;

    /**
     * 依次写入 step、cal、time、meter、flag，覆盖原文件
     */
    public void setstep(Context ct, String fn) {
        DataOutputStream dop = null;
        try {
            dop = new DataOutputStream(ct.openFileOutput(fn, Context.MODE_PRIVATE));
            dop.writeInt(step);
            dop.writeDouble(cal);
            dop.writeLong(time);
            dop.writeFloat(meter);
            dop.writeBoolean(flag);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            UtilsFile.closeQuietly(dop);
        }
    }

    /**
     * 调用前先把flag置为false；flag最后读，只有整条记录读完才为true
     */
    public void readstep(Context ct, String fn) {
        DataInputStream dip = null;
        try {
            FileInputStream in = ct.openFileInput(fn);
            dip = new DataInputStream(in);
            int s = dip.readInt();
            double c = dip.readDouble();
            long t = dip.readLong();
            float m = dip.readFloat();
            boolean f = dip.readBoolean();
            // Fields are assigned only after all five reads succeed, so a missing or short file
            // leaves every field unchanged rather than partly updated.
            step = s;
            cal = c;
            time = t;
            meter = m;
            flag = f;
        } catch (IOException e) {
            // 文件不存在或不完整：保持原值
        } finally {
            UtilsFile.closeQuietly(dip);
        }
    }
}
