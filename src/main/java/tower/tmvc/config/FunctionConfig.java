/*
 * Holds one function definition, storing every property as a named value through the base class's
 * getValue and setValue. The type is one of three constants, and which other properties apply
 * depends on it: a BO class and forward, a JSP path, or a switchOn with parallel match and forward
 * arrays. Getters cast the stored value, so each returns null when its property was never set.
 */
package tower.tmvc.config;

/**
 * 功能配置
 */

public class FunctionConfig extends AbstractConfig {

    /**
     * Values stored by setType; FunctionConfigFactory maps the type attributes "bo", "jsp" and
     * "switch" to them.
     */
    public static final int TYPE_BO = 1;

    public static final int TYPE_JSP = 2;

    public static final int TYPE_SWITCH = 3;

    /**
     * 获得BO类实例
     * 
     * @return 功能类型使用的BO类实例
     */
    public Class getBoClass() {
        return (Class) getValue("boClass");
    }

    /**
     * 设置功能类型的类实例
     * 
     * @param boClass
     *            功能类型使用的BO类的实例
     */
    public void setBoClass(Class boClass) {
        setValue("boClass", boClass);
    }

    /**
     * 获得功能描述
     * 
     * @return 功能描述文本
     */
    public String getDescription() {
        return (String) getValue("description");
    }

    /**
     * 设置功能描述
     * 
     * @param description
     *            功能描述文本
     */
    public void setDescription(String description) {
        setValue("description", description);
    }

    /**
     * 获得BO的输出转发目的
     * 
     * @return BO的输出转发目的
     */
    public String getForward() {
        return (String) getValue("forward");
    }

    /**
     * 设置BO的输出转发目的
     */
    public void setForward(String forward) {
        setValue("forward", forward);
    }

    /**
     * 获得交换机配置的输出转发目的
     * 
     * @return 交换机配置的输出转发目的
     */
    public String[] getForwards() {
        return (String[]) getValue("forwards");
    }

    /**
     * 设置交换机配置的输出转发目的
     * 
     * @param forwards
     *            交换机配置的输出转发目的
     */
    public void setForwards(String[] forwards) {
        setValue("forwards", forwards);
    }

    /**
     * 获得JSP路径
     * 
     * @return 路径
     */
    public String getJspPath() {
        return (String) getValue("jspPath");
    }

    /**
     * 设置JSP路径
     * 
     * @param jspPath
     *            路径
     */
    public void setJspPath(String jspPath) {
        setValue("jspPath", jspPath);
    }

    /**
     * Match values of switch cases; index j here pairs with index j of getForwards.
     */
    public String[] getMatches() {
        return (String[]) getValue("matches");
    }

    public void setMatches(String[] matches) {
        setValue("matches", matches);
    }

    public SwitchOn getSwitchOn() {
        return (SwitchOn) getValue("switchOn");
    }

    public void setSwitchOn(SwitchOn switchOn) {
        setValue("switchOn", switchOn);
    }

    public int getType() {
        // Returns -1 when no type was set, a value distinct from all three TYPE constants.
        Object obj = getValue("type");
        if (obj == null) {
            return -1;
        } else {
            return ((Integer) obj).intValue();
        }
    }

    public void setType(int type) {
        setValue("type", new Integer(type));
    }
    
    public String getBoClassName() {
        return (String) getValue("boClassName");
    }

    public void setBoClassName(String boClassName) {
        setValue("boClassName", boClassName);
    }

    public String getTypeString() {
        return (String) getValue("typeString");
    }

    public void setTypeString(String typeString) {
        setValue("typeString", typeString);
    }
    
    /**
     * Example output for a BO function with id "login" and no description:
     * "[id:login,description:null,type:1]".
     */
    public String toString(){
        StringBuffer res=new StringBuffer();
        res.append("[id:");
        res.append(this.getId());
        res.append(",description:");
        res.append(this.getDescription());
        res.append(",type:");
        res.append(this.getType());
        res.append("]");
        return res.toString();
    }

}
