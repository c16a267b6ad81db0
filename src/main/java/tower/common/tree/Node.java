/*
 * A tree node holding an id, a value, a parent link, a next-sibling link and a growable child
 * array. appendChild keeps up the links that AbstractTracer and CommonTreeNodeBuilder follow.
 * Equality and the ancestor checks compare ids only.
 */
package tower.common.tree;

public class Node
{
  private Object id;

  private Object value;

  private Node parent;

  private Node nextSibling;

  private Node[] children;

  private int size;

  private Node()
  {

  }

  public Node(Object id, Object value)
  {
    this.id = id;
    this.value = value;
    // There is room for ten children before the array grows.
    children = new Node[10];
  }

  public Node firstChild()
  {
    if (size == 0)
    {
      return null;
    }
    return children[0];
  }

  public void appendChild(Node child)
  {
    // The previous last child is linked to the new one, so siblings form a chain in insertion
    // order.
    child.parent = this;
    if (size > 0)
    {
      children[size - 1].nextSibling = child;
    }
    ensureCapacity(size + 1);
    children[size++] = child;
  }

  /**
   * Ids are joined by "/" from the top ancestor down; node 3 under 2 under 1 gives "1/2/3".
   */
  public String selfAndForebears()
  {
    StringBuffer sResult = new StringBuffer();
    sResult.append(id);
    Node cur = parent;
    while (cur != null)
    {
      sResult.insert(0, "/");
      sResult.insert(0, cur.id);
      cur = cur.parent;
    }
    return sResult.toString();
  }

  /**
   * Joins ids with "-" from oneForebears down to this node; node 3 under 2, with oneForebears 2,
   * gives "2-3". Ancestors are matched with equals, so by id, and if none matches the chain runs
   * to the top.
   */
  public String selfToOneForebears(Node oneForebears)
  {
    StringBuffer sResult = new StringBuffer();
    sResult.append(id);
    if (!this.equals(oneForebears))
    {
      Node cur = parent;
      while (cur != null)
      {
        sResult.insert(0, "-");
        sResult.insert(0, cur.id);
        if (cur.equals(oneForebears))
        {
          break;
        }
        else
        {
          cur = cur.parent;
        }
      }
    }
    return sResult.toString();
  }

  /**
   * Returns true when some ancestor has the same id, as when a node repeats along its own path. A
   * null id always gives false.
   */
  public boolean sameToForebears()
  {
    if (id == null)
    {
      return false;
    }
    boolean bResult = false;
    Node parentNode = this.parent;
    while (parentNode != null)
    {
      if (id.equals(parentNode.id))
      {
        bResult = true;
        break;
      }
      else
      {
        parentNode = parentNode.parent;
      }
    }
    return bResult;
  }

  public String toString()
  {
    StringBuffer result = new StringBuffer();
    result.append("{");
    result.append(id);
    result.append("=");
    result.append(value);
    result.append("}");

    return result.toString();
  }

  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    else if (!(obj instanceof Node))
    {
      return false;
    }
    else
    {
      return this.id == null ? ((Node) obj).id == null : this.id.equals(((Node) obj).id);
    }
  }

  public boolean hasParent()
  {
    if (parent != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean hasNextSibling()
  {
    if (nextSibling != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean hasChildren()
  {
    if (size != 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public Node getParent()
  {
    return parent;
  }

  public Node[] getChildren()
  {
    // Returns a new array of only the filled slots, so changing it leaves this node's children as
    // they are.
    Node[] result = new Node[size];
    System.arraycopy(children, 0, result, 0, size);
    return result;
  }

  public Node getNextSibling()
  {
    return nextSibling;
  }

  public Object getId()
  {
    return id;
  }

  public void setId(Object id)
  {
    this.id = id;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  private void ensureCapacity(int minCapacity)
  {
    int oldCapacity = children.length;
    if (minCapacity > oldCapacity)
    {
      Object oldData[] = children;
      // The array grows by half plus one, so 10 becomes 16 and then 25; minCapacity is used
      // instead if it is larger.
      int newCapacity = (oldCapacity * 3) / 2 + 1;
      if (newCapacity < minCapacity)
        newCapacity = minCapacity;
      children = new Node[newCapacity];
      System.arraycopy(oldData, 0, children, 0, size);
    }
  }
}
