/*
 * Stand-in for the Windows registry, which this machine does not have: values kept in memory for
 * the life of the process. It holds only what the program or a test writes; nothing is stored
 * beforehand, so a value that was never written reads as null.
 */
package sellenia;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WinRegistry {

    private static final Map<String, String> values = new HashMap<>();

    private static String name(int hkey, String key, String valueName) {
        return hkey + "\\" + key + "\\" + valueName;
    }

    /**
     * Any hkey is accepted here, unlike the registry class, which rejects unknown ones.
     */
    public static synchronized String readString(int hkey, String key, String valueName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        return values.get(name(hkey, key, valueName));
    }

    public static synchronized void writeStringValue(int hkey, String key, String valueName, String value)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        values.put(name(hkey, key, valueName), value);
    }
}
