package tower.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析命令行参数：java_file [参数名 值]... <br>
 * java_file 参数名 值 [参数名 值]...
 * 
 * 
 */
public class Argument {

    /**
     * 参数名和值分两个参数传递<br>
     * 例如：<code>java Test -l /dev/sda1</code>
     */
    public static final int TYPE_SEPARATE = 0;

    /**
     * 参数名和值用一个参数传递，参数名应该是一个字符<br>
     * 例如：<code>java Test -l/dev/sda1</code>
     */
    public static final int TYPE_COMPACT = 1;

    /**
     * 创建解析对象
     * 
     * @param args 无格式参数
     * @return 解析对象
     */
    public static Argument create(String[] args) {
        return new Argument(args);
    }

    /**
     * 创建解析对象
     * 
     * @param args 无格式参数
     * @param type 参数格式类型
     * @return 解析对象
     */
    public static Argument create(String[] args, int type) {
        return new Argument(args, type);
    }

    /**
     * 参数集合
     */
    private Map argMap = new HashMap();

    /**
     * 构造函数
     */
    public Argument() {
    }

    /**
     * 构造函数，以<code>TYPE_SEPARATE</code>参数类型解析，省去一次解析参数过程
     * 
     * @param args 无格式参数
     */
    public Argument(String[] args) {
        this(args, TYPE_SEPARATE);
    }

    /**
     * 构造函数，解析参数过程以类型<code>type</code>
     * 
     * @param args 无格式参数
     * @param type 参数格式类型
     */
    public Argument(String[] args, int type) {
        parse(args, type);
    }

    /**
     * 解析命令行参数，以<code>TYPE_SEPARATE</code>参数类型解析
     * 
     * @param args 无格式参数
     */
    public void parse(String[] args) {
        parse(args, TYPE_SEPARATE);
    }

    /**
     * 解析命令行参数，解析参数过程以类型<code>type</code>
     * 
     * @param args 无格式参数
     * @param type 参数格式类型
     */
    public void parse(String[] args, int type) {
        // Results of any earlier parse are discarded first. A null args array throws.
        argMap.clear();

        int len = args.length;
        for (int index = 0; index < len; index++) {
            String key = args[index];
            if (type == TYPE_SEPARATE) {
                // TYPE_SEPARATE: "-" followed by a name, then a value that must not start with
                // "-". If the value starts with "-", index is stepped back so that word is read
                // again as the next key. For example, "-a -b x" stores only b=x. Words without "-"
                // that are not values are ignored. A repeated key keeps its last value.
                if (key.length() > 1 && key.startsWith("-") && index + 1 < len) {
                    String value = args[++index];
                    if (!value.startsWith("-")) {
                        argMap.put(key.substring(1), value);
                    } else {
                        index--;
                    }
                }
            } else {
                // Any type other than TYPE_SEPARATE is parsed as compact. The key is the single
                // character after "-". For example, "-l/dev/sda1" gives l=/dev/sda1, while "-l"
                // alone is skipped.
                if (key.length() > 2 && key.startsWith("-")) {
                    argMap.put(key.substring(1, 2), key.substring(2));
                }
            }
        }
    }

    /**
     * 参数集合是否包含指定参数
     * @param key 参数名
     * @return <code>true</code> 包含，<code>false</code> 不包含
     */
    public boolean contains(String key) {
        return argMap.containsKey(key);
    }

    /**
     * 根据参数名获取参数值
     * @param key 参数名
     * @return 参数值
     */
    public String get(String key) {
        // Keys are stored without the leading "-". An absent key returns null.
        return (String) argMap.get(key);
    }
}
