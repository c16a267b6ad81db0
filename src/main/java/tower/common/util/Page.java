/*
 * Builds pager markup for list pages and keeps the paging state in the request wrapper.
 * SetPageInfo reads CUR_PAGE (defaulting to 1), counts matching rows with a COUNT(1) query, and
 * stores the rounded-up PAGE_COUNT back in the request. The BuildPageText helpers then read both
 * fields and pass them to GenPageLink or GenPageMethod, so SetPageInfo has to run first. Both
 * generators show the ten-page group that holds the current page, plus jump links to earlier and
 * later groups and to the first and last page. Every method is static synchronized, so all calls
 * serialize on the class lock.
 */
package tower.common.util;

import tower.tmvc.ErrorException;
import tower.tmvc.QueryResult;
import tower.tmvc.QueryResultRow;
import tower.tmvc.RootDB;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;

public class Page{
	
	//生成分页数量
	public synchronized static int GenPageCount(int row_per_page , int itemCount){
		int count = itemCount/row_per_page;
		if(itemCount % row_per_page > 0){
			count++;
		}		
		return count;
	}
	
	/**
	 * Any parse failure, including a missing or non-numeric value, falls back to page 1, because
	 * every exception is caught; zero or negative numbers pass through unchanged.
	 */
	public synchronized static int GetCurPage(XMLWrap rq_data){
		String sCurPage = rq_data.getInputValue("CUR_PAGE");
		
		int cur_page;
		
		try {
			cur_page = Integer.parseInt(sCurPage);
		} catch (Exception e) {			
			cur_page = 1;
		}
		
		return cur_page;
	}
	
	/**
	 * Writes both values into the request and creates the CUR_PAGE and PAGE_COUNT rows when
	 * absent. When rows already exist, the index written is the current row count; when a row is
	 * added, it is the index returned by addInputRow.
	 */
	public synchronized static void SetPageInfo(XMLWrap rq_data,int cur_page,int page_count) {
		   int nOldRC =  rq_data.getInputRowCount("CUR_PAGE");
		   if( nOldRC == 0 )
		   {
		   	nOldRC = rq_data.addInputRow("CUR_PAGE");
		   }
		   rq_data.setInputValue("CUR_PAGE" , nOldRC , cur_page );
		   
		   nOldRC = rq_data.getInputRowCount("PAGE_COUNT");
		   if( nOldRC == 0 )
		   {
		   	nOldRC = rq_data.addInputRow("PAGE_COUNT");
		   }
		   rq_data.setInputValue("PAGE_COUNT" , nOldRC , page_count );
		}
	
	/**
	 * Returns HTML whose links append "&CUR_PAGE=n" to pre_url, so pre_url must already carry a
	 * query string. The current page is shown in red and is not a link.
	 */
	public synchronized static String GenPageLink(int cur_page,int page_count,String pre_url){
		StringBuffer sbPageHtml = new StringBuffer();

		int page_start = 1;
		
		// 当前页所在的10页分组的起始页
		while(true)
		{
			// The long cast keeps page_start + 10 from overflowing when cur_page is near
			// Integer.MAX_VALUE. For example, cur_page 23 steps the start from 1 to 11 to 21 and
			// stops, since 31 > 23; a cur_page of 0 or less leaves the start at 1.
			if((long) page_start + 10 <= cur_page ){
				page_start += 10;
			}else{
				
				break;
			}
		}
		
		int i,j;
		
		int cnt;
		// j is the exclusive end of the numbered window: at most ten pages, cut at the last page.
		// With page_start 21, page_count 25 gives j 26 (pages 21-25) and page_count 40 gives j 31
		// (pages 21-30).
		if(page_count >= page_start + 10 ){
			j=page_start+10;
		}else{
			j=page_count + 1;
		}
		
		// From the third group on (page_start 21 or more) there are three back links: page 1,
		// page_start-11 and page_start-1, so page_start 21 links to 1, 10 and 20. The larger bound
		// is tested first, so only one branch applies.
		if ( page_start > 20 )
		{
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(1);
			sbPageHtml.append("\" title=\"第1页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(9);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");

			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_start-11);
			sbPageHtml.append("\" title=\"前20页，第");
			sbPageHtml.append(page_start-11);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(7);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_start-1);
			sbPageHtml.append("\" title=\"前10页，第");
			sbPageHtml.append(page_start - 1);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(3);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
			
		}else if ( page_start > 10 )
		{
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(1);
			sbPageHtml.append("\" title=\"第1页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(9);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_start-1);
			sbPageHtml.append("\" title=\"前10页，第");
			sbPageHtml.append(page_start-1);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(3);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
		}
		
		for(i=page_start ; i < j ; i++){
			if(i == cur_page){
				sbPageHtml.append("[");
				sbPageHtml.append("<span style=\"color:red;\">");
				sbPageHtml.append(i);
				sbPageHtml.append("</span>");
				sbPageHtml.append("]");
			}else{
				sbPageHtml.append("[");
				sbPageHtml.append("<a href=\"");
				sbPageHtml.append(pre_url);
				sbPageHtml.append("&CUR_PAGE=");
				sbPageHtml.append(i);
				sbPageHtml.append("\">");
				sbPageHtml.append(i);
				sbPageHtml.append("</a>");
				sbPageHtml.append("]");
				
			}
		}
		
		// cnt is how many pages follow the group start, and it selects the forward links. With
		// page_start 1 and page_count 30, cnt 29 > 20 gives links to 11, 21 and 30.
		cnt = page_count - page_start; 
		
		if (cnt > 20 )
		{
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append("\" title=\"后10页，第");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(4);
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_start+20);
			sbPageHtml.append("\" title=\"后20页，第");
			sbPageHtml.append(page_start+20);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(8);
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_count);
			sbPageHtml.append("\" title=\"最后一页，第");
			sbPageHtml.append(page_count);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(":");
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
		}else if (cnt > 10 )
		{
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append("\" title=\"后10页，第");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(4);
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");

			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_count);
			sbPageHtml.append("\" title=\"最后一页，第");
			sbPageHtml.append(page_count);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(":");
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");
		}else if ( cnt == 10 )
		{
			sbPageHtml.append("<a href=\"");
			sbPageHtml.append(pre_url);
			sbPageHtml.append("&CUR_PAGE=");
			sbPageHtml.append(page_count);
			sbPageHtml.append("\" title=\"最后一页，第");
			sbPageHtml.append(page_count);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(":");
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
		}
		
		return sbPageHtml.toString();
		
	}
	
	/**
	 * Same layout and branch rules as GenPageLink, but each href calls the JavaScript function
	 * named by js_method with the page number; js_method "go" gives "JavaScript:go(11)".
	 */
	public synchronized static String GenPageMethod(int cur_page,int page_count,String js_method){
		StringBuffer sbPageHtml = new StringBuffer();

		int page_start = 1;
		
		// 当前页所在的10页分组的起始页
		while(true)
		{
			if((long) page_start + 10 <= cur_page ){
				page_start += 10;
			}else{
				
				break;
			}
		}
		
		int i,j;
		
		int cnt;
		// Same window end as in GenPageLink: ten pages from page_start, or up to page_count + 1
		// when fewer remain.
		if(page_count >= page_start + 10 ){
			j=page_start+10;
		}else{
			j=page_count + 1;
		}
		
		if ( page_start > 20 )
		{
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(1);
			sbPageHtml.append(")\" title=\"第1页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(9);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");

			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_start-11);
			sbPageHtml.append(")\" title=\"前20页，第");
			sbPageHtml.append(page_start-11);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(7);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_start-1);
			sbPageHtml.append(")\" title=\"前10页，第");
			sbPageHtml.append(page_start - 1);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(3);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
			
		}else if ( page_start > 10 )
		{
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(1);
			sbPageHtml.append(")\" title=\"第1页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(9);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_start-1);
			sbPageHtml.append(")\" title=\"前10页，第");
			sbPageHtml.append(page_start-1);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(3);
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
		}
		
		for(i=page_start ; i < j ; i++){
			if(i == cur_page){
				sbPageHtml.append("[");
				sbPageHtml.append("<span style=\"color:red;\">");
				sbPageHtml.append(i);
				sbPageHtml.append("</span>");
				sbPageHtml.append("]");
			}else{
				sbPageHtml.append("[");
				sbPageHtml.append("<a href=\"JavaScript:");
				sbPageHtml.append(js_method);
				sbPageHtml.append("(");
				sbPageHtml.append(i);
				sbPageHtml.append(")\">");
				sbPageHtml.append(i);
				sbPageHtml.append("</a>");
				sbPageHtml.append("]");
				
			}
		}
		
		// Forward links follow the same cnt thresholds as GenPageLink: over 20, 11 to 20, or
		// exactly 10.
		cnt = page_count - page_start; 
		
		if (cnt > 20 )
		{
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append(")\" title=\"后10页，第");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(4);
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_start+20);
			sbPageHtml.append(")\" title=\"后20页，第");
			sbPageHtml.append(page_start+20);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(8);
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");
			
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_count);
			sbPageHtml.append(")\" title=\"最后一页，第");
			sbPageHtml.append(page_count);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(":");
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
		}else if (cnt > 10 )
		{
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append(")\" title=\"后10页，第");
			sbPageHtml.append(page_start+10);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(4);
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");

			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_count);
			sbPageHtml.append(")\" title=\"最后一页，第");
			sbPageHtml.append(page_count);
			sbPageHtml.append("页\">");
			
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(":");
			sbPageHtml.append("</span>");
			
			sbPageHtml.append("</a>");
		}else if ( cnt == 10 )
		{
			sbPageHtml.append("<a href=\"JavaScript:");
			sbPageHtml.append(js_method);
			sbPageHtml.append("(");
			sbPageHtml.append(page_count);
			sbPageHtml.append(")\" title=\"最后一页，第");
			sbPageHtml.append(page_count);
			sbPageHtml.append("页\">");
			sbPageHtml.append("<span style=\"font-family:webdings;\">");
			sbPageHtml.append(":");
			sbPageHtml.append("</span>");
			sbPageHtml.append("</a>");
		}
		
		return sbPageHtml.toString();
		
	}
	
	/**
	 * Reads or initializes CUR_PAGE, counts the rows of table_name filtered by where_sql, and
	 * stores PAGE_COUNT. It then gives dbData the page size and the current page so that only that
	 * page's rows are fetched.
	 */
	public synchronized static void SetPageInfo(Transaction trans , String db_conn_id , XMLWrap rq_data , RootDB dbData, int items_per_page, String table_name,String where_sql) throws ErrorException
	{
		String sCurPage = rq_data.getInputValue("CUR_PAGE");
		
		int cur_page;
		
		// A blank value gets a new CUR_PAGE row set to 1, and a non-numeric value is overwritten
		// with 1 in row 1; in both cases cur_page becomes 1.
		if ( sCurPage.length() > 0 )
		{
			try {
				cur_page = Integer.parseInt(sCurPage);
			} catch (NumberFormatException e) {			
				cur_page = 1;
				rq_data.setInputValue("CUR_PAGE", 1, 1);
			}	
		}else
		{
			cur_page = 1;
			rq_data.addInputRow("CUR_PAGE");
			rq_data.setInputValue("CUR_PAGE", 1,1);
		}
			
		StringBuffer sbSQL = new StringBuffer();
		QueryResult qrGet;
		QueryResultRow qrRow;
		Integer iCNT;
		int nTmpCount;
		
		sbSQL.append("SELECT COUNT(1) CNT FROM ");
		sbSQL.append( table_name );
		// where_sql is appended after WHERE exactly as given, and only when it is non-null and
		// non-empty; otherwise every row of the table is counted.
		if ( where_sql != null && where_sql.length() > 0 )
		{
			sbSQL.append(" WHERE ");
			sbSQL.append(where_sql);
		}
		
		qrGet = trans.doQuery(db_conn_id, sbSQL.toString());
		
		// A result that does not have exactly one row, or that has a null CNT, counts as zero
		// items, which gives PAGE_COUNT 0.
		nTmpCount = 0;
		if( qrGet.size() == 1 )
		{
			qrRow = qrGet.get(0);
			iCNT = qrRow.getInteger("CNT");
			if( iCNT != null )
			{
				nTmpCount = iCNT;
			}
		}

		// Same round-up as GenPageCount: 41 rows at 20 per page give 3 pages.
		int page_count = nTmpCount/items_per_page;
		if(nTmpCount % items_per_page > 0){
			page_count++;
		}		
		
		// PAGE_COUNT is created only if missing and row 1 is then set, so repeated calls overwrite
		// the value rather than add rows.
		if ( rq_data.getInputRowCount("PAGE_COUNT") == 0 )
		{
			rq_data.addInputRow("PAGE_COUNT");
		}
		rq_data.setInputValue("PAGE_COUNT", 1, page_count);
		
		dbData.setRowsPerPage(items_per_page);
		dbData.setPage(cur_page);
	}	

	/**
	 * Same steps as the other SetPageInfo overload, except that the count runs over query_sql as a
	 * derived table and the current page is returned for the caller to apply, instead of being set
	 * on a RootDB.
	 */
	public synchronized static int SetPageInfo(Transaction trans , String db_conn_id , XMLWrap rq_data , int items_per_page, String query_sql) throws ErrorException
	{
		String sCurPage = rq_data.getInputValue("CUR_PAGE");
		
		int cur_page;
		
		if ( sCurPage.length() > 0 )
		{
			try {
				cur_page = Integer.parseInt(sCurPage);
			} catch (NumberFormatException e) {			
				cur_page = 1;
				rq_data.setInputValue("CUR_PAGE", 1, 1);
			}	
		}else
		{
			cur_page = 1;
			rq_data.addInputRow("CUR_PAGE");
			rq_data.setInputValue("CUR_PAGE", 1,1);
		}
			
		StringBuffer sbSQL = new StringBuffer();
		QueryResult qrGet;
		QueryResultRow qrRow;
		Integer iCNT;
		int nTmpCount;
		
		// query_sql becomes a subquery aliased PPA, as in "SELECT COUNT(1) CNT FROM (SELECT * FROM
		// T) PPA", so the count covers whatever rows that select returns.
		sbSQL.append("SELECT COUNT(1) CNT FROM (");
		sbSQL.append( query_sql );
		sbSQL.append(") PPA");
		
		qrGet = trans.doQuery(db_conn_id, sbSQL.toString());
		
		nTmpCount = 0;
		if( qrGet.size() == 1 )
		{
			qrRow = qrGet.get(0);
			iCNT = qrRow.getInteger("CNT");
			if( iCNT != null )
			{
				nTmpCount = iCNT;
			}
		}

		int page_count = nTmpCount/items_per_page;
		if(nTmpCount % items_per_page > 0){
			page_count++;
		}		
		
		if ( rq_data.getInputRowCount("PAGE_COUNT") == 0 )
		{
			rq_data.addInputRow("PAGE_COUNT");
		}
		rq_data.setInputValue("PAGE_COUNT", 1, page_count);
		
		return cur_page;
	}	

	/**
	 * Returns an empty string unless both PAGE_COUNT and CUR_PAGE are non-empty, as SetPageInfo
	 * leaves them. A non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public synchronized static String BuildPageTextByLink(XMLWrap rq_data, String pre_url){
		String sPageCount = rq_data.getInputValue("PAGE_COUNT");
		String sCurPage = rq_data.getInputValue("CUR_PAGE");
		String sPageText;
		
		if ( sPageCount.length() > 0 && sCurPage.length() > 0 )
		{
			sPageText = Page.GenPageLink(Integer.parseInt(sCurPage), Integer.parseInt(sPageCount), pre_url);
		}else
		{
			sPageText = "";
		}
		
		return sPageText;
	}

	/**
	 * Counterpart of BuildPageTextByLink that passes js_method to GenPageMethod, so the page links
	 * call script instead of following a URL.
	 */
	public synchronized static String BuildPageTextByMethod(XMLWrap rq_data, String js_method){
		String sPageCount = rq_data.getInputValue("PAGE_COUNT");
		String sCurPage = rq_data.getInputValue("CUR_PAGE");
		String sPageText;
		
		if ( sPageCount.length() > 0 && sCurPage.length() > 0 )
		{
			sPageText = Page.GenPageMethod(Integer.parseInt(sCurPage), Integer.parseInt(sPageCount), js_method);
		}else
		{
			sPageText = "";
		}
		
		return sPageText;
	}


	/**
	 * Calls GenPageMethod with the fixed callback TDoChangePage and appends a hidden CUR_PAGE
	 * input plus the script defining that function. The function writes the chosen page into the
	 * form's CUR_PAGE field and submits the form. form_name is pasted into the script unchanged,
	 * so it must be a JavaScript expression naming the form.
	 */
	public synchronized static String BuildPageTextByForm(XMLWrap rq_data, String form_name){
		String sPageCount = rq_data.getInputValue("PAGE_COUNT");
		String sCurPage = rq_data.getInputValue("CUR_PAGE");
		String sPageText;
		
		if ( sPageCount.length() > 0 && sCurPage.length() > 0 )
		{
			sPageText = Page.GenPageMethod(Integer.parseInt(sCurPage), Integer.parseInt(sPageCount), "TDoChangePage");
			StringBuffer sbPageMethod = new StringBuffer();
			// This input must end up inside the form named by form_name for form_name["CUR_PAGE"]
			// in the script to reach it.
			sbPageMethod.append("<input type=\"hidden\" name=\"CUR_PAGE\" />");
			sbPageMethod.append("<script type=\"text/javascript\">");
			
			sbPageMethod.append("function TDoChangePage(curPage){\n");
			sbPageMethod.append(form_name);
			sbPageMethod.append("[\"CUR_PAGE\"].value = curPage;\n");
			sbPageMethod.append(form_name);
			sbPageMethod.append(".submit();\n");
			sbPageMethod.append("}\n");
			sbPageMethod.append("</script>\n");
			sPageText = sPageText + sbPageMethod;
		}else
		{
			sPageText = "";
		}
		
		return sPageText;
	}

	/**
	 * Same as BuildPageTextByForm but emits no hidden CUR_PAGE input, so the form must already
	 * contain a CUR_PAGE field for the script to set.
	 */
	public synchronized static String BuildPageTextByFormWithoutCurPage(XMLWrap rq_data, String form_name){
		String sPageCount = rq_data.getInputValue("PAGE_COUNT");
		String sCurPage = rq_data.getInputValue("CUR_PAGE");
		String sPageText;
		
		if ( sPageCount.length() > 0 && sCurPage.length() > 0 )
		{
			sPageText = Page.GenPageMethod(Integer.parseInt(sCurPage), Integer.parseInt(sPageCount), "TDoChangePage");
			StringBuffer sbPageMethod = new StringBuffer();
			sbPageMethod.append("<script type=\"text/javascript\">");
			
			sbPageMethod.append("function TDoChangePage(curPage){\n");
			sbPageMethod.append(form_name);
			sbPageMethod.append("[\"CUR_PAGE\"].value = curPage;\n");
			sbPageMethod.append(form_name);
			sbPageMethod.append(".submit();\n");
			sbPageMethod.append("}\n");
			sbPageMethod.append("</script>\n");
			sPageText = sPageText + sbPageMethod;
		}else
		{
			sPageText = "";
		}
		
		return sPageText;
	}

}
