/*
 * Checks that LogRecordUtils buffers lines into dated .xs files in the external cache's Logcat
 * folder, that getFiles returns them newest first, and that AppUtils.isDebug follows the
 * debuggable flag.
 */
package com.valdelix.baselibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's own start: LogRecordUtils under its external cache, AppUtils from it. */
@RunWith(RobolectricTestRunner.class)
public class LogRecordUtilsTest {

    @Test
    public void linesAreKeptUntilPastThousandCharactersThenAppendedToTodaysFile() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Logcat");
        File today = new File(folder, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".xs");
        // Flushes anything buffered by earlier code, then deletes today's file so the counts start
        // from nothing.
        LogRecordUtils.save();
        today.delete();

        String line = "x".repeat(400);
        LogRecordUtils.addLog(line);
        LogRecordUtils.addLog(line);
        assertFalse(today.exists());
        // 800 characters stay buffered; the third line brings the total to 1200, past 1000, and
        // all three lines are written.
        LogRecordUtils.addLog(line);
        assertTrue(today.exists());
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
        // how often line occurs: 3.
        assertEquals(3, Files.readString(today.toPath()).split(line, -1).length - 1);

        File older = new File(folder, "2020-01-01.xs");
        older.createNewFile();
        older.setLastModified(today.lastModified() - 86_400_000L);
        // getFiles lists files newest first by modification time, so the file a day older comes
        // second.
        assertArrayEquals(new File[]{today, older}, LogRecordUtils.getFiles());
    }

    @Test
    public void isDebugFollowsTheDebuggableFlag() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Flipping the flag on the live ApplicationInfo changes what isDebug returns.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(AppUtils.isDebug());
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(AppUtils.isDebug());
    }
}
