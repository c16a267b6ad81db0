package tower.tmvc.sys.en;
/**
 * SysUser
 * 
 * WARNING! Automatically generated file!
 * Do not edit!
 * Code Generator by Example Soft
 */


public class EnSysUser implements java.io.Serializable {
    /**
     * USER_ID CHARACTER VARYING(6)
     */
    private String userId;

    /**
     * USER_NAME CHARACTER VARYING(60)
     */
    private String userName;

    /**
     * LOGIN_NAME CHARACTER VARYING(30)
     */
    private String loginName;

    /**
     * PASSWORD CHARACTER VARYING(30)
     */
    private String password;

    /**
     * STATUS CHARACTER VARYING(1)
     */
    private String status;

    /**
     * USER_SEX CHARACTER VARYING(1)
     */
    private String userSex;

    /**
     * USER_BIRTH CHARACTER VARYING(8)
     */
    private String userBirth;

    /**
     * USER_ORG_ID CHARACTER VARYING(6)
     */
    private String userOrgId;

    /**
     * USER_STAT_ID CHARACTER VARYING(6)
     */
    private String userStatId;

    /**
     * MAN_FLAG CHARACTER VARYING(1)
     */
    private String manFlag;

    /**
     * LINK_TELE CHARACTER VARYING(30)
     */
    private String linkTele;

    /**
     * LINK_EMAIL CHARACTER VARYING(60)
     */
    private String linkEmail;

    /**
     * USER_DESC CHARACTER VARYING(200)
     */
    private String userDesc;

    /**
     * USER_ID CHARACTER VARYING(6) modify flag
     */
    private boolean _flagUserId;

    /**
     * USER_NAME CHARACTER VARYING(60) modify flag
     */
    private boolean _flagUserName;

    /**
     * LOGIN_NAME CHARACTER VARYING(30) modify flag
     */
    private boolean _flagLoginName;

    /**
     * PASSWORD CHARACTER VARYING(30) modify flag
     */
    private boolean _flagPassword;

    /**
     * STATUS CHARACTER VARYING(1) modify flag
     */
    private boolean _flagStatus;

    /**
     * USER_SEX CHARACTER VARYING(1) modify flag
     */
    private boolean _flagUserSex;

    /**
     * USER_BIRTH CHARACTER VARYING(8) modify flag
     */
    private boolean _flagUserBirth;

    /**
     * USER_ORG_ID CHARACTER VARYING(6) modify flag
     */
    private boolean _flagUserOrgId;

    /**
     * USER_STAT_ID CHARACTER VARYING(6) modify flag
     */
    private boolean _flagUserStatId;

    /**
     * MAN_FLAG CHARACTER VARYING(1) modify flag
     */
    private boolean _flagManFlag;

    /**
     * LINK_TELE CHARACTER VARYING(30) modify flag
     */
    private boolean _flagLinkTele;

    /**
     * LINK_EMAIL CHARACTER VARYING(60) modify flag
     */
    private boolean _flagLinkEmail;

    /**
     * USER_DESC CHARACTER VARYING(200) modify flag
     */
    private boolean _flagUserDesc;

    /**
     * Sets the value for userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
        this._flagUserId = true;
    }

    /**
     * Gets the value for userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * has the value for userId changed?
     */
    public boolean hasChangeUserId() {
        return _flagUserId;
    }

    /**
     * Sets the value for userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
        this._flagUserName = true;
    }

    /**
     * Gets the value for userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * has the value for userName changed?
     */
    public boolean hasChangeUserName() {
        return _flagUserName;
    }

    /**
     * Sets the value for loginName
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
        this._flagLoginName = true;
    }

    /**
     * Gets the value for loginName
     */
    public String getLoginName() {
        return loginName;
    }

    /**
     * has the value for loginName changed?
     */
    public boolean hasChangeLoginName() {
        return _flagLoginName;
    }

    /**
     * Sets the value for password
     */
    public void setPassword(String password) {
        this.password = password;
        this._flagPassword = true;
    }

    /**
     * Gets the value for password
     */
    public String getPassword() {
        return password;
    }

    /**
     * has the value for password changed?
     */
    public boolean hasChangePassword() {
        return _flagPassword;
    }

    /**
     * Sets the value for status
     */
    public void setStatus(String status) {
        this.status = status;
        this._flagStatus = true;
    }

    /**
     * Gets the value for status
     */
    public String getStatus() {
        return status;
    }

    /**
     * has the value for status changed?
     */
    public boolean hasChangeStatus() {
        return _flagStatus;
    }

    /**
     * Sets the value for userSex
     */
    public void setUserSex(String userSex) {
        this.userSex = userSex;
        this._flagUserSex = true;
    }

    /**
     * Gets the value for userSex
     */
    public String getUserSex() {
        return userSex;
    }

    /**
     * has the value for userSex changed?
     */
    public boolean hasChangeUserSex() {
        return _flagUserSex;
    }

    /**
     * Sets the value for userBirth
     */
    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
        this._flagUserBirth = true;
    }

    /**
     * Gets the value for userBirth
     */
    public String getUserBirth() {
        return userBirth;
    }

    /**
     * has the value for userBirth changed?
     */
    public boolean hasChangeUserBirth() {
        return _flagUserBirth;
    }

    /**
     * Sets the value for userOrgId
     */
    public void setUserOrgId(String userOrgId) {
        this.userOrgId = userOrgId;
        this._flagUserOrgId = true;
    }

    /**
     * Gets the value for userOrgId
     */
    public String getUserOrgId() {
        return userOrgId;
    }

    /**
     * has the value for userOrgId changed?
     */
    public boolean hasChangeUserOrgId() {
        return _flagUserOrgId;
    }

    /**
     * Sets the value for userStatId
     */
    public void setUserStatId(String userStatId) {
        this.userStatId = userStatId;
        this._flagUserStatId = true;
    }

    /**
     * Gets the value for userStatId
     */
    public String getUserStatId() {
        return userStatId;
    }

    /**
     * has the value for userStatId changed?
     */
    public boolean hasChangeUserStatId() {
        return _flagUserStatId;
    }

    /**
     * Sets the value for manFlag
     */
    public void setManFlag(String manFlag) {
        this.manFlag = manFlag;
        this._flagManFlag = true;
    }

    /**
     * Gets the value for manFlag
     */
    public String getManFlag() {
        return manFlag;
    }

    /**
     * has the value for manFlag changed?
     */
    public boolean hasChangeManFlag() {
        return _flagManFlag;
    }

    /**
     * Sets the value for linkTele
     */
    public void setLinkTele(String linkTele) {
        this.linkTele = linkTele;
        this._flagLinkTele = true;
    }

    /**
     * Gets the value for linkTele
     */
    public String getLinkTele() {
        return linkTele;
    }

    /**
     * has the value for linkTele changed?
     */
    public boolean hasChangeLinkTele() {
        return _flagLinkTele;
    }

    /**
     * Sets the value for linkEmail
     */
    public void setLinkEmail(String linkEmail) {
        this.linkEmail = linkEmail;
        this._flagLinkEmail = true;
    }

    /**
     * Gets the value for linkEmail
     */
    public String getLinkEmail() {
        return linkEmail;
    }

    /**
     * has the value for linkEmail changed?
     */
    public boolean hasChangeLinkEmail() {
        return _flagLinkEmail;
    }

    /**
     * Sets the value for userDesc
     */
    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
        this._flagUserDesc = true;
    }

    /**
     * Gets the value for userDesc
     */
    public String getUserDesc() {
        return userDesc;
    }

    /**
     * has the value for userDesc changed?
     */
    public boolean hasChangeUserDesc() {
        return _flagUserDesc;
    }

}
