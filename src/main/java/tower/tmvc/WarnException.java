/*
 * ErrorException subtype with the same code-plus-values constructors, so warnings can be raised
 * and caught apart from other errors.
 */
package tower.tmvc;

public class WarnException extends ErrorException {
	private static final long serialVersionUID = -8316566501147946235L;

	public WarnException(String code, Object[] variantValue) {
		super(code, variantValue);
	}

	public WarnException(String code, Throwable cause, Object[] variantValue) {
		super(code, cause, variantValue);
	}
}
