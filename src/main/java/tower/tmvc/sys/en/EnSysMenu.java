package tower.tmvc.sys.en;
/**
 * SysMenu
 * 
 * WARNING! Automatically generated file!
 * Do not edit!
 * Code Generator by Example Soft
 */


public class EnSysMenu implements java.io.Serializable {
    /**
     * MENU_ID CHARACTER VARYING(6)
     */
    private String menuId;

    /**
     * MENU_NAME CHARACTER VARYING(60)
     */
    private String menuName;

    /**
     * MENU_TYPE CHARACTER VARYING(1)
     */
    private String menuType;

    /**
     * MENU_LVL NUMERIC(4)
     */
    private int menuLvl;

    /**
     * SORT_NO NUMERIC(4)
     */
    private int sortNo;

    /**
     * MENU_ID CHARACTER VARYING(6) modify flag
     */
    private boolean _flagMenuId;

    /**
     * MENU_NAME CHARACTER VARYING(60) modify flag
     */
    private boolean _flagMenuName;

    /**
     * MENU_TYPE CHARACTER VARYING(1) modify flag
     */
    private boolean _flagMenuType;

    /**
     * MENU_LVL NUMERIC(4) modify flag
     */
    private boolean _flagMenuLvl;

    /**
     * SORT_NO NUMERIC(4) modify flag
     */
    private boolean _flagSortNo;

    /**
     * Sets the value for menuId
     */
    public void setMenuId(String menuId) {
        this.menuId = menuId;
        this._flagMenuId = true;
    }

    /**
     * Gets the value for menuId
     */
    public String getMenuId() {
        return menuId;
    }

    /**
     * has the value for menuId changed?
     */
    public boolean hasChangeMenuId() {
        return _flagMenuId;
    }

    /**
     * Sets the value for menuName
     */
    public void setMenuName(String menuName) {
        this.menuName = menuName;
        this._flagMenuName = true;
    }

    /**
     * Gets the value for menuName
     */
    public String getMenuName() {
        return menuName;
    }

    /**
     * has the value for menuName changed?
     */
    public boolean hasChangeMenuName() {
        return _flagMenuName;
    }

    /**
     * Sets the value for menuType
     */
    public void setMenuType(String menuType) {
        this.menuType = menuType;
        this._flagMenuType = true;
    }

    /**
     * Gets the value for menuType
     */
    public String getMenuType() {
        return menuType;
    }

    /**
     * has the value for menuType changed?
     */
    public boolean hasChangeMenuType() {
        return _flagMenuType;
    }

    /**
     * Sets the value for menuLvl
     */
    public void setMenuLvl(int menuLvl) {
        this.menuLvl = menuLvl;
        this._flagMenuLvl = true;
    }

    /**
     * Gets the value for menuLvl
     */
    public int getMenuLvl() {
        return menuLvl;
    }

    /**
     * has the value for menuLvl changed?
     */
    public boolean hasChangeMenuLvl() {
        return _flagMenuLvl;
    }

    /**
     * Sets the value for sortNo
     */
    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
        this._flagSortNo = true;
    }

    /**
     * Gets the value for sortNo
     */
    public int getSortNo() {
        return sortNo;
    }

    /**
     * has the value for sortNo changed?
     */
    public boolean hasChangeSortNo() {
        return _flagSortNo;
    }

}
