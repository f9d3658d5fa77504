/*
 * Keeps a list of strings in ascending order, together with the object added with each string.
 */
import java.util.Vector;

// Keeps two vectors in parallel, sorted by the vector of strings
// using insertion.
public class SortByString {
	private Vector strings, objects;

	SortByString() {
		strings = new Vector();
		objects = new Vector();
	}

	private boolean outofbounds(int i) {
		if (i >= strings.size() || i < 0)
			return true;
		return false;
	}

	public int size() {
		return strings.size();
	}

	public String stringAt(int i) {
		if (outofbounds(i))
			return null;
		return (String)strings.elementAt(i);
	}

	public Object objectAt(int i) {
		if (outofbounds(i))
			return null;
		return objects.elementAt(i);
	}

	/**
	 * Inserts before the first string that is strictly greater, so equal strings keep the order in
	 * which they were added. For example, adding "b" to ["a","c"] places it at index 1.
	 */
	public void add(String s, Object o) {
		String op;
		int sz = strings.size();
		for (int i = 0; i < sz; i++) {
			op = (String)strings.elementAt(i);
			if (s.compareTo(op) < 0) {
				strings.insertElementAt(s, i);
				objects.insertElementAt(o, i);
				return;
			}
		}
		strings.addElement(s);
		objects.addElement(o);
	}
}
