/*
 * Holds the CSS class names that CommonTreeNodeBuilder writes and the default values for the tree
 * component. A value containing spaces assigns several classes at once, a base class plus state
 * modifiers, so a stylesheet can match treeNode and treeNodeSelected separately.
 */
package tower.common.tree;

/**
 * 树组件中使用到的常量。
 * 包括定义的样式名、缺省的变量值等
 */
public class TreeConstant
{
  public static final String DEFAULT_ROOT_ID = null;

  public static final String DEFAULT_ROOT_NAME = "根";

  public static final String DEFAULT_INPUT_NAME = "TREE_INPUT";

  public static final String STYLE_TREE_ICON = "treeIcon";

  public static final String STYLE_TREE_NODE_TITLE = "treeNodeTitle";

  public static final String STYLE_TREE_CROSS = "treeCross";

  /**
   * The L variants mark a node that is last among its siblings, as chosen in writeIndentIcon.
   */
  public static final String STYLE_TREE_CROSSL = "treeCrossL";

  public static final String STYLE_TREE_BLANKL = "treeBlankL";

  public static final String STYLE_TREE_LINE = "treeLine";

  public static final String STYLE_TREE_BLANK = "treeBlank";

  public static final String STYLE_TREE_TRANSP = "treeTransp";

  public static final String STYLE_TREE = "tree";

  /**
   * Hidden subtrees keep the tree class and add treeHidden.
   */
  public static final String STYLE_TREE_HIDDEN = "tree treeHidden";

  public static final String STYLE_TREE_NODE = "treeNode";

  public static final String STYLE_TREE_NODE_OPEN = "treeNode treeNodeOpen";

  public static final String STYLE_TREE_NODE_SELECTED = "treeNode treeNodeSelected";

  public static final String STYLE_TREE_NODE_OPEN_SELECTED = "treeNode treeNodeOpen treeNodeSelected";

  public static final String STYLE_TREE_LEAF_NODE = "treeNode treeLeafNode";

  public static final String STYLE_TREE_LEAF_NODE_SELECTED = "treeNode treeLeafNode treeNodeSelected";

  public static final String STYLE_TREE_INPUT = "treeInput";
}
