/*
 * Describes one filter option with a display name, a type and value pair, and a count, all read
 * from JSON by Gson into private fields. Only getters are provided, so the values are set by
 * deserialization, and count reads 0 when its key is absent.
 */
package com.ellalor.marketingmanager.beans.monthlyleads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadsFilterItem implements Serializable{

    @Expose
    @SerializedName("Count")
    private int count;
    @Expose
    @SerializedName("FilterType")
    private String filterType;
    @Expose
    @SerializedName("FilterValue")
    private String filterValue;
    @Expose
    @SerializedName("Name")
    private String name;

    public int getCount() {
        return count;
    }

    public String getFilterType() {
        return filterType;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public String getName() {
        return name;
    }

}
