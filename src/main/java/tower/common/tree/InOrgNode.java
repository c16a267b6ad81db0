package tower.common.tree;

/**
 * 显示在组织机构树上结点的属性接口
 */
public interface InOrgNode
{
  /**
   * 获得结点的Id
   * @return String
   */
  public String getNodeId();

  /**
   * The tree builder HTML-encodes id and name before output, so they may hold raw text; null is
   * written as "null".
   */
  public void setNodeId(String nodeId);

  /**
   * 获得结点的名称
   * @return String
   */
  public String getNodeName();

  public void setNodeName(String nodeName);

  /**
   * 获得结点的父Id
   * @return String
   */
  public String getParentId();

  public void setParentId(String parentId);

  /**
   * 获得树结点中的属性
   * @return  对象
   * @param name  String  属性名
   */
  public Object getAttribute(String name);

  public void setAttribute(String name, Object obj);
}
