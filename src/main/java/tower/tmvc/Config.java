/*
 * Contract for a named configuration entry holding values by name plus an error string.
 */
package tower.tmvc;

public interface Config {
	public String getId();

	public void setId(String id);

	public Object getValue(String name);

	public void setValue(String name, Object value);

	public String getError();

	public void setError(String errorString);
}
