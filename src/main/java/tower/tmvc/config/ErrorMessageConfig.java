package tower.tmvc.config;

/**
 * 错误描述
 */

public class ErrorMessageConfig extends AbstractConfig {

    /**
     * 获得错误描述消息
     * 
     * @return 错误描述消息
     */
    public String getMessage() {
        // Kept under the keys "message" and "hint". The factory always sets both, using "" when an
        // element is missing.
        return (String) getValue("message");
    }

    /**
     * 设置错误描述
     * 
     * @param message
     *            错误描述
     */
    public void setMessage(String message) {
        setValue("message", message);
    }

    /**
     * 获得错误提示消息
     * 
     * @return 错误提示消息
     */
    public String getHint() {
        return (String) getValue("hint");
    }

    /**
     * 设置错误提示
     * 
     * @param hint
     *            错误提示
     */
    public void setHint(String hint) {
        setValue("hint", hint);
    }
}
