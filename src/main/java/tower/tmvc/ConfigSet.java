/*
 * Contract for a collection of Config entries looked up by name, which can be merged with another
 * set and which also gathers warning and error codes.
 */
package tower.tmvc;

import java.util.Collection;

public interface ConfigSet
{
	void add(Config config);
	void addAll(Config[] configs);
	void addAll(Collection configs);

	void combine(ConfigSet set);

	Config get(String name);
	Collection getAll();

	boolean contains(String name);
	Config remove(String name);
	void clear();
	
	void addWarn(String warnCode);
	Collection getWarns();
	void addError(String errCode);
	Collection getErrors();
}
