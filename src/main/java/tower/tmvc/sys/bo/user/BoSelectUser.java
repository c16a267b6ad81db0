/*
 * Builds an organization and user tree in requestXML for a user picker, anchored on the user held
 * in the session. doBusiness reads that user's id and the FLAG input, loads the user, and branches
 * on FLAG. MailReceiver walks up from the user's org to its root, SelfAndDown and Down walk down
 * through child orgs, and All walks every org from the top-level ones. Each branch appends
 * SYS_TREEITEM_USER rows, in which org rows and user rows share the same four columns, and records
 * the tree's starting org id in ROOT_USER. Every user query keeps only STATUS 'N', and no rows are
 * added when the user isn't found or FLAG matches no branch.
 */
package tower.tmvc.sys.bo.user;

import java.util.Stack;
import java.util.Vector;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysOrg;
import tower.tmvc.sys.db.DbSysUser;
import tower.tmvc.sys.en.EnSysOrg;
import tower.tmvc.sys.en.EnSysUser;

/**
 * 用法: 选择用户
 */

public class BoSelectUser implements RootBo {
    public void doBusiness(Transaction tran, XMLWrap requestXML, XMLWrap sessionXML,
                           XMLWrap applicationXML, Logger _log) throws ErrorException {
        // The first SYS_USER row of the session gives the user whose org anchors the MailReceiver,
        // SelfAndDown and Down branches; All only needs this user to exist.
        String userId = sessionXML.getItemValue("SYS_USER", 1, "USER_ID");
        String flag = requestXML.getInputValue("FLAG");
        tran.createDefaultConnection(null, false);//create transaction connection
        // Both DAOs are built on the single connection opened just above, so every lookup in the
        // branches runs on it.
        DbSysOrg dbOrg = new DbSysOrg(tran, null);
        DbSysUser dbSysUser = new DbSysUser(tran, null);
        
        EnSysOrg enOrg = new EnSysOrg();
        Vector vOrg = new Vector();
        Vector vSysUser = new Vector();
        // A null result skips all branches, leaving requestXML without tree rows.
        EnSysUser enSysUser = dbSysUser.findByKey(userId);
        
        if (enSysUser != null) {
            // Only managers (MAN_FLAG 'M') get rows here; for any other user this branch adds
            // nothing.
            if ("MailReceiver".equals(flag)) { //邮件收件人
                enOrg = dbOrg.findByKey(enSysUser.getUserOrgId());
                if (enSysUser.getManFlag().equals("M")) {
                    // Pushes the user's org and then each ancestor until one has a null or empty
                    // PARENT_ID, so the root ends on top; for orgs A > B > C with the user in C,
                    // the stack is C, B, A and pops as A, B, C, giving root-first order.
                    Stack stack = new Stack();
                    stack.push(enOrg);
                    while (enOrg.getParentId() != null && enOrg.getParentId().length() > 0) {
                        enOrg = dbOrg.findByKey(enOrg.getParentId());
                        stack.push(enOrg);
                    }
                    while (!stack.isEmpty()) {
                        enOrg = (EnSysOrg) stack.pop();
                        // Picks other active managers in this org; the USER_ID condition keeps the
                        // current user out of their own recipient list.
                        vSysUser = dbSysUser.findAllWhere(
                            " USER_ORG_ID='" + enOrg.getOrgId() + "' and STATUS='N' and MAN_FLAG='M' and USER_ID<>'" +
                            userId + "'");
                        // An org row is written only when the org has at least one such manager,
                        // so orgs without other managers have no row of their own.
                        if (vSysUser != null && vSysUser.size() > 0) {
                            int row = requestXML.addRow("SYS_TREEITEM_USER");
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                    enOrg.getOrgId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                                    enOrg.getOrgName());
                            // In this branch DISABLED_ID on an org row holds the parent org id,
                            // while the other branches put the org's own id there.
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                    enOrg.getParentId());

                            // An org with a parent links to it through TREE_PARENT_ID; the root
                            // org gets no parent link and instead becomes the ROOT_USER entry.
                            if (enOrg.getParentId() != null && enOrg.getParentId().length() > 0) {
                                requestXML.setItemValue("SYS_TREEITEM_USER", row,
                                                        "TREE_PARENT_ID", enOrg.getParentId());
                            } else if (enOrg.getParentId() == null ||
                                                  enOrg.getParentId().length() < 1) {
                                // row now indexes the ROOT_USER row, which is harmless because
                                // nothing more is written to the org's SYS_TREEITEM_USER row.
                                row = requestXML.addRow("ROOT_USER");
                                requestXML.setItemValue("ROOT_USER", row, "ROOT_USER_ID",
                                                        enOrg.getOrgId());
                            }
                        }
                        // Each manager found is hung under its org, with TREE_PARENT_ID and
                        // DISABLED_ID both set to USER_ORG_ID.
                        for (int i = 0; i < vSysUser.size(); i++) {
                            // Overwriting enSysUser is harmless here, because the remaining
                            // queries in this branch use the userId string rather than the loaded
                            // user.
                            enSysUser = (EnSysUser) vSysUser.get(i);
                            int row = requestXML.addRow("SYS_TREEITEM_USER");
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                    enSysUser.getUserId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                                    enSysUser.getUserName());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID",
                                                    enSysUser.getUserOrgId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                    enSysUser.getUserOrgId());
                        }
                    }
                }
            } else if ("SelfAndDown".equals(flag)) { //自动查询出本级以下用户（管理者）

                // The user's own org is the single root of this tree; like MailReceiver, only
                // managers get any rows.
                enOrg = dbOrg.findByKey(enSysUser.getUserOrgId());
                if (enSysUser.getManFlag().equals("M")) {
                    Stack stack = new Stack();
                    stack.push(enOrg);

                    int row = requestXML.addRow("ROOT_USER");
                    requestXML.setItemValue("ROOT_USER", row, "ROOT_USER_ID", enOrg.getOrgId());

                    // The root org row has no TREE_PARENT_ID, which marks it as the top of the
                    // tree.
                    row = requestXML.addRow("SYS_TREEITEM_USER");
                    requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                            enOrg.getOrgId());
                    requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                            enOrg.getOrgName());
                    requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                            enOrg.getOrgId());

                    // All active users of the root org are listed, the current user included,
                    // since no manager or USER_ID filter is applied.
                    vSysUser = dbSysUser.findAllWhere(" USER_ORG_ID='" + enOrg.getOrgId() +
                                                      "' and STATUS='N' ");
                    for (int i = 0; i < vSysUser.size(); i++) {
                        enSysUser = (EnSysUser) vSysUser.get(i);
                        row = requestXML.addRow("SYS_TREEITEM_USER");
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                enSysUser.getUserId());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                                enSysUser.getUserName());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID",
                                                enSysUser.getUserOrgId());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                enSysUser.getUserOrgId());
                    }

                    int j = 0;
                    // Depth-first walk: each popped org has its direct children written, each
                    // followed by its users, and each child is pushed so its own children come
                    // later. With root R, children X and Y, and Z under X, rows come out as R, X,
                    // Y, Z, because Y is pushed last and popped before X. The walk ends only if
                    // the PARENT_ID links contain no cycle.
                    while (!stack.isEmpty()) {
                        enOrg = (EnSysOrg) stack.pop();
                        vOrg = dbOrg.findAllWhere(" PARENT_ID='" + enOrg.getOrgId() + "'");

                        for (int i = 0; i < vOrg.size(); i++) {
                            // enOrg now holds the child; the popped parent's id was already used
                            // in the query above, so it isn't needed again.
                            enOrg = (EnSysOrg) vOrg.get(i);
                            stack.push(enOrg);

                            row = requestXML.addRow("SYS_TREEITEM_USER");
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                    enOrg.getOrgId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                                    enOrg.getOrgName());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID",
                                                    enOrg.getParentId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                    enOrg.getOrgId());

                            vSysUser = dbSysUser.findAllWhere(" USER_ORG_ID='" +
                                                              enOrg.getOrgId() +
                                                              "' and STATUS='N' ");
                            for (int k = 0; k < vSysUser.size(); k++) {
                                enSysUser = (EnSysUser) vSysUser.get(k);
                                row = requestXML.addRow("SYS_TREEITEM_USER");
                                requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                        enSysUser.getUserId());
                                requestXML.setItemValue("SYS_TREEITEM_USER", row,
                                                        "TREE_USER_NAME",
                                                        enSysUser.getUserName());
                                requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID",
                                                        enSysUser.getUserOrgId());
                                requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                        enSysUser.getUserOrgId());
                            }
                        }
                        j++;
                    }
                }
            } else if ("Down".equals(flag)) { //自动查询出本级以下用户（管理者）

                // Unlike SelfAndDown, the user's own org and its users are left out: each direct
                // child org of the user's org becomes a separate root.
                if (enSysUser.getManFlag().equals("M")) {
                    // Children are found by PARENT_ID equal to the user's org id, without loading
                    // the user's org itself.
                    vOrg = dbOrg.findAllWhere(" PARENT_ID='" + enSysUser.getUserOrgId() + "'");
                    Stack stack = new Stack();

                    for (int i = 0; i < vOrg.size(); i++) {
                        enOrg = (EnSysOrg) vOrg.get(i);
                        stack.push(enOrg);
                        // Each child org gets its own ROOT_USER row, so ROOT_USER can hold several
                        // ids in this branch.
                        int row = requestXML.addRow("ROOT_USER");
                        requestXML.setItemValue("ROOT_USER", row, "ROOT_USER_ID", enOrg.getOrgId());
                        // These first-level org rows have no TREE_PARENT_ID, since their parent
                        // org is not shown in the tree.
                        row = requestXML.addRow("SYS_TREEITEM_USER");
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                enOrg.getOrgId());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                                enOrg.getOrgName());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                enOrg.getOrgId());
                        vSysUser = dbSysUser.findAllWhere(" USER_ORG_ID='" + enOrg.getOrgId() +
                                                          "' and STATUS='N' ");
                        for (int j = 0; j < vSysUser.size(); j++) {
                            enSysUser = (EnSysUser) vSysUser.get(j);
                            row = requestXML.addRow("SYS_TREEITEM_USER");
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                    enSysUser.getUserId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                                    enSysUser.getUserName());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID",
                                                    enSysUser.getUserOrgId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                    enSysUser.getUserOrgId());
                        }
                    }

                    int j = 0;
                    // Same depth-first expansion as in SelfAndDown, starting from the first-level
                    // orgs pushed above, so deeper orgs get TREE_PARENT_ID pointing to their
                    // parent.
                    while (!stack.isEmpty()) {
                        enOrg = (EnSysOrg) stack.pop();
                        vOrg = dbOrg.findAllWhere(" PARENT_ID='" + enOrg.getOrgId() + "'");

                        for (int i = 0; i < vOrg.size(); i++) {
                            enOrg = (EnSysOrg) vOrg.get(i);
                            stack.push(enOrg);

                            int row = requestXML.addRow("SYS_TREEITEM_USER");
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                    enOrg.getOrgId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME",
                                                    enOrg.getOrgName());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID",
                                                    enOrg.getParentId());
                            requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                    enOrg.getOrgId());

                            vSysUser = dbSysUser.findAllWhere(" USER_ORG_ID='" +
                                                              enOrg.getOrgId() +
                                                              "' and STATUS='N' ");
                            for (int k = 0; k < vSysUser.size(); k++) {
                                enSysUser = (EnSysUser) vSysUser.get(k);

                                row = requestXML.addRow("SYS_TREEITEM_USER");
                                requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID",
                                                        enSysUser.getUserId());
                                requestXML.setItemValue("SYS_TREEITEM_USER", row,
                                                        "TREE_USER_NAME",
                                                        enSysUser.getUserName());
                                requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID",
                                                        enSysUser.getUserOrgId());
                                requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID",
                                                        enSysUser.getUserOrgId());
                            }
                        }
                        j++;
                    }
                }
            } else if ("All".equals(flag)) { //查询所有的用户

                // Orgs are fetched in descending ORG_ID order so that, after the stack reverses
                // them, siblings pop in ascending order: roots 3, 2, 1 are pushed in that order
                // and 1 is expanded first.
                dbOrg.setOrderBy(" ORDER BY ORG_ID DESC");
                dbSysUser.setOrderBy(" ORDER BY USER_ID");

                Stack stack = new Stack();
                // Top-level orgs are those whose PARENT_ID is SQL NULL; this branch ignores the
                // session user's own org.
                vOrg = dbOrg.findAllWhere(" PARENT_ID IS NULL");

                for (int i = 0; i < vOrg.size(); i++) {
                    enOrg = (EnSysOrg) vOrg.get(i);
                    stack.push(enOrg);
                }
                // ROOT_USER gets an empty id because this tree may have several top-level orgs
                // rather than one root.
                int row = requestXML.addRow("ROOT_USER");
                requestXML.setItemValue("ROOT_USER", row, "ROOT_USER_ID", "");

                // Preorder walk: an org's row and its users are written when it is popped, then
                // its children are pushed, so each org's whole subtree is emitted before its next
                // sibling.
                while (!stack.isEmpty()) {
                    enOrg = (EnSysOrg) stack.pop();

                    row = requestXML.addRow("SYS_TREEITEM_USER");
                    requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID", enOrg.getOrgId());
                    requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME", enOrg.getOrgName());
                    // Top-level orgs pass their null PARENT_ID straight into TREE_PARENT_ID.
                    requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID", enOrg.getParentId());
                    requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID", enOrg.getOrgId());

                    vSysUser = dbSysUser.findAllWhere(" USER_ORG_ID='" + enOrg.getOrgId()+ "' and STATUS='N' ");
                    for (int i = 0; i < vSysUser.size(); i++) {
                        enSysUser = (EnSysUser) vSysUser.get(i);
                        row = requestXML.addRow("SYS_TREEITEM_USER");
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_ID", enSysUser.getUserId());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_USER_NAME", enSysUser.getUserName());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "TREE_PARENT_ID", enSysUser.getUserOrgId());
                        requestXML.setItemValue("SYS_TREEITEM_USER", row, "DISABLED_ID", enSysUser.getUserOrgId());
                    }

                    // Children arrive in descending ORG_ID order, so for children 11 and 10 the
                    // stack pops 10 first, keeping ascending order within each level.
                    vOrg = dbOrg.findAllWhere(" PARENT_ID='" + enOrg.getOrgId() + "'");
                    for (int i = 0; i < vOrg.size(); i++) {
                        enOrg = (EnSysOrg) vOrg.get(i);
                        stack.push(enOrg);
                    }
                }
            }
        }
    }
}
