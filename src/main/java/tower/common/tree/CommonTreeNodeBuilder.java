/*
 * Appends the HTML for one tree node to a shared buffer. writeNode copies its arguments into
 * fields and then calls the write methods in a fixed order, and each of them reads those fields.
 * The output is a div holding connector guides, an icon, an optional input and a title. A node
 * with children is followed by an opened div meant to hold its children.
 */
package tower.common.tree;

import tower.common.util.HTMLEncoder;

/**
 * 树上每个结点的可视化显示控制类。
 * 通过重载本类的writeIcon方法来实现对图标显示效果的定制 其他方法可以进行类似定制
 */
public class CommonTreeNodeBuilder
{

  protected TreeHtmlParameter parameter;

  protected Node node;

  protected InOrgNode orgNode;

  protected StringBuffer html;

  protected int deep;

  protected boolean selected;

  protected boolean inSelectedPath;

  /**
   * 写入结点内容
   * @param parameter   TreeHtmlParameter   树定义参数
   * @param cur         Node                树结点
   * @param html        StringBuffer        显示内容
   * @param deep        int                 深度
   * @param selected    boolean             是否处于选中结点中
   * @param inSelectedPath boolean          是否处于选中路径中
   */
  public void writeNode(TreeHtmlParameter parameter, Node cur, StringBuffer html, int deep,
      boolean selected, boolean inSelectedPath)
  {
    // The node's value must implement InOrgNode; any other value makes this cast fail.
    orgNode = (InOrgNode) cur.getValue();
    this.parameter = parameter;
    this.node = cur;
    this.html = html;
    this.deep = deep;
    this.selected = selected;
    this.inSelectedPath = inSelectedPath;
    writeNodeBegin();
    writeIndentIcon();
    writeIcon();
    writeInput();
    writeTitle();
    writeNodeEnd();
    writeSubtree();
  }

  /**
   * 写结点开始
   */
  public void writeNodeBegin()
  {
    // The class depends on three flags. For example, a selected node with children that is off the
    // selected path, with displayAll off, gets "treeNode treeNodeSelected".
    indent(deep, html);
    html.append("<div");
    // class
    if (selected)
    {
      if (node.hasChildren())
      {
        if (parameter.isDisplayAll() || inSelectedPath)
        {
          html.append(formatAttr("class", TreeConstant.STYLE_TREE_NODE_OPEN_SELECTED));
        }
        else
        {
          html.append(formatAttr("class", TreeConstant.STYLE_TREE_NODE_SELECTED));
        }
      }
      else
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE_LEAF_NODE_SELECTED));
      }
    }
    else
    {
      if (node.hasChildren())
      {
        if (parameter.isDisplayAll() || inSelectedPath)
        {
          html.append(formatAttr("class", TreeConstant.STYLE_TREE_NODE_OPEN));
        }
        else
        {
          html.append(formatAttr("class", TreeConstant.STYLE_TREE_NODE));
        }
      }
      else
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE_LEAF_NODE));
      }
    }
    html.append(">");
    html.append("\n");
  }

  /**
   * 写缩进图标
   */
  public void writeIndentIcon()
  {
    // Ancestors are visited upward, and each guide anchor is prepended, so the outermost
    // ancestor's guide comes first. An ancestor that still has later siblings gets a line;
    // otherwise it gets a transparent gap.
    Node parent = node.getParent();
    StringBuffer desc = new StringBuffer();
    // With outputRoot off, the walk stops at the ancestor whose id equals rootId, or, when rootId
    // is null, at the ancestor with a null id, so that root gets no guide column.
    while ((parent != null)
        &&
        (parameter.isOutputRoot() || ((parameter.getRootId() == null) && (parent.getId() != null))
            || ((parameter.getRootId() != null) && (!parameter.getRootId().equals(parent.getId())))))
    {
      StringBuffer one = new StringBuffer();
      indent(deep + 1, one);
      one.append("<a");
      if (parent.hasNextSibling())
      {
        one.append(formatAttr("class", TreeConstant.STYLE_TREE_LINE));
      }
      else
      {
        one.append(formatAttr("class", TreeConstant.STYLE_TREE_TRANSP));
      }
      one.append("></a>");
      one.append("\n");

      desc.insert(0, one);
      parent = parent.getParent();
    }
    html.append(desc);

    // icon
    indent(deep + 1, html);
    // A last child gets the L variant of its connector, and only nodes with children get a click
    // handler on it.
    if (node.hasChildren())
    {
      html.append("<a");
      if (node.hasNextSibling())
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE_CROSS));
      }
      else
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE_CROSSL));
      }
      html.append(formatAttr("onclick", "doTreeNodeCrossClick(this)"));
      html.append(">");
      html.append("</a>");
    }
    else
    {
      html.append("<a");
      if (node.hasNextSibling())
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE_BLANK));
      }
      else
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE_BLANKL));
      }
      html.append("></a>");
    }
    html.append("\n");
  }

  /**
   * 写结点图标
   */
  public void writeIcon()
  {
    // icon
    indent(deep + 1, html);
    if (node.hasChildren())
    {
      html.append("<a");
      html.append(formatAttr("class", TreeConstant.STYLE_TREE_ICON));
      html.append(formatAttr("onclick", "doTreeIconClick(this)"));
      html.append("></a>");
    }
    else
    {
      html.append("<a");
      html.append(formatAttr("class", TreeConstant.STYLE_TREE_ICON));
      html.append(formatAttr("onclick", "doTreeIconClick(this)"));
      html.append("></a>");
    }
    html.append("\n");
  }

  /**
   * 写结点输入框
   */
  public void writeInput()
  {
    // input
    if (parameter.getInputType() != null)
    {
      // The input appears only when an input type is set; its value is the encoded node id and its
      // nameValue attribute is the encoded name.
      indent(deep + 1, this.html);
      this.html.append("<span");
      this.html.append(formatAttr("class", TreeConstant.STYLE_TREE_INPUT));
      this.html.append(">");

      this.html.append("<input");
      this.html.append(formatAttr("type", parameter.getInputType()));
      this.html.append(formatAttr("name", parameter.getInputName()));
      this.html.append(formatAttr("value", encode(orgNode.getNodeId())));
      this.html.append(formatAttr("nameValue", encode(orgNode.getNodeName())));
      // Checked and disabled state are looked up by the Node's own id, not by the InOrgNode's id.
      if ((parameter.getCheckedNodes() != null) && (parameter.getCheckedNodes().contains(node.getId())))
      {
        this.html.append(formatAttr("checked", "checked"));
      }
      if ((parameter.getDisabledNodes() != null) && (parameter.getDisabledNodes().contains(node.getId())))
      {
        this.html.append(formatAttr("disabled", "disabled"));
      }
      this.html.append(" />");

      this.html.append("</span>");
      this.html.append("\n");
    }
  }

  /**
   * 写结点标题
   */
  public void writeTitle()
  {
    // title
    indent(deep + 1, html);
    html.append("<a");
    html.append(formatAttr("class", TreeConstant.STYLE_TREE_NODE_TITLE));
    // The id is escaped for a single-quoted JavaScript string before HTML encoding. Backslashes
    // are doubled first so that the backslash added before a quote is not doubled again; for
    // example, a'b becomes a\'b.
    html.append(formatAttr("onclick", "doTreeNodeTitleClick(this,'"
        + encode(String.valueOf(orgNode.getNodeId()).replace("\\", "\\\\").replace("'", "\\'")) + "')"));
    html.append(">");
    if (parameter.isOutputId())
    {
      html.append("[");
      html.append(encode(orgNode.getNodeId()));
      html.append("]");
    }
    html.append(encode(orgNode.getNodeName()));
    html.append("</a>");
  }

  /**
   * 写结点结束
   */
  public void writeNodeEnd()
  {
    // div的结束
    html.append("\n");
    // The closing tag sits at the node's own indent, matching writeNodeBegin.
    indent(deep, html);
    html.append("</div>\n");
  }

  /**
   * 写子树结构
   */
  public void writeSubtree()
  {
    // subtree
    if (node.hasChildren())
    {
      // This div is left open, so whoever writes the child nodes must append its closing tag after
      // them. It carries the hidden class unless displayAll is on or the node is on the selected
      // path.
      indent(deep, html);
      html.append("<div");
      if (parameter.isDisplayAll() || inSelectedPath)
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE));
      }
      else
      {
        html.append(formatAttr("class", TreeConstant.STYLE_TREE_HIDDEN));
      }
      html.append(">\n");
    }

  }

  /**
   * The value is inserted as given, so callers must pass already encoded text. For example,
   * formatAttr("class", "tree") returns class="tree" with a leading space.
   */
  protected String formatAttr(String attrName, String attrValue)
  {
    return new StringBuilder(" ").append(attrName).append("=").append("\"").append(attrValue)
        .append("\"").toString();
  }

  /**
   * 把值中的HTML特殊字符编码为实体，null输出为"null"
   */
  protected String encode(String value)
  {
    return new HTMLEncoder().transform(String.valueOf(value));
  }

  /**
   * Indents two spaces per level; depth 2 gives four spaces.
   */
  protected void indent(int tab, StringBuffer html)
  {
    for (int i = 0; i < tab; i++)
    {
      html.append("  ");
    }
  }
}
