/*
 * Mutable three-part log record tied to a LogCollector. The setters turn null into an empty
 * string, and toString joins the parts as head|body|tail; so "a", null, "c" gives "a||c;".
 */
package www.codingwith.us.ime.util;

final class LogInfo {

	LogInfo(LogCollector owner) {
		this.owner = owner;
		head = "";
		body = "";
		tail = "";
	}

	public final void reset() {
		head = "";
		body = "";
		tail = "";
	}

	public final void setHead(String head) {
		this.head = head == null ? "" : head;
	}

	public final void setBody(String body) {
		this.body = body == null ? "" : body;
	}

	public final void setTail(String tail) {
		this.tail = tail == null ? "" : tail;
	}
	@Override
	public final String toString() {
		String info = head + "|" +body + "|" + tail + ";";
		return info;
	}

	private String head;
	private String body;
	private String tail;
	final LogCollector owner;
}
