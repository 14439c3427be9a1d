/*
 * Holds a search result as a list of TrackHolder entries, each wrapping a Track.
 */
package com.zalretec.free.model;

import java.util.List;

public class SearchResponse extends BaseModel {
    public List<TrackHolder> collection;
}
