package tower.tmvc.sys.en;
/**
 * SysIdCreator
 * 
 * WARNING! Automatically generated file!
 * Do not edit!
 * Code Generator by Example Soft
 */


public class EnSysIdCreator implements java.io.Serializable {
    /**
     * CREATOR_ID CHARACTER VARYING(30)
     */
    private String creatorId;

    /**
     * CREATOR_VALUE CHARACTER VARYING(20)
     */
    private String creatorValue;

    /**
     * CREATOR_REMARK CHARACTER VARYING(100)
     */
    private String creatorRemark;

    /**
     * CREATOR_ID CHARACTER VARYING(30) modify flag
     */
    private boolean _flagCreatorId;

    /**
     * CREATOR_VALUE CHARACTER VARYING(20) modify flag
     */
    private boolean _flagCreatorValue;

    /**
     * CREATOR_REMARK CHARACTER VARYING(100) modify flag
     */
    private boolean _flagCreatorRemark;

    /**
     * Sets the value for creatorId
     */
    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
        this._flagCreatorId = true;
    }

    /**
     * Gets the value for creatorId
     */
    public String getCreatorId() {
        return creatorId;
    }

    /**
     * has the value for creatorId changed?
     */
    public boolean hasChangeCreatorId() {
        return _flagCreatorId;
    }

    /**
     * Sets the value for creatorValue
     */
    public void setCreatorValue(String creatorValue) {
        this.creatorValue = creatorValue;
        this._flagCreatorValue = true;
    }

    /**
     * Gets the value for creatorValue
     */
    public String getCreatorValue() {
        return creatorValue;
    }

    /**
     * has the value for creatorValue changed?
     */
    public boolean hasChangeCreatorValue() {
        return _flagCreatorValue;
    }

    /**
     * Sets the value for creatorRemark
     */
    public void setCreatorRemark(String creatorRemark) {
        this.creatorRemark = creatorRemark;
        this._flagCreatorRemark = true;
    }

    /**
     * Gets the value for creatorRemark
     */
    public String getCreatorRemark() {
        return creatorRemark;
    }

    /**
     * has the value for creatorRemark changed?
     */
    public boolean hasChangeCreatorRemark() {
        return _flagCreatorRemark;
    }

}
