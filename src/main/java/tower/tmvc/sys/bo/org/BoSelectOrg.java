/*
 * Fills the SYS_TREEITEM_ORG table of the input document with organisation rows for a tree,
 * choosing the set by the FLAG input. All lists every organisation. SelfAndDown and Down first
 * look up the session user and act only when that user's man flag is M. SelfAndDown then lists the
 * user's own organisation and everything below it, while Down lists only what lies below it.
 * Descendants are found depth first with a stack, running one child query per organisation
 * visited, and any other FLAG value adds no rows.
 */
package tower.tmvc.sys.bo.org;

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


public class BoSelectOrg implements RootBo {

	public void doBusiness(Transaction ACurrentTransaction, XMLWrap AInput,
			XMLWrap ASession, XMLWrap AAppConfig, Logger ALog)
			throws ErrorException {
		// The user id from row 1 of SYS_USER is used only by the SelfAndDown and Down branches.
		String userid = ASession.getItemValue("SYS_USER", 1, "USER_ID");
		String flag = AInput.getInputValue("FLAG");

		ACurrentTransaction.createDefaultConnection(null, false);
		DbSysOrg dbSysOrg = new DbSysOrg(ACurrentTransaction, null);
		DbSysUser dbSysUser = new DbSysUser(ACurrentTransaction, null);
		EnSysOrg enSysOrg = new EnSysOrg();

		// All: each organisation becomes one row holding its id, name and parent id.
		if (flag.equals("All")) {
			Vector enSysOrgs = dbSysOrg.findAll();
			for (int i = 0; i < enSysOrgs.size(); i++) {
				enSysOrg = (EnSysOrg) enSysOrgs.get(i);
				int m = AInput.addRow("SYS_TREEITEM_ORG");
				AInput.setItemValue("SYS_TREEITEM_ORG", m, "TREE_ORG_ID",
						enSysOrg.getOrgId());
				AInput.setItemValue("SYS_TREEITEM_ORG", m, "TREE_ORG_NAME",
						enSysOrg.getOrgName());
				AInput.setItemValue("SYS_TREEITEM_ORG", m, "TREE_PARENT_ID",
						enSysOrg.getParentId());
			}
		} else if (flag.equals("SelfAndDown")) {
			EnSysUser enSysUser = dbSysUser.findByKey(userid);
			// Users whose flag is not M get no rows in this branch.
			if (enSysUser.getManFlag().equals("M")) {
				enSysOrg = dbSysOrg.findByKey(enSysUser.getUserOrgId());
				// The root row is the user's own organisation and carries no TREE_PARENT_ID.
				int m = AInput.addRow("SYS_TREEITEM_ORG");
				AInput.setItemValue("SYS_TREEITEM_ORG", m, "TREE_ORG_ID",
						enSysOrg.getOrgId());
				AInput.setItemValue("SYS_TREEITEM_ORG", m, "TREE_ORG_NAME",
						enSysOrg.getOrgName());

				// walk the subtree below the user's own org, one query per org
				Stack zhan = new Stack();
				int rowNum;
				zhan.push(enSysOrg);
				rowNum = 0;
				// Each pass pops one organisation, queries its direct children, and adds a row for
				// each child before pushing it. For root A with children B then C, rows B and C
				// are added first. C's children come next and B's children after them, because C
				// was pushed last.
				for (int i = 0; !zhan.isEmpty(); i++) {
					enSysOrg = (EnSysOrg) zhan.pop();
					Vector enSysOrgs = dbSysOrg
							.findAllWhere(" PARENT_ID=" + enSysOrg.getOrgId());
					for (int j = 0; j < enSysOrgs.size(); j++) {
						enSysOrg = (EnSysOrg) enSysOrgs.get(j);
						zhan.push(enSysOrg);
						m = AInput.addRow("SYS_TREEITEM_ORG");
						AInput.setItemValue("SYS_TREEITEM_ORG", m,
								"TREE_ORG_ID", enSysOrg.getOrgId());
						AInput.setItemValue("SYS_TREEITEM_ORG", m,
								"TREE_ORG_NAME", enSysOrg.getOrgName());
						AInput.setItemValue("SYS_TREEITEM_ORG", m,
								"TREE_PARENT_ID", enSysOrg.getParentId());
					}
					rowNum++;
				}
			}
		} else if (flag.equals("Down")) {
			EnSysUser enSysUser = dbSysUser.findByKey(userid);
			// Down: the direct children of the user's organisation get rows without
			// TREE_PARENT_ID, and the user's own organisation gets no row.
			if (enSysUser.getManFlag().equals("M")) {
				Vector enSysOrgs = dbSysOrg.findAllWhere(" PARENT_ID="
						+ enSysUser.getUserOrgId());
				int m;
				Stack zhan = new Stack();
				for (int i = 0; i < enSysOrgs.size(); i++) {
					enSysOrg = (EnSysOrg) enSysOrgs.get(i);
					m = AInput.addRow("SYS_TREEITEM_ORG");
					AInput.setItemValue("SYS_TREEITEM_ORG", m, "TREE_ORG_ID",
							enSysOrg.getOrgId());
					AInput.setItemValue("SYS_TREEITEM_ORG", m,
							"TREE_ORG_NAME", enSysOrg.getOrgName());
					zhan.push(enSysOrg);
				}
				int rowNum = 0;
				// This is the same stack walk as SelfAndDown, seeded with the direct children, so
				// every deeper level is added with parent ids.
				for (int i = 0; !zhan.isEmpty(); i++) {
					enSysOrg = (EnSysOrg) zhan.pop();
					enSysOrgs = dbSysOrg.findAllWhere(" PARENT_ID="
							+ enSysOrg.getOrgId());
					for (int j = 0; j < enSysOrgs.size(); j++) {
						enSysOrg = (EnSysOrg) enSysOrgs.get(j);
						zhan.push(enSysOrg);
						m = AInput.addRow("SYS_TREEITEM_ORG");
						AInput.setItemValue("SYS_TREEITEM_ORG", m,
								"TREE_ORG_ID", enSysOrg.getOrgId());
						AInput.setItemValue("SYS_TREEITEM_ORG", m,
								"TREE_ORG_NAME", enSysOrg.getOrgName());
						AInput.setItemValue("SYS_TREEITEM_ORG", m,
								"TREE_PARENT_ID", enSysOrg.getParentId());
					}
					rowNum++;
				}

			}
		}
	}
}
