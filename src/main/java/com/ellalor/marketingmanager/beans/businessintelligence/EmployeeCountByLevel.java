/*
 * Serializable holder pairing an employee level label with a count, set and read through plain
 * accessors.
 */
package com.ellalor.marketingmanager.beans.businessintelligence;

import java.io.Serializable;

public class EmployeeCountByLevel implements Serializable {

    private String EmployeeLevel;
    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    private int LevelEmployeeCount;

    public String getEmployeeLevel() {
        return EmployeeLevel;
    }

    public void setEmployeeLevel(String employeeLevel) {
        EmployeeLevel = employeeLevel;
    }

    public int getLevelEmployeeCount() {
        return LevelEmployeeCount;
    }

    public void setLevelEmployeeCount(int levelEmployeeCount) {
        LevelEmployeeCount = levelEmployeeCount;
    }
}
