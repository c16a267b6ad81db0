/*
 * Acts as the front controller: configuration is loaded once in init, and then each request runs
 * through a fixed pipeline. Request parameters and uploaded files, the per-module session store
 * and the per-module application store are each wrapped as an XMLWrap. Configured checkers run
 * next, followed by a chain of function configs (business objects, switches, JSP endpoints) inside
 * one Transaction, and the request is finally forwarded to the resulting JSP under
 * /WEB-INF/applications. Any failure becomes an ErrorException code that onError maps to a
 * configured message and error page, falling back to inline HTML when forwarding is impossible.
 */
package tower.tmvc;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import tower.tmvc.config.CheckerConfig;
import tower.tmvc.config.ConfigHolder;
import tower.tmvc.config.ErrorMessageConfig;
import tower.tmvc.config.FunctionConfig;
import tower.tmvc.config.SwitchOn;
import tower.tmvc.util.ContentFactory;

/**
 * 全局控制 serlvet
 * 
 */
public class RootServlet extends HttpServlet {

	private static final long serialVersionUID = 3781028817743909276L;

	/**
	 * 配置信息
	 */
	protected ConfigHolder configHolder;
	
	/**
	 * 初始化成功标记
	 */
	protected boolean initSuccess;
	
	/**
	 * 日志
	 */
	private Logger logger;
	
	/**
	 * 初始化
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		this.configHolder = new ConfigHolder();
		// A failed load does not throw; the flag is kept so that every later service call reports
		// TSIN01 instead of running the pipeline.
		this.initSuccess = this.configHolder.load(config);
	}
	
	/**
	 * 服务
	 */
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		// Logging configuration is reapplied on each request, before the logger is obtained.
		if (this.configHolder.getLoggerPropties() != null) {
			PropertyConfigurator.configure(this.configHolder.getLoggerPropties());
		}
		
		// The logger is first assigned here, and onError depends on it, so service must reach this
		// point before any error handling.
		this.logger = Logger.getLogger(this.getClass());
		
		if (!this.initSuccess) {
			this.onError(req, res, new ErrorException("TSIN01", null));
			return;
		}
		
		XMLWrap requestXml = null;
		XMLWrap sessionXml = null;
		XMLWrap applicationXml = null;
		Transaction transaction = null;
		try {
			requestXml = this.wrapRequest(req);
			// getSession(true) creates a session when none exists, so sessionXml is never taken
			// from a missing session.
			sessionXml = this.wrapSession(req.getSession(true));
			applicationXml = this.wrapApplication(this.getServletContext());
		} catch (ErrorException ex) {
			this.onError(req, res, ex);
			return;
		}
		
		try {
			transaction = new Transaction(this.configHolder.getTransactionConfigSet());
			transaction.beginTransaction();
			
			// A non-null preForward from a failing checker overrides the FUNC_ID in the request
			// when choosing the first function.
			String preForward = this.check(req, res, transaction, requestXml, sessionXml, applicationXml);
			String lastJspPath = this.doBusiness(req, res, transaction, preForward, requestXml, sessionXml, applicationXml);
			// The commit happens before dispatch, and the reference is cleared so the finally
			// block does not roll back; a later dispatch failure goes to onError with the work
			// already committed.
			transaction.endTransaction(true);
			transaction = null;
			this.dispatch(lastJspPath, req, res);
		} catch (ErrorException ex) {
			this.onError(req, res, ex);
		} catch (Exception ex) {
			ErrorException tse = new ErrorException("TSSV01", ex, null);
			this.onError(req, res, tse);
		} finally {
			// Still non-null only when an exception escaped before the commit, in which case the
			// transaction is ended with false.
			if (transaction != null) {
				try {
					transaction.endTransaction(false);
				} catch (ErrorException ex) {
					this.onError(req, res, ex);
				}
			}
		}
		
	}
	
	/**
	 * 包装请求
	 * 
	 * @param request 请求
	 * @return xml
	 * @throws ErrorException 该方法内处理请求时抛出的异常
	 */
	protected XMLWrap wrapRequest(HttpServletRequest request) throws ErrorException {
		
		// The module name is exposed to JSPs under a fixed attribute name.
		request.setAttribute("_TMVC_MODULE", this.configHolder.getModule());
		
		XMLWrap res = new XMLWrap();
		
		Map params = new HashMap();
		params.put("encoding", "utf8");
		// The configured upload limit is narrowed to int before it is passed to ContentFactory.
		params.put("maxLength", new Integer((int) this.configHolder.getCommonConfig().getUploadMaxSize()));
		params.put("uploadTmpPath", this.configHolder.getCommonConfig().getUploadTmpPath());
		params.put("autoRemoveUploadTmpFile", new Boolean(this.configHolder.getCommonConfig().isUploadAutoRemove()));
		params.put("uploadFileFactory", this.configHolder.getCommonConfig().getUploadFactory());
		
		ContentFactory cf = ContentFactory.getContentFactory(request,  params);

		// Each value gets its own row under the parameter name; for example a=x&a=y adds two rows
		// named "a" holding x and y.
		Enumeration enumAttrName = cf.getParameterNames();
		while (enumAttrName.hasMoreElements()) {
			String attrName = (String)enumAttrName.nextElement();
			Object[] attrValues = cf.getParameterValues(attrName);
			
			if (attrValues != null){
				for (int i=0;i<attrValues.length;i++){
					int row = res.addInputRow(attrName);
					res.setInputValue(attrName, row, attrValues[i]);
				}
			}
		}
		
		// File parameters are appended in the same way, so a name used by both regular and file
		// fields gets its file rows after its regular rows.
		enumAttrName = cf.getFileParameterNames();
		while (enumAttrName.hasMoreElements()) {
			String attrName = (String)enumAttrName.nextElement();
			Object[] attrValues = cf.getFileParameterValues(attrName);
			
			if (attrValues != null){
				for (int i=0;i<attrValues.length;i++){
					int row = res.addInputRow(attrName);
					res.setInputValue(attrName, row, attrValues[i]);
				}
			}
		}
		
		// The same object is stored as request attribute "XML"; doBusiness stores it again before
		// returning.
		request.setAttribute("XML", res);
		return res;
	}
	
	/**
	 * 包装会话
	 * 
	 * @param session 会话
	 * @return xml
	 * @throws ErrorException 该方法内处理请求时抛出的异常
	 */
	protected XMLWrap wrapSession(HttpSession session) throws ErrorException {
		// The key is the module name plus "-XML", so each module keeps one lazily created XMLWrap
		// per session that persists across requests.
		String sessionXmlAttrName = this.configHolder.getModule() + "-XML";
		XMLWrap res = (XMLWrap)session.getAttribute(sessionXmlAttrName);
		if (res == null) {
			res = new XMLWrap();
			session.setAttribute(sessionXmlAttrName, res);
		}
		return res;
	}
	
	/**
	 * 包装应用
	 * 
	 * @param context 上下文
	 * @return xml
	 * @throws ErrorException 该方法内处理请求时抛出的异常
	 */
	protected XMLWrap wrapApplication(ServletContext context) throws ErrorException {
		// The same module key is used in the servlet context, giving one shared XMLWrap per module
		// for the whole application.
		String applicationXmlAttrName = this.configHolder.getModule() + "-XML";
		XMLWrap res = (XMLWrap)context.getAttribute(applicationXmlAttrName);
		if (res == null) {
			res = new XMLWrap();
			// The upload factory is seeded only when the store is first created, and it is stored
			// at row 1.
			res.addInputRow("uploadFileFactory");
			res.setInputValue("uploadFileFactory", 1, this.configHolder.getCommonConfig().getUploadFactory());
			context.setAttribute(applicationXmlAttrName, res);
		}
		return res;
	}

	/**
	 * 执行检查
	 * 
	 * @param req 请求
	 * @param res 响应
	 * @param transaction 事务
	 * @param requestXml 请求的 xml
	 * @param sessionXml 会话的 xml
	 * @param applicationXml 应用的 xml
	 * @return 检查结束前的转向，参与业务逻辑的计算（先于 requestXml 中的功能标识）
	 * @throws ErrorException 检查时抛出的异常
	 */
	protected String check(HttpServletRequest req, HttpServletResponse res, Transaction transaction, XMLWrap requestXml, XMLWrap sessionXml, XMLWrap applicationXml) 
			throws ErrorException {
		
		// Stays null when every checker passes, which makes doBusiness fall back to the request's
		// FUNC_ID.
		String forward = null;
		Collection checkerConfigs = this.configHolder.getCheckerConfigSet().getAll();
		try {
			Iterator iter = checkerConfigs.iterator();
			while (iter.hasNext()) {
				CheckerConfig checkerConfig = (CheckerConfig)iter.next();
				
				if (checkerConfig.getError() != null) {
					// 出错的配置不执行
					this.logger.warn("检查工具未执行.原因是检查工具配置错误:" + checkerConfig.getError());
					// Misconfigured checkers are skipped with a warning, not treated as failures.
					continue;
				}
				
				RootChecker checker = null;
				try {
					// A new checker instance is created per request through its no-arg
					// constructor.
					checker = (RootChecker)checkerConfig.getCheckerClass().newInstance();
				} catch (InstantiationException ex) {
					throw new ErrorException("TSCK02", ex, new Object[]{checkerConfig.getId(), ex.getMessage()});
				} catch (IllegalAccessException ex) {
					throw new ErrorException("TSCK03", ex, new Object[]{checkerConfig.getId(), ex.getMessage()});
				}
				
				// Checkers run in the collection's iteration order; the first one returning false
				// stops the loop, and its configured forward becomes the result.
				if (!checker.doCheck(req, res, transaction, requestXml, sessionXml, applicationXml, Logger.getLogger(checker.getClass()))) {
					forward = checkerConfig.getForward();
					break;
				}
			}
		} catch (ErrorException ex) {
			// ErrorExceptions pass through unchanged; only other exceptions are wrapped as TSCK01.
			throw ex;
		} catch (Exception ex) {
			throw new ErrorException("TSCK01", ex, new Object[]{ex.getMessage()});
		}
		
		return forward;
	}
	
	/**
	 * 业务计算
	 * 
	 * @param req 请求
	 * @param res 响应
	 * @param transaction 事务
	 * @param preForward 上一个转向
	 * @param requestXml 请求的 xml
	 * @param sessionXml 会话的 xml
	 * @param applicationXml 应用的 xml
	 * @return 最终要跳转的 jsp
	 * @throws ErrorException 业务计算时抛出的异常
	 */
	protected String doBusiness(HttpServletRequest req, HttpServletResponse res, Transaction transaction, String preForward, XMLWrap requestXml, XMLWrap sessionXml, XMLWrap applicationXml) 
			throws ErrorException {
		
		FunctionConfig func = null;
		List listFuncId = new ArrayList();
		
		try {
			
		// The checker's forward takes precedence over the FUNC_ID request input.
		if (preForward == null) {
			// 没有检查转向时，使用 requestXml 中的功能标识
			func = this.getFunctionInfo(requestXml);
		} else {
			func = this.getFunctionInfo(preForward);
		}
		
		// Each pass resolves the next function id from the current function's type, and the loop
		// ends only by returning a JSP path or by throwing.
		while (true) {
			String nextFuncId = null;
			
			switch (func.getType()) {
			
				case FunctionConfig.TYPE_JSP: {
					nextFuncId = null;
				}
				break;
				
				case FunctionConfig.TYPE_BO: {
					RootBo bo = null;
					try {
						bo = (RootBo)func.getBoClass().newInstance();
					} catch (InstantiationException ex) {
						throw new ErrorException("TSFU02", ex, new Object[]{func.getId(), ex.getMessage()});
					} catch (IllegalAccessException ex) {
						throw new ErrorException("TSFU03", ex, new Object[]{func.getId(), ex.getMessage()});
					}
					bo.doBusiness(transaction, requestXml, sessionXml, applicationXml, Logger.getLogger(bo.getClass()));
					// A business object whose forward is null ends the chain, and its own JSP path
					// is returned.
					nextFuncId = func.getForward();
				}
				break;
				
				case FunctionConfig.TYPE_SWITCH: {
					SwitchOn sw = func.getSwitchOn();
					String value = null;
					// The switch reads one item from the scope it names, addressed by row name,
					// row number and item name.
					switch (sw.getScope()) {
						case SwitchOn.REQUEST_SCOPE: 
							value = requestXml.getItemValue(sw.getRow(), sw.getRowNo(), sw.getItem());
							break;
						case SwitchOn.SESSION_SCOPE:
							value = sessionXml.getItemValue(sw.getRow(), sw.getRowNo(), sw.getItem());
							break;
						case SwitchOn.APPLICATION_SCOPE:
							value = applicationXml.getItemValue(sw.getRow(), sw.getRowNo(), sw.getItem());
							break;
						default:
							throw new ErrorException("TSFU04", new Object[]{func.getId(), new Integer(sw.getScope())});
					}
					// Matches are tested in order with equals, and the forward at the same index
					// is chosen; with matches {"A","B"}, forwards {"f1","f2"} and value "B", the
					// next id is f2. A null value never matches and leads to TSFU05.
					for (int i=0;i<func.getMatches().length;i++) {
						if (func.getMatches()[i].equals(value)) {
							nextFuncId = func.getForwards()[i];
							break;
						}
					}
					if (nextFuncId == null) {
						throw new ErrorException("TSFU05", new Object[]{func.getId(), value});
					}
				}
				break;
				
				default: {
					throw new ErrorException("TSFU06", new Object[]{func.getId(), func.getTypeString()});
				}
			}
			
			if (nextFuncId == null) {
				// The request XML is stored again, so the JSP sees it after any changes made by
				// business objects.
				req.setAttribute("XML", requestXml);
				return func.getJspPath();
			}
			
			// Visited ids are recorded to detect cycles; for f1 forwarding to f2 and f2 forwarding
			// back to f1, TSFU07 reports path "f1->f2" and next id f1, and a function forwarding
			// to itself is caught the same way.
			listFuncId.add(func.getId());
			if (listFuncId.contains(nextFuncId)) {
				StringBuffer funcPath = new StringBuffer();
				Iterator iter = listFuncId.iterator();
				while (iter.hasNext()) {
					funcPath.append(iter.next());
					if (iter.hasNext()) {
						funcPath.append("->");
					}
				}
				throw new ErrorException("TSFU07", new Object[]{funcPath, nextFuncId});
			} else {
				func = this.getFunctionInfo(nextFuncId);
			}
		}
		
		} catch (ErrorException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ErrorException("TSFU01", ex, new Object[]{ex.getMessage()});
		}
		
	}

	/**
	 * 取得功能配置信息
	 * 
	 * @param requestXml 请求的 xml
	 * @return 功能配置
	 * @throws ErrorException 该方法内取得功能时抛出的异常
	 */
	protected FunctionConfig getFunctionInfo(XMLWrap requestXml) throws ErrorException {
		// The function id comes from the FUNC_ID input in the request XML.
		String funcId = requestXml.getInputValue("FUNC_ID");
		return this.getFunctionInfo(funcId);
	}
	
	/**
	 * 取得功能配置信息
	 * 
	 * @param funcId 功能标识
	 * @return 功能配置
	 * @throws ErrorException 该方法内取得功能时抛出的异常
	 */
	protected FunctionConfig getFunctionInfo(String funcId) throws ErrorException {
		FunctionConfig function = null;
		// Three failures are distinguished: missing or empty id (TSGF01), id not configured
		// (TSGF02), and a config that recorded a load error (TSGF03).
		if (funcId == null || funcId.length() == 0) {
			throw new ErrorException("TSGF01", null);
		}
		function = (FunctionConfig)this.configHolder.getFunctionConfigSet().get(funcId);
		if (function == null) {
			Object[] errorInfos = {funcId};
			throw new ErrorException("TSGF02", errorInfos);
		}
		if (function.getError() != null) {
			Object[] errorInfos = {funcId, function.getError()};
			throw new ErrorException("TSGF03", errorInfos);
		}
		return function;
	}
	
	/**
	 * 派遣请求
	 * 
	 * @param local 提交的本地地址
	 * @param req 请求
	 * @param res 响应
	 * @throws ErrorException 该方法内派遣请求时抛出的异常
	 */
	protected void dispatch(String local, HttpServletRequest req, HttpServletResponse res) throws ErrorException{
		try{
			// The JSP path is resolved under /WEB-INF/applications through buildJspPath.
			RequestDispatcher dispatcher = req.getRequestDispatcher(this.buildJspPath(local));
			dispatcher.forward(req, res);
		}catch(ServletException ex){
			throw new ErrorException("TSDP02", ex, new Object[]{local, ex.getMessage()});
		}catch(IOException ex){
			throw new ErrorException("TSDP03", ex, new Object[]{local, ex.getMessage()});
		}catch(Exception ex){
			// Failures are split into servlet, IO and any other exception, each with its own code
			// and the local path as an argument.
			throw new ErrorException("TSDP01", ex, new Object[]{local, ex.getMessage()});
		}
	}

	/**
	 * 处理错误
	 * 
	 * @param req 请求
	 * @param res 响应
	 * @param ex 错误异常
	 * @throws IOException IO异常
	 */
	protected void onError(HttpServletRequest req, HttpServletResponse res, ErrorException ex) throws IOException {
		if (this.logger.isInfoEnabled()) {
			this.logger.info("系统异常", ex);
		}
		String code = ex.getCode();
		String info = null;
		String hint = null;
		// The fallback text is used when initialization failed and the message config set is
		// absent or reports errors; otherwise the message is looked up by the exception's code.
		if (!this.initSuccess && (this.configHolder.getErrorMessageConfigSet() == null || this.configHolder.getErrorMessageConfigSet().getErrors() != null)) {
			// 系统初始化失败的情况
			info = "系统初始化出错，并且未正确载入错误配置文件。";
			hint = "保存此页面并与系统管理员联系。系统管理员请查看日志获取更多信息。";
		} else {
			ErrorMessageConfig emConfig = (ErrorMessageConfig)this.configHolder.getErrorMessageConfigSet().get(code);
			if (emConfig == null) {
				info = "系统未配置此代码的错误信息。";
				hint = "保存此页面并与系统管理员联系。";
				this.logger.warn("未配置错误信息，代号：‘" + code + "’。");
			} else {
				// The configured message replaces the exception's message, and info is read back
				// from the exception.
				ex.setMessage(emConfig.getMessage());
				info = ex.getMessage();
				hint = emConfig.getHint();
				ex.setMessage(info);
			}
		}
		// If common config was never loaded the error page is null.
		String errorPage = this.configHolder.getCommonConfig() == null ? null : this.configHolder.getCommonConfig().getErrorPage();
		String ex2Msg = null;
		// When initialization failed and no error page is known, forwarding is skipped and only
		// the inline page below is produced.
		if (!this.initSuccess && errorPage == null) {
			// 系统初始化失败，并且没有设置错误页面的情况
			ex2Msg = "系统初始化出错，并且错误页面未配置正确！";
			this.logger.warn(ex2Msg);
		} else {
			Exception ex2 = null;
			try {
				req.setAttribute("ERROR_CODE", code);
				req.setAttribute("ERROR_INFO", info);
				req.setAttribute("ERROR_HINT", hint);
				req.setAttribute("ERROR_EXCEPTION", ex);
				RequestDispatcher dispatcher = req.getRequestDispatcher(this.buildJspPath(errorPage));
				dispatcher.forward(req, res);
			} catch (ServletException e) {
				ex2 = e;
			} catch (IOException e) {
				ex2 = e;
			} catch (Exception e) {
				ex2 = e;
			}
			// Any exception thrown while forwarding to the error page is caught here, so the
			// inline page can still be written.
			if (ex2 != null) {
				// 错误页面上的异常
				ex2Msg = "导向错误页面时出错，异常信息：" + ex2.getMessage();
				this.logger.warn(ex2Msg, ex2);
			}
		}
		// ex2Msg is set only in the two fallback cases above; every dynamic value is escaped
		// before being written into the HTML.
		if (ex2Msg != null) {
			// 上两种情况，输出内置的错误页面
			res.setContentType("text/html; charset=utf-8");
			PrintWriter writer = res.getWriter();
			writer.write("<html>");
			writer.write("<head>");
			writer.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
			writer.write("<title>系统发生错误</title>");
			writer.write("</head>");
			writer.write("<body>");
			writer.write("<h1>系统发生错误</h1>");
			writer.write("<hr/>");
			writer.write("<strong>错误代码：</strong>");
			writer.write(this.escapeHtml(code));
			writer.write("<br/>");
			writer.write("<strong>错误信息：</strong>");
			writer.write(this.escapeHtml(info));
			writer.write("<br/>");
			writer.write("<strong>错误提示：</strong>");
			writer.write(this.escapeHtml(hint));
			writer.write("<br/>");
			writer.write("<hr/>");
			writer.write("<strong>附加信息：</strong>");
			writer.write("<strike>");
			writer.write(this.escapeHtml(ex2Msg));
			writer.write("</strike>");
			writer.write("</body>");
			writer.write("</html>");
			writer.flush();
			writer.close();
		}
	}
	
	/**
	 * 转义 HTML 特殊字符
	 * 
	 * @param text 原始文本
	 * @return 转义后的文本，原始文本为 null 时返回 null
	 */
	private String escapeHtml(String text) {
		// Null passes through as null; for example "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 创建JSP的路径
	 * 
	 * @param orgJspPath 原始JSP的路径
	 * @return JSP资源的绝对路径
	 */
	protected String buildJspPath(String orgJspPath){
		// No separator is inserted, so the given path is expected to start with a slash:
		// "/x/y.jsp" becomes "/WEB-INF/applications/x/y.jsp".
		return "/WEB-INF/applications" + orgJspPath;
	}

}
