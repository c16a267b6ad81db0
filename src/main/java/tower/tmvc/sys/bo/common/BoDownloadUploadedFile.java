/*
 * Loads a stored upload, identified by the ORG and ID inputs, through the uploadFileFactory object
 * held in the application config. It then copies the upload's name, size, input stream and content
 * type into row 1 of the FILE table of the input document, where a later step can read them.
 */
package tower.tmvc.sys.bo.common;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.util.UploadFile;
import tower.tmvc.util.UploadFileFactory;

public class BoDownloadUploadedFile implements RootBo
{
	public void doBusiness(Transaction ACurrentTransaction, 
			XMLWrap AInput, 
			XMLWrap AUserXml, 
			XMLWrap AAppConfig, 
			Logger ALog) throws ErrorException 
	{
		String aOrg = AInput.getInputValue("ORG");
		String aId = AInput.getInputValue("ID");
		UploadFileFactory uploadFileFactory = (UploadFileFactory) AAppConfig.getInputObject("uploadFileFactory");
		UploadFile file = uploadFileFactory.load(aOrg, aId);

		// Row 1 is always written. A row is added only when FILE is empty, so an existing first
		// row is overwritten rather than duplicated.
		int aRow = AInput.getRowCount("FILE");
		if (aRow == 0) 
		{
			AInput.addRow("FILE");
		}
		AInput.setItemValue("FILE", 1, "NAME", file.getFileName());
		AInput.setItemValue("FILE", 1, "SIZE", file.getSize());
		AInput.setItemValue("FILE", 1, "INPUT_STREAM", file.getInputStream());
		AInput.setItemValue("FILE", 1, "CONTENT_TYPE", file.getContentType());
	}
}
