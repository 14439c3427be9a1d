package com.zalretec.free.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalretec.free.Host;
import com.zalretec.free.application.BaseApplication;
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

    private final File[] files = new File[13];

    @Before
    public void setUp() throws Exception {
        Host.reset();
        DbManager db = x.getDb(BaseApplication.getDaoConfig());
        // Row 0 is the oldest and its file is gone; rows 1..12 get newer, each with its file.
        for (int i = 0; i < files.length; i++) {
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

    @Test
    public void trimmingWaitsForLowStorageThenDropsTheOldestBatchOfFilesAndRows() throws Exception {
        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 100000, 100000);
        CacheManager.trimCache();
        assertEquals(13, CacheManager.getCachedTrackCount());

        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 1, 1);
        CacheManager.trimCache();

        // The ten oldest rows: nine files and rows go, the row without a file stays.
        assertEquals(4, CacheManager.getCachedTrackCount());
        assertFalse(files[9].exists());
        assertTrue(files[10].exists());
        assertEquals(10 + 11 + 12, CacheManager.getTotalCacheSize());
    }
}
