import java.util.Stack;
import java.util.Vector;

/**
 * The stack of finished nodes that TreeState keeps. A mark records the stack size when a parent
 * was opened, so the nodes pushed since then can be handed to it.
 */
public class NodeStack
{
  private Vector nodes = new Vector();
  private Stack marks = new Stack();

  /** Drops every node and every mark. */
  void empty()
    {
      nodes.removeAllElements();
      marks.removeAllElements();
    }

  Node elementAt( int i )
    {
      return (Node)nodes.elementAt( i );
    }

  void push( Node n )
    {
      nodes.addElement( n );
    }

  Node pop()
    {
      Node n = peek();
      nodes.removeElementAt( nodes.size() - 1 );
      return n;
    }

  Node peek()
    {
      return (Node)nodes.lastElement();
    }

  void mark()
    {
      marks.push( Integer.valueOf( nodes.size() ) );
    }

  private int lastMark()
    {
      return ((Integer)marks.peek()).intValue();
    }

  int numElementsSinceLastMark()
    {
      return nodes.size() - lastMark();
    }

  /** The nodes pushed since the last mark, oldest first. */
  NodeEnum elementsSinceLastMark()
    {
      return elementsTop( numElementsSinceLastMark() );
    }

  /** Drops the nodes pushed since the last mark, and the mark. */
  void popToLastMark()
    {
      nodes.setSize( ((Integer)marks.pop()).intValue() );
    }

  /** The top num nodes, oldest first. */
  NodeEnum elementsTop( int num )
    {
      return new NodeEnum( nodes.subList( nodes.size() - num, nodes.size() ).toArray() );
    }

  void popTop( int num )
    {
      nodes.setSize( nodes.size() - num );
    }

  void removeLastMark()
    {
      marks.pop();
    }
}
