package com.ellalor.marketingmanager.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyConversionInfo implements Serializable {

    @SerializedName("CRMCompany")
    @Expose
    private String crmCompany;
    /**
     * The key is spelled with a lowercase "or". The field name differs, so the annotation alone
     * ties them together.
     */
    @SerializedName("ContactConvertedorMerged")
    @Expose
    private int contactConvertedOrMerged;
    @SerializedName("ConvertedDate")
    @Expose
    private String convertedDate;
    /**
     * Ids are long, so values past the int range still fit. CustomerID follows the same rule.
     */
    @SerializedName("ConvertedID")
    @Expose
    private long convertedID;
    @SerializedName("CustomerID")
    @Expose
    private long customerID;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Read back through isConverted(). The next three booleans follow the same pattern.
     */
    @SerializedName("IsConverted")
    @Expose
    private boolean isConverted;
    @SerializedName("IsMerged")
    @Expose
    private boolean isMerged;
    /**
     * This key and the next start with a lowercase "is", unlike "IsConverted" and "IsMerged".
     * Changing the case breaks the mapping.
     */
    @SerializedName("isCompanyConverted")
    @Expose
    private boolean isCompanyConverted;
    @SerializedName("isContactConverted")
    @Expose
    private boolean isContactConverted;

    /**
     * Gets crmCompany Value.
     *
     * @return Value of crmCompany.
     */
    public String getCrmCompany() {
        return crmCompany;
    }

    /**
     * Gets contactConvertedOrMerged Value.
     *
     * @return Value of contactConvertedOrMerged.
     */
    public int getContactConvertedOrMerged() {
        return contactConvertedOrMerged;
    }

    /**
     * Gets convertedDate Value.
     *
     * @return Value of convertedDate.
     */
    public String getConvertedDate() {
        return convertedDate;
    }

    /**
     * Gets convertedID Value.
     *
     * @return Value of convertedID.
     */
    public long getConvertedID() {
        return convertedID;
    }

    /**
     * Gets customerID Value.
     *
     * @return Value of customerID.
     */
    public long getCustomerID() {
        return customerID;
    }

    /**
     * Gets email Value.
     *
     * @return Value of email.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Gets isConverted Value.
     *
     * @return Value of isConverted.
     */
    public boolean isConverted() {
        return isConverted;
    }

    /**
     * Gets isMerged Value.
     *
     * @return Value of isMerged.
     */
    public boolean isMerged() {
        return isMerged;
    }

    /**
     * Gets isCompanyConverted Value.
     *
     * @return Value of isCompanyConverted.
     */
    public boolean isCompanyConverted() {
        return isCompanyConverted;
    }

    /**
     * Gets isContactConverted Value.
     *
     * @return Value of isContactConverted.
     */
    public boolean isContactConverted() {
        return isContactConverted;
    }

    @Override
    public String toString() {
        return "CompanyConversionInfo{" +
                "crmCompany='" + crmCompany + '\'' +
                ", contactConvertedOrMerged=" + contactConvertedOrMerged +
                ", convertedDate='" + convertedDate + '\'' +
                ", convertedID=" + convertedID +
                ", customerID=" + customerID +
                ", email='" + email + '\'' +
                ", isConverted=" + isConverted +
                ", isMerged=" + isMerged +
                ", isCompanyConverted=" + isCompanyConverted +
                ", isContactConverted=" + isContactConverted +
                '}';
    }
}
