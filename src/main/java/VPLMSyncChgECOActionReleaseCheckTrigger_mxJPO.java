/*
 * Check trigger that blocks the release of an ECO until its related VPM action has reached the
 * SHARED state. It follows the "Related VPM Action" relationship to the single related object and
 * reads that object's current state. A non-null state other than SHARED raises an MQL error with a
 * localized message built from the action's name, type and state, and the method returns 1. A
 * missing action, an empty or "null" id, or a null state returns 0 and the release goes ahead.
 */
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MessageUtil;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class VPLMSyncChgECOActionReleaseCheckTrigger_mxJPO {

	   /**
	    * args[0] must hold the id of the object being released.
	    */
	   public int mxMain(Context context, String[] args) throws Exception {
	    //get input argument
	    String strObjID = args[0];
	    
	    //create DominObject
	    DomainObject domainObject = new DomainObject(strObjID);    
	       
	    //procees the to relationship
	    String strRelationshipPattern = "Related VPM Action";
	    boolean bGetTo = true;
	    
	    String sIdRelSelectable = "id[connection]";
        StringList busSelects = new StringList("id");
        StringList relSelects = new StringList(sIdRelSelectable);
        
	    // The map holds the "id" of one related object, or is null or empty when no action is
	    // connected, which leads straight to return 0.
	    Map map = domainObject.getRelatedObject(context,strRelationshipPattern,bGetTo,busSelects,relSelects);
	    
	    if(map != null && map.size() > 0)
	    {
	    	//get the connected object
	    	String strConnectedObjectId = (String)map.get("id");
	    	
	    	//validate ConnectedObjectId
	    	if(strConnectedObjectId != null && !strConnectedObjectId.equals("") && !strConnectedObjectId.equals("null"))
	    	{
	    		//create domain object
	        	DomainObject domEcoAction = new DomainObject(strConnectedObjectId);
	        	String strEcoActionState = domEcoAction.getInfo(context, "current");
	        	
	        	//check the action state
	        	if(null != strEcoActionState && !strEcoActionState.equals("SHARED"))
	        	{
	        	    String strEcoActionName = domEcoAction.getInfo(context, "name");
	        	    String strEcoActionType = domEcoAction.getInfo(context, "type");
	        		
	        		//throw e matrix exception to stop the release
					String strMessage = MessageUtil.getMessage(context, 
			                 null,"emxChangeSynchro.ErrorUsr.TaskReleaseError", 
			                 new String[]{strEcoActionName,strEcoActionType,strEcoActionState}, null,
			                 context.getLocale(),
			                 "emxChangeSynchroStringResource");
					
					MqlUtil.mqlCommand(context,"error $1",strMessage);
					
					// A return of 1 after the MQL error marks the check as failed and stops the
					// release.
					return 1; 
	        	}
	    	}	    	
	    }
	    
        return 0;

	   }
}
