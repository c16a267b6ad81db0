/*
 * Typed accessors for one database connection entry. Each one reads or writes a named value in the
 * key-value store inherited from AbstractConfig.
 */
package tower.tmvc.config;

public class TransactionConfig extends AbstractConfig {
	public String getDescription() {
		return (String) getValue("description");
	}
	public void setDescription(String description) {
		setValue("description", description);
	}
	public String getDriver() {
		return (String) getValue("driver");
	}
	public void setDriver(String driver) {
		setValue("driver", driver);
	}
	public String getPassword() {
		return (String) getValue("password");
	}
	public void setPassword(String password) {
		setValue("password", password);
	}
	public String getUrl() {
		return (String) getValue("url");
	}
	public void setUrl(String url) {
		setValue("url", url);
	}
	public String getUser() {
		return (String) getValue("user");
	}
	public void setUser(String user) {
		setValue("user", user);
	}
	/**
	 * An autocommit value that was never set reads as false. A stored value is unboxed from the
	 * Boolean written by setAutocommit.
	 */
	public boolean isAutocommit() {
		Object obj = getValue("autocommit");
		if (obj == null) {
			return false;
		} else {
			return (Boolean) obj;
		}
	}
	public void setAutocommit(boolean autocommit) {
		setValue("autocommit", new Boolean(autocommit));
	}
}
