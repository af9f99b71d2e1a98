/*
 * Serializable chart point holding a name, a string AValue and two long values, with plain
 * accessors and no checks.
 */
package com.ellalor.marketingmanager.beans.competitors;

import java.io.Serializable;

public class CompetitorsChartData implements Serializable {

    private String AValue;
    /**
     * Both numbers are primitive long, so unset values read as 0, and the two are stored
     * independently of each other.
     */
    private long DataValue;
    private String Name;
    private long Value;


    public String getAValue() {
        return AValue;
    }

    public void setAValue(String AValue) {
        this.AValue = AValue;
    }

    public long getDataValue() {
        return DataValue;
    }

    public void setDataValue(long dataValue) {
        DataValue = dataValue;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getValue() {
        return Value;
    }

    public void setValue(long value) {
        Value = value;
    }
}
