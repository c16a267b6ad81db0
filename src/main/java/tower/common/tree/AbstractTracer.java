/*
 * Walks a tree depth-first using only parent, first-child and next-sibling links. doDown runs on
 * entering a node and doUp on leaving it, and deep holds that node's depth below root during both
 * calls.
 */
package tower.common.tree;

/**
 * 树形结构操作类的虚基类
 * 这个类定义了对树上每个结点遍历的算法
 * 应该继承这个类，实现doUp和doDown方法以对结点进行操作
 */
public abstract class AbstractTracer
{
  public static final int UP = 0;

  public static final int DOWN = 1;

  protected int deep;

  /**
   * 遍历组织机构树。
   * @param root    树的根节点
   * @throws Exception
   */
  public final void trace(Node root) throws Exception
  {
    Node cur = root;
    int direction = DOWN;
    deep = 0;
    // The loop ends only when getParent returns null, so it stays inside root's subtree only if
    // root has no parent and no next sibling. For R with children A and B, the calls are doDown R,
    // doDown A, doUp A, doDown B, doUp B, doUp R.
    while (true)
    {
      if (cur == null)
      {
        break;
      }
      switch (direction)
      {
      case UP:
        doUp(cur);

        if (cur.hasNextSibling())
        {
          cur = cur.getNextSibling();
          direction = DOWN;
        }
        else
        {
          cur = cur.getParent();
          direction = UP;
          deep--;
        }
        break;
      case DOWN:
        doDown(cur);

        if (cur.hasChildren())
        {
          cur = cur.firstChild();
          deep++;
        }
        else
        {
          direction = UP;
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * 对每个结点向上遍历时，需要实现的操作
   * @param node
   * @throws Exception
   */
  abstract protected void doUp(Node node) throws Exception;

  /**
   * 对每个结点向下遍历时，需要实现的操作
   * @param node
   * @throws Exception
   */
  abstract protected void doDown(Node node) throws Exception;
}
