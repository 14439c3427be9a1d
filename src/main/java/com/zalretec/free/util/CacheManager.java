/*
 * Keeps TrackBean rows, which hold the key, name, path, size, timestamp and use count of cached
 * music files, in step with the files on disk. saveTrack records a downloaded file and then calls
 * trimCache. useCachedTrack finds a row by the md5 of the track's media url, points the track's
 * play url at the cached path and updates the row's timestamp and count. trimCache deletes the
 * files and rows of the least recently used tracks, a batch at a time, when there are too many
 * rows or too little free storage.
 */
package com.zalretec.free.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.zalretec.free.application.BaseApplication;
import com.zalretec.free.config.Constants;
import com.zalretec.free.model.Track;
import com.zalretec.free.model.TrackBean;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CacheManager {

    /**
     * 查询当前缓存总大小
     * @return 总大小
     */
    public static long getTotalCacheSize() throws DbException{
        DbManager db = x.getDb(BaseApplication.getDaoConfig());
        long size = 0;

        // The query returns one row even when the table is empty; in that case sum gives NULL.
        Cursor cursor = db.execQuery("select sum(size) from track");

        if (cursor.moveToFirst()) {
            size = cursor.getLong(0);
            Logger.log("当前缓存总大小为" + StringUtils.formatFileSize(size));
        }
        cursor.close();

        return size;
    }

    /**
     * 已缓存条目数
     */
    public static long getCachedTrackCount() throws Exception{
        DbManager db = x.getDb(BaseApplication.getDaoConfig());
        long count = db.selector(TrackBean.class).count();
        db.close();
        return count;
    }

    /**
     * 保存缓存文件
     */
    public static void saveTrack(Track track, File music) {
        DbManager db = x.getDb(BaseApplication.getDaoConfig());
        try {
            // Stores the track's key and the file's name, path and length in bytes, then trims
            // right away, so the new row is counted too. Any exception, including one from
            // trimCache, is printed and swallowed, so the caller never learns that the save
            // failed.
            db.save(new TrackBean(track.key, music.getName(), music.getPath(), music.length()));
            trimCache();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否已存在缓存文件
     *
     * @return 是否存在
     */

    public static boolean useCachedTrack(Track track) {
        DbManager db = x.getDb(BaseApplication.getDaoConfig());
        try {
            // The lookup key is the md5 of the media url. An "in" test with a one-element array
            // works as an equality test.
            String key = FileUtils.md5Hash(track.getMedia_url());

            TrackBean trackBean = db.selector(TrackBean.class)
                    .where("key", "in", new String[]{key})
                    .findFirst();

            // On a hit, the track plays from the cached path. The timestamp and count are
            // refreshed so that trimCache, which sorts by them in ascending order, places this row
            // later and deletes it later.
            if (trackBean != null) {
                track.setPlay_url(trackBean.getPath());
                // 更新缓存时间和使用次数
                trackBean.timestamp = System.currentTimeMillis();
                trackBean.count++;
                db.update(trackBean);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // A miss or any exception returns false, and the track's play url is left unchanged.
        return false;
    }

    public static void trimCache() throws Exception {
        long freeSpace = DeviceInfo.getAvailableStorage();
        Logger.log("开始清理缓存");
        // Counted before this method takes its handle: getCachedTrackCount closes the shared one.
        long cachedCount = getCachedTrackCount();
        DbManager db = x.getDb(BaseApplication.getDaoConfig());
        // Trims when there are more than 60 rows or when free space is below MAX_CACHE_SIZE / 2,
        // which is 10485760 bytes (10 MB). For example, with 65 rows and plenty of space, one pass
        // removes at most 10 rows and leaves 55.
        if (cachedCount > 60 || freeSpace < Constants.MAX_CACHE_SIZE / 2) {
            // Oldest timestamp first; count only breaks ties between equal timestamps.
            List<TrackBean> beans = db.selector(TrackBean.class)
                    .orderBy("timestamp")
                    .orderBy("count")
                    .limit(Constants.MAX_CLEAN_BATCH)
                    .offset(0)
                    .findAll();
            if (beans != null && beans.size() > 0) {
                for (TrackBean bean : beans) {
                    String path = bean.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // A row is removed once its file is deleted or already missing. Rows whose
                        // path is empty stay.
                        if (!file.exists() || file.delete()) {
                            db.delete(bean);
                        }
                    }
                }
            }
        }

        db.close();
    }
}
