/**
 * Walks a group of nodes taken from a NodeStack, in the order they were pushed.
 */
public class NodeEnum
{
  private Object[] nodes;
  private int next = 0;

  NodeEnum( Object[] group )
    {
      nodes = group;
    }

  boolean hasMoreElements()
    {
      return next < nodes.length;
    }

  Object nextElement()
    {
      return nodes[next++];
    }
}
