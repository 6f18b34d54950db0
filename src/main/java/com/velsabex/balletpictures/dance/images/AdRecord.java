/*
 * Pairs a timestamp with an antibodies value; holds data only.
 */
package com.velsabex.balletpictures.dance.images;

public class AdRecord {
    public long timestamp;
    public antibodies details;
}
