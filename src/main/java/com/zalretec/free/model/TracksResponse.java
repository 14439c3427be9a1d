/*
 * Holds a response's list of Track objects, with Gson support from BaseModel.
 */
package com.zalretec.free.model;

import java.util.List;

public class TracksResponse extends BaseModel {
    public List<Track> collection;
}
