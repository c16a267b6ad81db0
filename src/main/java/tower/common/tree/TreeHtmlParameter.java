package tower.common.tree;

import java.util.List;
import java.util.Set;

/**
 * 
 * 存储构建树型页面时用到的参数
 * 
 * 
 */
public class TreeHtmlParameter {

    /**
     * 树中各级节点的显示样式
     */
    private CommonTreeNodeBuilder treeNodeBuilder;

    /**
     * 表示树中的具体节点
     */
    private List treeOrgNodes;

    /**
     * @see #getRootId()
     */
    private String rootId;

    /**
     * @see #getRootName()
     */
    private String rootName;

    /**
     * @see #getSelectedId()
     */
    private String selectedId;

    /**
     * @see #isOutputRoot()
     */
    private boolean outputRoot;

    /**
     * @see #isOutputId()
     */
    private boolean outputId;

    /**
     * @see #isDisplayAll()
     */
    private boolean displayAll;

    /**
     * @see #getInputType()
     */
    private String inputType;

    /**
     * @see #getInputName()
     */
    private String inputName;

    /**
     * @see #getCheckedNodes()
     */
    private Set checkedNodes;

    /**
     * @see #getDisabledNodes()
     */
    private Set disabledNodes;

    /**
     * 返回 树中各级节点的显示样式
     * 
     * @return 树中各级节点的显示样式
     */
    public CommonTreeNodeBuilder getTreeNodeBuilder() {
        // Null until set. buildHtml replaces null with a new CommonTreeNodeBuilder before
        // rendering.
        return treeNodeBuilder;
    }

    /**
     * 设置 树中各级节点的显示样式
     * 
     * @param treeNodeBuilder 树中各级节点的显示样式
     */
    public void setTreeNodeBuilder(CommonTreeNodeBuilder treeNodeBuilder) {
        this.treeNodeBuilder = treeNodeBuilder;
    }

    /**
     * @return the checkedNodes
     */
    public Set getCheckedNodes() {
        // Returns the stored set itself, not a copy, so changes the caller makes are seen here. It
        // is null if never set.
        return checkedNodes;
    }

    /**
     * @param checkedNodes the checkedNodes to set
     */
    public void setCheckedNodes(Set checkedNodes) {
        this.checkedNodes = checkedNodes;
    }

    /**
     * @return the disabledNodes
     */
    public Set getDisabledNodes() {
        // Same rules as checkedNodes: the stored set is returned as is, and it may be null.
        return disabledNodes;
    }

    /**
     * @param disabledNodes the disabledNodes to set
     */
    public void setDisabledNodes(Set disabledNodes) {
        this.disabledNodes = disabledNodes;
    }

    /**
     * @return the displayAll
     */
    public boolean isDisplayAll() {
        return displayAll;
    }

    /**
     * @param displayAll the displayAll to set
     */
    public void setDisplayAll(boolean displayAll) {
        this.displayAll = displayAll;
    }

    /**
     * @return the inputName
     */
    public String getInputName() {
        return inputName;
    }

    /**
     * @param inputName the inputName to set
     */
    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    /**
     * @return the inputType
     */
    public String getInputType() {
        return inputType;
    }

    /**
     * @param inputType the inputType to set
     */
    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    /**
     * @return the outputId
     */
    public boolean isOutputId() {
        return outputId;
    }

    /**
     * @param outputId the outputId to set
     */
    public void setOutputId(boolean outputId) {
        this.outputId = outputId;
    }

    /**
     * @return the outputRoot
     */
    public boolean isOutputRoot() {
        return outputRoot;
    }

    /**
     * @param outputRoot the outputRoot to set
     */
    public void setOutputRoot(boolean outputRoot) {
        this.outputRoot = outputRoot;
    }

    /**
     * @return the rootId
     */
    public String getRootId() {
        // buildHtml replaces a null root id with TreeConstant.DEFAULT_ROOT_ID. Nodes whose
        // parentId equals this value become top-level children.
        return rootId;
    }

    /**
     * @param rootId the rootId to set
     */
    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    /**
     * @return the rootName
     */
    public String getRootName() {
        return rootName;
    }

    /**
     * @param rootName the rootName to set
     */
    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    /**
     * @return the selectedId
     */
    public String getSelectedId() {
        // Also used to compute the highlighted path from this node up to the root. Null means no
        // node is selected.
        return selectedId;
    }

    /**
     * @param selectedId the selectedId to set
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * @return the treeOrgNodes
     */
    public List getTreeOrgNodes() {
        // Holds InOrgNode elements. buildHtml replaces this list on every call.
        return treeOrgNodes;
    }

    /**
     * @param treeOrgNodes the treeOrgNodes to set
     */
    public void setTreeOrgNodes(List treeOrgNodes) {
        this.treeOrgNodes = treeOrgNodes;
    }
}
