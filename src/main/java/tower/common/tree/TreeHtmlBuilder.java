/*
 * Turns a flat list of organisation nodes, each with an id, a name and a parent id, into nested
 * HTML for a tree. buildHtml fills in default settings, stores the nodes in the shared parameter
 * object, records the selected node's ancestor chain, then starts the inherited trace from the
 * root. The tracer calls back into doDown and doUp, which link children, write nodes and close
 * their containers. Each buildHtml call replaces html and vSelectPath, so an instance keeps only
 * the state of its latest build.
 */
package tower.common.tree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tower.tmvc.ErrorException;

/**
 * 
 * 产生树型结构页面的工具类
 * 
 */
public class TreeHtmlBuilder extends AbstractTracer {

    /**
     * Creates one OrgNode per index, taking the id, name and parent id at that index. A null
     * nodeIds, nodeNames or parentIds array throws, as does any length mismatch. For example, ids
     * {"1","2"} with parents {null,"1"} yield two nodes, where node 2 hangs under node 1.
     */
    public final static List buildOrgNodes(String[] nodeIds, String[] nodeNames, String[] parentIds,
            String[] attributeNames, String[][] attributeValues) throws ErrorException {
        List res = new ArrayList();
        if (nodeIds == null || nodeNames == null || parentIds == null) {
            throw new ErrorException("null array", null);
        }
        if (nodeIds.length != nodeNames.length || nodeIds.length != parentIds.length) {
            throw new ErrorException("different length array", null);
        }
        for (int i = 0; i < nodeIds.length; i++) {
            InOrgNode orgNode = new OrgNode();
            orgNode.setNodeId(nodeIds[i]);
            orgNode.setNodeName(nodeNames[i]);
            orgNode.setParentId(parentIds[i]);
            res.add(orgNode);
        }
        return res;
    }

    /**
     * A null array gives an empty set, and duplicates collapse, so {"a","a","b"} gives two
     * entries.
     */
    public final static Set buildSet(String[] ids) {
        Set res = new HashSet();
        if (ids == null) {
            return res;
        }
        for (int i = 0; i < ids.length; i++) {
            res.add(ids[i]);
        }
        return res;
    }

    /**
     * Holds every setting the build reads, and the setters below write straight into it. Calling
     * setParameter replaces the whole object, which drops any values set earlier through those
     * setters.
     */
    private TreeHtmlParameter parameter = new TreeHtmlParameter();

    /**
     * Ids on the chain from the selected node up through its ancestors, rebuilt on each buildHtml
     * call.
     */
    private List vSelectPath;

    /**
     * Output buffer, recreated on each build and shared by doDown, doUp, indent and the node
     * builder.
     */
    private StringBuffer html;

    /**
     * 默认构造器
     */
    public TreeHtmlBuilder() {
    }

    /**
     * @return the treeNodeBuilder
     */
    public CommonTreeNodeBuilder getTreeNodeBuilder() {
        return parameter.getTreeNodeBuilder();
    }

    /**
     * @param treeNodeBuilder the treeNodeBuilder to set
     */
    public TreeHtmlBuilder setTreeNodeBuilder(CommonTreeNodeBuilder treeNodeBuilder) {
        parameter.setTreeNodeBuilder(treeNodeBuilder);
        return this;
    }

    public TreeHtmlParameter getParameter() {
        return parameter;
    }

    public TreeHtmlBuilder setParameter(TreeHtmlParameter parameter) {
        this.parameter = parameter;
        return this;
    }

    public List getTreeOrgNodes() {
        return parameter.getTreeOrgNodes();
    }

    /**
     * @return the checkedNodes
     */
    public Set getCheckedNodes() {
        return parameter.getCheckedNodes();
    }

    /**
     * @param checkedNodes the checkedNodes to set
     */
    public TreeHtmlBuilder setCheckedNodes(Set checkedNodes) {
        parameter.setCheckedNodes(checkedNodes);
        return this;
    }

    /**
     * Goes through buildSet, so a null array becomes an empty set rather than null.
     */
    public TreeHtmlBuilder setCheckedNodes(String[] checkedNodes) {
        return setCheckedNodes(buildSet(checkedNodes));
    }

    /**
     * @return the disabledNodes
     */
    public Set getDisabledNodes() {
        return parameter.getDisabledNodes();
    }

    /**
     * @param disabledNodes the disabledNodes to set
     */
    public TreeHtmlBuilder setDisabledNodes(Set disabledNodes) {
        parameter.setDisabledNodes(disabledNodes);
        return this;
    }

    public TreeHtmlBuilder setDisabledNodes(String[] disabledNodes) {
        return setDisabledNodes(buildSet(disabledNodes));
    }

    /**
     * @return the displayAll
     */
    public boolean isDisplayAll() {
        return parameter.isDisplayAll();
    }

    /**
     * @param displayAll the displayAll to set
     */
    public TreeHtmlBuilder setDisplayAll(boolean displayAll) {
        parameter.setDisplayAll(displayAll);
        return this;
    }

    public String getInputName() {
        return parameter.getInputName();
    }

    public TreeHtmlBuilder setInputName(String inputName) {
        parameter.setInputName(inputName);
        return this;
    }

    public String getInputType() {
        return parameter.getInputType();
    }

    public TreeHtmlBuilder setInputType(String inputType) {
        parameter.setInputType(inputType);
        return this;
    }

    public boolean isOutputRoot() {
        return parameter.isOutputRoot();
    }

    public TreeHtmlBuilder setOutputRoot(boolean outputRoot) {
        parameter.setOutputRoot(outputRoot);
        return this;
    }

    public boolean isOutputId() {
        return parameter.isOutputId();
    }

    public TreeHtmlBuilder setOutputId(boolean outputId) {
        parameter.setOutputId(outputId);
        return this;
    }

    public String getRootId() {
        return parameter.getRootId();
    }

    public TreeHtmlBuilder setRootId(String rootId) {
        parameter.setRootId(rootId);
        return this;
    }

    public String getRootName() {
        return parameter.getRootName();
    }

    public TreeHtmlBuilder setRootName(String rootName) {
        parameter.setRootName(rootName);
        return this;
    }

    public String getSelectedId() {
        return parameter.getSelectedId();
    }

    public TreeHtmlBuilder setSelectedId(String selectedId) {
        parameter.setSelectedId(selectedId);
        return this;
    }

    /**
     * 
     * 根据一组由id，name，parentId表示的组织结构节点生成树
     * 
     * @param nodeIds 节点Id数组
     * @param nodeNames 节点名称数组
     * @param parentIds 上级节点Id数组
     * @param attributeNames 自定义属性名字数组
     * @param attributeValues 自定义属性值数组
     * @return 树的HTML
     * @throws ErrorException 错误异常
     */
    public String buildHtml(String[] nodeIds, String[] nodeNames, String[] parentIds,
            String[] attributeNames, String[][] attributeValues) throws ErrorException {
        List vTreeOrgNodes = buildOrgNodes(nodeIds, nodeNames, parentIds, attributeNames,
                attributeValues);
        return buildHtml(vTreeOrgNodes);
    }

    /**
     * 方法说明 根据一组表示组织结构节点生成树
     * 
     * @param vTreeOrgNodes 节点数组
     * @return 树的HTML
     * @throws ErrorException 错误异常
     */
    public String buildHtml(List vTreeOrgNodes) throws ErrorException {
        // Defaults replace only null settings. They are written into parameter, so they stay in
        // effect for later builds on the same instance.
        if (getRootId() == null) {
            setRootId(TreeConstant.DEFAULT_ROOT_ID);
        }
        if (getRootName() == null) {
            setRootName(TreeConstant.DEFAULT_ROOT_NAME);
        }
        if (getTreeNodeBuilder() == null) {
            setTreeNodeBuilder(new CommonTreeNodeBuilder());
        }
        if (getInputName() == null) {
            setInputName(TreeConstant.DEFAULT_INPUT_NAME);
        }

        // Must come before pathToRoot and queryNode, because both scan getTreeOrgNodes.
        parameter.setTreeOrgNodes(vTreeOrgNodes);

        vSelectPath = pathToRoot(getSelectedId());

        html = new StringBuffer();

        // If no node carries the root id, a placeholder root is made from the configured id and
        // name. Its parent id is not set.
        InOrgNode enCur = queryNode(getRootId());
        if (enCur == null) {
            enCur = new OrgNode();
            enCur.setNodeId(getRootId());
            enCur.setNodeName(getRootName());
        }
        Node root = new Node(getRootId(), enCur);
        try {
            html.append("<div");
            html.append(this.formatAttr("class", TreeConstant.STYLE_TREE));
            html.append(">");
            html.append("\n");
            // Any failure before the closing div propagates out, so no partial HTML is returned.
            super.trace(root);

            html.append("</div>\n");
        } catch (ErrorException e) {
            throw e;
        } catch (Exception e) {
            throw new ErrorException("MHB002", e, new Object[] { e });
        }
        return html.toString();
    }

    @Override
    protected void doDown(Node cur) throws Exception {
        // Children are attached before this node is written, so hasChildren already holds when
        // writeNode and later doUp run.
        InOrgNode enCur = (InOrgNode) cur.getValue();
        List children = queryChilden(enCur.getNodeId());
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            InOrgNode en = (InOrgNode) iter.next();
            Node child = new Node(en.getNodeId(), en);
            cur.appendChild(child);

            // Rejects a child whose id repeats an ancestor's. For example, if A's parent is B and
            // B's parent is A, the second visit to A throws "Recursion" with its id and the chain.
            if (child.sameToForebears()) {
                throw new ErrorException("Recursion", new Object[] { en.getNodeId(),
                        child.selfAndForebears() });
            }
        }
        // 输出本节点
        if ((getRootId() == null && cur.getId() == null)
                || (getRootId() != null && getRootId().equals(cur.getId()))) {
            // The root is written only when outputRoot is set. Every other node is always written.
            if (isOutputRoot()) {
                this.writeNode(cur);
            }
        } else {
            this.writeNode(cur);
        }
    }

    @Override
    protected void doUp(Node cur) throws Exception {
        // Only nodes with children get a closing div here. The root's closing div is skipped
        // unless outputRoot is set, mirroring doDown, which writes the root only in that case.
        if (cur.hasChildren()) {
            indent(deep);
            if ((getRootId() == null && cur.getId() == null)
                    || (getRootId() != null && getRootId().equals(cur.getId()))) {
                if (isOutputRoot()) {
                    html.append("</div>\n");
                }
            } else {
                html.append("</div>\n");
            }
        }
    }

    protected void writeNode(Node cur) {
        // A null selected id counts as selecting a node whose id is also null.
        boolean selected = (getSelectedId() == null && cur.getId() == null)
                || (getSelectedId() != null && getSelectedId().equals(cur.getId()));
        boolean inSelectedPath = inSelectPath((String) cur.getId());
        // Delegates all per-node markup to the configured node builder, passing the current depth
        // and both highlight flags.
        getTreeNodeBuilder().writeNode(this.parameter, cur, this.html, this.deep, selected, inSelectedPath);
    }

    /**
     * Scans the whole node list, so each call costs one pass. Children keep list order. A null
     * parentId matches nodes whose parent id is null.
     */
    private List queryChilden(String parentId) {
        List res = new ArrayList();
        Iterator iter = getTreeOrgNodes().iterator();
        while (iter.hasNext()) {
            InOrgNode en = (InOrgNode) iter.next();
            if ((parentId == null && en.getParentId() == null)
                    || (parentId != null && parentId.equals(en.getParentId()))) {
                res.add(en);
            }
        }
        return res;
    }

    /**
     * Returns the first node with a matching id, or null if there is none. A null nodeId never
     * matches, because equals(null) is false.
     */
    private InOrgNode queryNode(String nodeId) {
        Iterator iter = getTreeOrgNodes().iterator();
        while (iter.hasNext()) {
            InOrgNode en = (InOrgNode) iter.next();
            if (en.getNodeId().equals(nodeId)) {
                return en;
            }
        }
        return null;
    }

    /**
     * Climbs through parent ids until a lookup fails or an id repeats. For example, with A (no
     * parent), B (parent A) and C (parent B), selecting C gives [C, B, A], and a null selection
     * gives an empty list.
     */
    private List pathToRoot(String nodeId) {
        List res = new ArrayList();
        InOrgNode enParent = queryNode(nodeId);
        while (enParent != null && !res.contains(enParent.getNodeId())) {
            res.add(enParent.getNodeId());
            enParent = queryNode(enParent.getParentId());
        }
        return res;
    }

    /**
     * 方法说明 判定id号是否在所选节点到根的路径上，如果是输出高亮显示，高亮显示便是所选路径
     * 
     * @param nodeId 节点Id
     * @return 是否在所选路径上
     */
    private boolean inSelectPath(String nodeId) {
        if (vSelectPath.contains(nodeId)) {
            return true;
        }
        return false;
    }

    /**
     * Writes two spaces per level, so depth 3 gives six spaces.
     */
    private void indent(int tab) {
        for (int i = 0; i < tab; i++) {
            html.append("  ");
        }
    }

    /**
     * Builds an attribute with a leading space, so ("class","x") gives  class="x", ready to append
     * right after a tag name.
     */
    private String formatAttr(String attrName, String attrValue) {
        return new StringBuilder(" ").append(attrName).append("=").append("\"").append(attrValue)
        .append("\"").toString();
    }

}
