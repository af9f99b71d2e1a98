/*
 * Serializable record of one employee and their contact details, with Gson annotations tying each
 * field to a JSON key. Most fields have getters only, so their values arrive through
 * deserialization. Only emailStatus, isHeader and headerValue also have setters and can be changed
 * afterwards. toString prints every field in one string.
 */
package com.ellalor.marketingmanager.beans.businessintelligence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmployeeData implements Serializable {

    /**
     * Boxed Boolean, so the value is null when the key is absent, and unboxing a null from
     * getcRMStatus into a boolean throws NullPointerException. isEmailValidated behaves the same
     * way.
     */
    @SerializedName("CRMStatus")
    @Expose
    private Boolean cRMStatus;
    @SerializedName("DisplayEmail")
    @Expose
    private String displayEmail;
    /**
     * Primitive int, so it defaults to 0 when the key is absent. It is one of the few fields a
     * setter can overwrite after deserialization.
     */
    @SerializedName("EmailStatus")
    @Expose
    private int emailStatus;
    @SerializedName("EmpLevel")
    @Expose
    private String empLevel;
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;
    @SerializedName("IsEmailValidated")
    @Expose
    private Boolean isEmailValidated;
    @SerializedName("Location")
    @Expose
    private String location;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("ProfilePic")
    @Expose
    private String profilePic;
    @SerializedName("SecEmailID")
    @Expose
    private String secEmailID;
    @SerializedName("ThirdEmailID")
    @Expose
    private String thirdEmailID;
    @SerializedName("Title")
    @Expose
    private String title;
    @Expose
    private boolean isHeader;
    @Expose
    private String headerValue;
    /**
     * The IDs are primitive long, so a missing key yields 0 rather than null, and the field alone
     * can't tell an absent ID from a real zero.
     */
    @SerializedName("gsEmployeeID")
    @Expose
    private long gsEmployeeId;
    @SerializedName("PID")
    @Expose
    private long PId;
    @SerializedName("gsContactID")
    @Expose
    private long gsContactId;
    /**
     * Held as an int rather than a boolean, so the JSON must carry a number here. The getter
     * returns it unchanged.
     */
    @SerializedName("isMMRecord")
    @Expose
    private int isMMRecord;

    @SerializedName("score")
    @Expose
    private float score;

    @SerializedName("ratingUrl")
    @Expose
    private String ratingUrl;




    @SerializedName("emailToolTip")
    @Expose
    private String emailToolTip;


    public Boolean getcRMStatus() {
        return cRMStatus;
    }

    public String getDisplayEmail() {
        return displayEmail;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public String getEmpLevel() {
        return empLevel;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public Boolean getIsEmailValidated() {
        return isEmailValidated;
    }

    public String getLocation() {
        return location;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getSecEmailID() {
        return secEmailID;
    }

    public String getThirdEmailID() {
        return thirdEmailID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This boolean getter and setHeader together form a JavaBeans property named header, not
     * isHeader.
     */
    public boolean isHeader() {
        return isHeader;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public long getGsEmployeeId() {
        return gsEmployeeId;
    }

    public long getPId() {
        return PId;
    }

    public long getGsContactId() {
        return gsContactId;
    }

    public int getIsMMRecord() {
        return isMMRecord;
    }

    public float getScore() {
        return score;
    }

    public String getRatingUrl() {
        return ratingUrl;
    }

    public String getEmailToolTip() {
        return emailToolTip;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null prints as 'null', so an empty value ('')
        // and a missing one stay distinguishable in the output.
        return "EmployeeData{" +
                "cRMStatus=" + cRMStatus +
                ", displayEmail='" + displayEmail + '\'' +
                ", emailStatus=" + emailStatus +
                ", empLevel='" + empLevel + '\'' +
                ", employeeName='" + employeeName + '\'' +
                ", isEmailValidated=" + isEmailValidated +
                ", location='" + location + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", profilePic='" + profilePic + '\'' +
                ", secEmailID='" + secEmailID + '\'' +
                ", thirdEmailID='" + thirdEmailID + '\'' +
                ", title='" + title + '\'' +
                ", isHeader=" + isHeader +
                ", headerValue='" + headerValue + '\'' +
                ", gsEmployeeId=" + gsEmployeeId +
                ", PId=" + PId +
                ", gsContactId=" + gsContactId +
                ", isMMRecord=" + isMMRecord +
                ", score=" + score +
                ", ratingUrl='" + ratingUrl + '\'' +
                ", emailToolTip='" + emailToolTip + '\'' +
                '}';
    }
}
