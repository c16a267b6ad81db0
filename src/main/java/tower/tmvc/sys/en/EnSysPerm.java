/*
 * Holds one SYS_PERM row, pairing a user ID with a menu ID. Each setter also raises a flag that
 * its hasChange method reports, so callers can tell which fields were assigned, even when the
 * value is null.
 */
package tower.tmvc.sys.en;

import java.io.Serializable;

/**
 * Description: SYS_PERM实体类
 */
public class EnSysPerm implements Serializable {

    private String userId;

    private String menuId;

    /**
     * Stays false until setUserId is called, and nothing here resets it.
     */
    private boolean _flagUserId;

    private boolean _flagMenuId;

    public void setUserId(String userId) {
        this.userId = userId;
        this._flagUserId = true;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean hasChangeUserId() {
        return _flagUserId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
        this._flagMenuId = true;
    }

    public String getMenuId() {
        return this.menuId;
    }

    public boolean hasChangeMenuId() {
        return _flagMenuId;
    }

}
