// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.util;

public class StringUtil {

    /**
     * @return the object's text without surrounding blanks; "" for null
     */
    public static String trim(Object object) {
        return object == null ? "" : object.toString().trim();
    }
}
