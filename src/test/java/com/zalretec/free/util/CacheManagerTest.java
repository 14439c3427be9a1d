package com.zalretec.free.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalretec.free.Host;
import com.zalretec.free.application.BaseApplication;
import com.zalretec.free.model.Track;
import com.zalretec.free.model.TrackBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final File[] files = new File[15];

    @Before
    public void setUp() throws Exception {
        Host.reset();
        DbManager db = x.getDb(BaseApplication.getDaoConfig());
        // Row 0 is the oldest and its file is gone; rows 1..12 get newer, each with its file.
        for (int i = 0; i < 13; i++) {
            files[i] = new File(FileUtils.getSongDir(), "key" + i);
            if (i > 0) {
                Files.write(files[i].toPath(), new byte[i]);
            }
            TrackBean bean = new TrackBean("key" + i, files[i].getName(), files[i].getPath(), i);
            bean.timestamp = i;
            db.save(bean);
        }
        db.close();
    }

    /** A download of i bytes finishing, as DownloadCallback hands it on. */
    private void save(int i) throws Exception {
        files[i] = new File(FileUtils.getSongDir(), "key" + i);
        Files.write(files[i].toPath(), new byte[i]);
        Track track = new Track();
        track.key = "key" + i;
        CacheManager.saveTrack(track, files[i]);
    }

    @Test
    public void savingATrackWhileStorageIsLowDropsTheOldestBatchOfRowsAndTheirFiles() throws Exception {
        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 100000, 100000);
        save(13);
        assertEquals(14, CacheManager.getCachedTrackCount());

        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 1, 1);
        save(14);

        // The ten oldest rows go: the one whose file was already gone, and nine with their files.
        assertEquals(5, CacheManager.getCachedTrackCount());
        assertFalse(files[9].exists());
        assertTrue(files[10].exists());
        assertEquals(10 + 11 + 12 + 13 + 14, CacheManager.getTotalCacheSize());
    }
}
