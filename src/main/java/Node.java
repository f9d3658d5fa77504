/** 
	Interface which appears as the elements of the AST.
*/
public interface Node {
	/** Return an integer which describes the type of this object */
	public int getType();

	/** Return the last child of this object, or null if it has
		none */
	public Node getChild();

	void open();

	void close();
	
	/** Set the parent of this object */
	void setParent(Node t);
	
	/**
	 * Module.dump and Module.cppDump skip children for which this returns true.
	 */
	boolean isNestedType();

	/** Return the parent of this object, or null if there is no
		parent */
	public Node getParent();
				
	/** add to the children of this object; if there are no children
	 * already create the container to add to. Returns the index
	 * of the added child. */
	int addChild(Node t);
				
	/** Get the <i>i</i>th child of this object, zero indexed */
	public Node getChild(int i);
	
	/** Return the number of children this object has */
	public int getNumChildren();
}
