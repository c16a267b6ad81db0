/*
 * ErrorException subtype with matching constructors, so its code, cause and values are stored and
 * formatted the same way.
 */
package tower.tmvc;

public class InfoException extends ErrorException
{
	private static final long serialVersionUID = -8316566501147946235L;
	
	public InfoException(String id, Object[] variantValue)
	{
		super(id, variantValue);
	}

	public InfoException(String id, Throwable cause, Object[] variantValue)
	{
		super(id, cause, variantValue);
	}
}
