/*
 * Maps one row of the xUtils database table track, recording a stored file by key with its name,
 * path, size, a timestamp and a count. The table is created with a unique index on key, so no two
 * rows can share a key.
 */
package com.zalretec.free.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "track",onCreated = "CREATE UNIQUE INDEX index_name ON track(key)")
public class TrackBean {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "key")
    public String key;
    @Column(name = "fileName")
    public String fileName;
    @Column(name = "path")
    public String path;
    @Column(name = "size")
    public long size;
    @Column(name = "timestamp")
    public long timestamp = System.currentTimeMillis();
    @Column(name = "count")
    public int count = 1;

    public TrackBean() {
    }

    /**
     * Calls the no-arg constructor first; the field initializers for timestamp and count run
     * either way.
     */
    public TrackBean(String key, String fileName, String path, long size) {
        this();
        this.key = key;
        this.fileName = fileName;
        this.path = path;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Lists every column, including fileName, which has no getter or setter.
        return "TrackBean{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", fileName='" + fileName + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", timestamp=" + timestamp +
                ", count=" + count +
                '}';
    }
}
