package com.ellalor.marketingmanager.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean for one client: id, name, subdomain, rep user name and employee id. The client list and
 * selected index are static, so every instance and caller shares them.
 */
public class ClientInfo implements Serializable {

    private int ClientID;
    private String ClientName;
    /**
     * Shared by the whole process. setClientList swaps this reference, so anyone holding the old
     * list keeps its contents.
     */
    public static List<ClientInfo> clientList = new ArrayList<>();
    /**
     * Plain static with no bounds check against clientList. Callers must keep it within the list's
     * size before indexing.
     */
    public static int selectedClientIndex;
    private String SubDomain;
    private String repUserName;
    private int gsEmployeeID;

    /**
     * Gets client repUserName.
     *
     * @return Value of client repUserName.
     */
    public String getRepUserName() {
        return repUserName;
    }

    /**
     * Sets new client repUserName.
     *
     * @param repUserName New value of client repUserName.
     */
    public void setRepUserName(String repUserName) {
        this.repUserName = repUserName;
    }

    /**
     * Gets gsEmployeeID.
     *
     * @return Value of gsEmployeeID.
     */
    public int getGsEmployeeID() {
        return gsEmployeeID;
    }

    /**
     * Sets new gsEmployeeID.
     *
     * @param gsEmployeeID New value of gsEmployeeID.
     */
    public void setGsEmployeeID(int gsEmployeeID) {
        this.gsEmployeeID = gsEmployeeID;
    }


    /**
     * Gets client clientList.
     *
     * @return Value of client clientList.
     */
    public static List<ClientInfo> getClientList() {
        return clientList;
    }

    /**
     * Sets new client clientList.
     *
     * @param clientList New value of client clientList.
     */
    public static void setClientList(List<ClientInfo> clientList) {
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // through getClientList.
        ClientInfo.clientList = clientList;
    }


    /**
     * Gets client clientID.
     *
     * @return Value of client clientID.
     */
    public int getClientID() {
        return ClientID;
    }

    /**
     * Sets new client clientID.
     *
     * @param clientID New value of client clientID.
     */
    public void setClientID(int clientID) {
        ClientID = clientID;
    }

    /**
     * Gets client clientName.
     *
     * @return Value of client clientName.
     */
    public String getClientName() {
        return ClientName;
    }

    /**
     * Sets new client clientName.
     *
     * @param clientName New value of client clientName.
     */
    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    /**
     * Gets client subDomain.
     *
     * @return Value of client subDomain.
     */
    public String getSubDomain() {
        return SubDomain;
    }

    /**
     * Sets new client subDomain.
     *
     * @param subDomain New value of client subDomain.
     */
    public void setSubDomain(String subDomain) {
        SubDomain = subDomain;
    }

    /**
     * Covers only the per-instance fields. The static list and selected index are left out.
     */
    @Override
    public String toString() {
        return "ClientInfo{" +
                "ClientID=" + ClientID +
                ", ClientName='" + ClientName + '\'' +
                ", SubDomain='" + SubDomain + '\'' +
                ", repUserName='" + repUserName + '\'' +
                ", gsEmployeeID=" + gsEmployeeID +
                '}';
    }
}
