/*
 * Wraps FileItem uploads and saves, loads or deletes stored uploads keyed by org and id.
 */
package tower.tmvc.util;

import org.apache.commons.fileupload.FileItem;

public interface UploadFileFactory
{
	UploadFile create(FileItem fileItem);
	UploadFile load(String org, String id);
	void save(String org, String id, UploadFile uploadFile);
	void delete(String org, String id);
}
