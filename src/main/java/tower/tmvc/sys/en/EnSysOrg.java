package tower.tmvc.sys.en;
/**
 * SysOrg
 * 
 * WARNING! Automatically generated file!
 * Do not edit!
 * Code Generator by Example Soft
 */


public class EnSysOrg implements java.io.Serializable {
    /**
     * ORG_ID CHARACTER VARYING(6)
     */
    private String orgId;

    /**
     * ORG_NAME CHARACTER VARYING(60)
     */
    private String orgName;

    /**
     * PARENT_ID CHARACTER VARYING(6)
     */
    private String parentId;

    /**
     * ORG_ID CHARACTER VARYING(6) modify flag
     */
    private boolean _flagOrgId;

    /**
     * ORG_NAME CHARACTER VARYING(60) modify flag
     */
    private boolean _flagOrgName;

    /**
     * PARENT_ID CHARACTER VARYING(6) modify flag
     */
    private boolean _flagParentId;

    /**
     * Sets the value for orgId
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
        this._flagOrgId = true;
    }

    /**
     * Gets the value for orgId
     */
    public String getOrgId() {
        return orgId;
    }

    /**
     * has the value for orgId changed?
     */
    public boolean hasChangeOrgId() {
        return _flagOrgId;
    }

    /**
     * Sets the value for orgName
     */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
        this._flagOrgName = true;
    }

    /**
     * Gets the value for orgName
     */
    public String getOrgName() {
        return orgName;
    }

    /**
     * has the value for orgName changed?
     */
    public boolean hasChangeOrgName() {
        return _flagOrgName;
    }

    /**
     * Sets the value for parentId
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
        this._flagParentId = true;
    }

    /**
     * Gets the value for parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * has the value for parentId changed?
     */
    public boolean hasChangeParentId() {
        return _flagParentId;
    }

}
