package gallanix.telugu.calendar.util;

public class StringHelper {

	/** True for null or "". */
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
