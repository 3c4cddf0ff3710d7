/*
 * Holds one organization's id, name, logo and master-organization flag as plain strings with no
 * validation; equals is not overridden, so two instances with the same id are still unequal.
 */
package com.zennomex.hrms.bean;

public class Company {
    private String organizationId;
    private String name;
    private String logo;
    private String isMasterOrganization;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIsMasterOrganization(String isMasterOrganization) {
        this.isMasterOrganization = isMasterOrganization;
    }
}
