/**
 * Mutable String holder that starts empty; toString returns the held value.
 */
public class StringHolder {
	String v;
	
	StringHolder() {
		v = "";
	}
	StringHolder(String val) {
		v = val;
	}
	public String toString() { return v; }
};
