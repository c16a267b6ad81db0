/*
 * Subclass of RootServlet that adds no behaviour of its own.
 */
package tower.tmvc;

public class TestBoServlet extends RootServlet {
	
	public TestBoServlet() {
		super();
	}

}
