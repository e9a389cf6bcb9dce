/*
 * Null-tolerant string checks; isEmpty is true only for null or "".
 */
package app.model;

public abstract class StringUtils {

	public static boolean isEmpty(String str) {
		if (str==null || str.equals("")){
			return true;
		}
		return false;
	}
}
