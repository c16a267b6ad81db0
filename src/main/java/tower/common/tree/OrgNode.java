/*
 * Holds one node of an organization tree: its id, display name and parent id, plus a map of extra
 * named attributes that callers may set and read.
 */
package tower.common.tree;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示在组织机构树上的结点
 */
public class OrgNode implements InOrgNode
{
  private String nodeId;

  private String nodeName;

  private String parentId;

  /**
   * Keyed by attribute name; setting an existing name replaces its value, and getAttribute returns
   * null for a name never set.
   */
  private Map attributes = new HashMap();

  public String getNodeId()
  {
    return nodeId;
  }

  public void setNodeId(String nodeId)
  {
    this.nodeId = nodeId;
  }

  public String getNodeName()
  {
    return nodeName;
  }

  public void setNodeName(String nodeName)
  {
    this.nodeName = nodeName;
  }

  public String getParentId()
  {
    return parentId;
  }

  public void setParentId(String parentId)
  {
    this.parentId = parentId;
  }

  public Object getAttribute(String name)
  {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object obj)
  {
    attributes.put(name, obj);
  }
}
