/*
 * Wraps a single Track, as found in SearchResponse's collection.
 */
package com.zalretec.free.model;

public class TrackHolder extends BaseModel {
    public Track track;
}
