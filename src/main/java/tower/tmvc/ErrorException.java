/*
 * Checked exception carrying an error code, an optional template message and substitution values.
 * getMessage falls back to the code when no message is set, and toString returns the same text.
 */
package tower.tmvc;

public class ErrorException extends Exception
{
	private static final long serialVersionUID = 2857430903239304103L;
	String code;
	/**
	 * Template set only through setMessage; the constructors leave it null.
	 */
	String message;
	Object[] variantValue;
	
	public ErrorException(String code, Throwable cause, Object[] variantValue)
	{
		super(code, cause);
		this.code = code;
		this.variantValue = variantValue;
	}

	public ErrorException(String code, Object[] variantValue)
	{
		super(code);
		this.code = code;
		this.variantValue = variantValue;
	}
	
	public String getCode()
	{
		return this.code;
	}
	
	/**
	 * Replaces every {i} with the i-th value, then every {ALL} with all values joined with no
	 * separator. Example: the message "{0} missing in {1}, {0}" with values ["id","user"] gives
	 * "id missing in user, id", and "{ALL}" alone gives "iduser". With no values, the template is
	 * returned unchanged.
	 */
	public String getMessage()
	{
		if (this.message == null || this.message.trim().length() == 0) {
			return this.code;
		}
		if (this.variantValue == null || this.variantValue.length == 0) {
			return this.message;
		}
		String res = new String(this.message);
		for (int i=0; i<variantValue.length; i++) {
			String search = "{" + i + "}";
			int pos = -1;
			do
			{
				pos = res.indexOf(search);
				if (pos >= 0) {
					res = res.substring(0, pos) + variantValue[i] + res.substring(pos + search.length());
				}
			} while (pos >= 0);
		}
		String all = null;
		String search = "{ALL}";
		int pos = -1;
		do
		{
			pos = res.indexOf(search);
			if (pos >= 0) {
				if (all == null) {
					all = "";
					for (int i=0; i<variantValue.length; i++) {
						all += variantValue[i];
					}
				}
				res = res.substring(0, pos) + all + res.substring(pos + search.length());
			}
		} while (pos >= 0);
		return res;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public String toString()
	{
		return getMessage();
	}

	public Object[] getVariantValue()
	{
		return variantValue;
	}

	public void setVariantValue(Object[] variantValue)
	{
		this.variantValue = variantValue;
	}
}
