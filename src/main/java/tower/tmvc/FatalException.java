/*
 * Checked exception whose code also serves as its message template; getMessage fills in values and
 * returns an empty string when the code is blank.
 */
package tower.tmvc;

public class FatalException extends Exception
{
	private static final long serialVersionUID = 7775513518861241596L;
	Object[] variantValue;
	String message;
	
	public FatalException(String code, Throwable cause, Object[] variantValue)
	{
		super(code, cause);
		this.message = code;
		this.variantValue = variantValue;
	}

	public FatalException(String code, Object[] variantValue)
	{
		super(code);
		this.message = code;
		this.variantValue = variantValue;
	}
	
	/**
	 * Unlike ErrorException, only the first {i} for each index is replaced, and {ALL} is left as
	 * is: "{0}/{0}" with ["x"] gives "x/{0}".
	 */
	public String getMessage()
	{
		if (this.message == null || this.message.trim().length() == 0) {
			return "";
		}
		if (this.variantValue == null || this.variantValue.length == 0) {
			return this.message;
		}
		String res = new String(this.message);
		for (int i=0; i<variantValue.length; i++) {
			String search = "{" + i + "}";
			int pos = res.indexOf(search);
			if (pos >= 0) {
				res = res.substring(0, pos) + variantValue[i] + res.substring(pos + search.length());
			}
		}
		return res;
	}
	
	public String toString()
	{
		return getMessage();
	}
}
