// Stand-in for the DP content SDK's drama record (not the vendor's code).
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    public String coverImage;
    /** 0 finished, 1 still updating. */
    public int status;
    public int total;
    /** Episode the user reached; 1 for a drama not yet watched. */
    public int index;
    /** Category name. */
    public String type;
    public String desc;
}
