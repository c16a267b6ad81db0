package tower.tmvc.sys.en;
/**
 * SysStat
 * 
 * WARNING! Automatically generated file!
 * Do not edit!
 * Code Generator by Example Soft
 */


public class EnSysStat implements java.io.Serializable {
    /**
     * STAT_ID CHARACTER VARYING(6)
     */
    private String statId;

    /**
     * STAT_NAME CHARACTER VARYING(60)
     */
    private String statName;

    /**
     * STAT_DESC CHARACTER VARYING(200)
     */
    private String statDesc;

    /**
     * STAT_ID CHARACTER VARYING(6) modify flag
     */
    private boolean _flagStatId;

    /**
     * STAT_NAME CHARACTER VARYING(60) modify flag
     */
    private boolean _flagStatName;

    /**
     * STAT_DESC CHARACTER VARYING(200) modify flag
     */
    private boolean _flagStatDesc;

    /**
     * Sets the value for statId
     */
    public void setStatId(String statId) {
        this.statId = statId;
        this._flagStatId = true;
    }

    /**
     * Gets the value for statId
     */
    public String getStatId() {
        return statId;
    }

    /**
     * has the value for statId changed?
     */
    public boolean hasChangeStatId() {
        return _flagStatId;
    }

    /**
     * Sets the value for statName
     */
    public void setStatName(String statName) {
        this.statName = statName;
        this._flagStatName = true;
    }

    /**
     * Gets the value for statName
     */
    public String getStatName() {
        return statName;
    }

    /**
     * has the value for statName changed?
     */
    public boolean hasChangeStatName() {
        return _flagStatName;
    }

    /**
     * Sets the value for statDesc
     */
    public void setStatDesc(String statDesc) {
        this.statDesc = statDesc;
        this._flagStatDesc = true;
    }

    /**
     * Gets the value for statDesc
     */
    public String getStatDesc() {
        return statDesc;
    }

    /**
     * has the value for statDesc changed?
     */
    public boolean hasChangeStatDesc() {
        return _flagStatDesc;
    }

}
