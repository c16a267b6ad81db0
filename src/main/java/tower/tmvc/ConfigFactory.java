/*
 * Contract for building a ConfigSet from a file name, a File, a byte stream or a character reader.
 */
package tower.tmvc;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

public interface ConfigFactory {
	ConfigSet load(String sConfigFileName);
	ConfigSet load(File file);
	ConfigSet load(InputStream is);
	ConfigSet load(Reader reader);
}
