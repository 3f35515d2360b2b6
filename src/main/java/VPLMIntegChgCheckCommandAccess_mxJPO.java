/*
 * Reports whether VPM actions are switched on by running an MQL print of the ActivateVPMAction
 * property on the VPLMSyncChgGetRelatedVPLMActions command, returning false when the command fails
 * or its output does not contain "true".
 */
import matrix.db.Context;
import matrix.db.MQLCommand;

public class VPLMIntegChgCheckCommandAccess_mxJPO {

	public VPLMIntegChgCheckCommandAccess_mxJPO(Context context, String[] args) throws Exception {
	}
	
	public boolean isVPMActionEnabled(Context context, String[] args) throws Exception
	{
		String mqlCommand = "print command VPLMSyncChgGetRelatedVPLMActions select property[ActivateVPMAction] dump |";
		MQLCommand mql = new MQLCommand();
		String result = "";
        boolean mqlResult = false;
        
        mqlResult = mql.executeCommand(context, mqlCommand);
        if (mqlResult) {
        	result = mql.getResult();
        	if (result != null && result.indexOf("true") != -1){
        		return true;
        	}
        }
        
        return false;
	}
}
