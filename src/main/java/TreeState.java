/*
 * Assembles a tree bottom-up from a stack of finished nodes. Each node being built sits on
 * current_nodes; closing it pops its children off nodes, links them to it, and pushes the node
 * back as a single finished entry. Indefinite and GT nodes take every entry pushed since their
 * open call marked the stack, while definite nodes take a fixed count from the top. node_created
 * reports whether the last close actually built a node.
 */
import java.util.Stack;

public class TreeState
{
  private NodeStack nodes;
  private Stack current_nodes = new Stack();
  private boolean node_created;

  TreeState()
    {
      nodes = new NodeStack();
    }

  boolean nodeCreated()
    {
      return node_created;
    }

  void updateCurrentNode( int n )
    {
      // throw away parents of completed expressions
      for( int i=0; i < n; i++ )
        current_nodes.pop();
    }

  /**
   * node_created keeps its previous value across a reset.
   */
  void reset()
    {
      nodes.empty();
      current_nodes = new Stack();
    }

  Node rootNode()
    {
      return nodes.elementAt( 0 );
    }

  Node currentNode()
    {
      return (Node)current_nodes.peek();
    }

  void pushNode( Node n )
    {
      nodes.push( n );
    }

  Node popNode()
    {
      return nodes.pop();
    }

  Node peekNode()
    {
      return nodes.peek();
    }


  void  openIndefiniteNode( Node n )
    {
      current_nodes.push( n );
      nodes.mark();
    }


  void  closeIndefiniteNode()
    {
      Node n = currentNode();
      n.open();

      // Entries pushed since the mark become children in the order the enumeration yields them,
      // and only then is the marked region discarded.
      NodeEnum  e = nodes.elementsSinceLastMark();
      while( e.hasMoreElements() )
        {
          Node c = (Node)e.nextElement();
          c.setParent( n );
          n.addChild( c );
        }
      nodes.popToLastMark();

      n.close();
      nodes.push( n );

      node_created = true;
    }

  void   openDefiniteNode( Node n )
    {
      current_nodes.push( n );
    }

  void   closeDefiniteNode( int num )
    {
      Node n = currentNode();
      n.open();

      // num entries are taken from the top of the stack, so the caller must have pushed at least
      // that many finished nodes since opening.
      NodeEnum  e = nodes.elementsTop(num);
      while( e.hasMoreElements() )
        {
          Node c = (Node)e.nextElement();
          c.setParent( n );
          n.addChild( c );
        }

      nodes.popTop(num);

      n.close();
      nodes.push( n );

      node_created = true;
    }


  void  openGTNode( Node n )
    {
      current_nodes.push( n );
      nodes.mark();
    }


  void  closeGTNode( int num )
    {
      // A GT node is built only when more than num entries follow the mark. For example, with num
      // 1, two entries make a node, while one entry stays on the stack and only the mark is
      // dropped.
      if( nodes.numElementsSinceLastMark() > num ) closeIndefiniteNode();
      else
        {
          nodes.removeLastMark();
          node_created = false;
        }
    }
}
