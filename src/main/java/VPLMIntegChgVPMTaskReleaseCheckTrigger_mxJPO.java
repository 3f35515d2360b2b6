/*
 * Check trigger that blocks the release of a change object until its related VPM task has reached
 * the SHARED state. It follows the "Related VPM Task" relationship to the single related object
 * and reads that object's current state. A non-null state other than SHARED raises an MQL error
 * with a localized message naming the task, its type and its state, and the method returns 1. A
 * missing task, an empty or "null" id, or a null state all return 0, so the release goes ahead.
 */
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MessageUtil;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class VPLMIntegChgVPMTaskReleaseCheckTrigger_mxJPO {

	   public int mxMain(Context context, String[] args) throws Exception {
	    //get input argument
	    String strObjID = args[0];
	    
	    //create DominObject
	    DomainObject domainObject = new DomainObject(strObjID);    
	       
	    //procees the to relationship
	    String strRelationshipPattern = "Related VPM Task";
	    boolean bGetTo = true;
	    
	    String sIdRelSelectable = "id[connection]";
        StringList busSelects = new StringList("id");
        StringList relSelects = new StringList(sIdRelSelectable);
        
	    Map map = domainObject.getRelatedObject(context,strRelationshipPattern,bGetTo,busSelects,relSelects);
	    
	    if(map != null && map.size() > 0)
	    {
	    	//get the connected object
	    	String strConnectedObjectId = (String)map.get("id");
	    	
	    	//validate ConnectedObjectId
	    	if(strConnectedObjectId != null && !strConnectedObjectId.equals("") && !strConnectedObjectId.equals("null"))
	    	{
	    		//create domain object
	        	DomainObject domAffectedItem = new DomainObject(strConnectedObjectId);
	        	// The state is read before name and type, which are only fetched when the message
	        	// is actually needed.
	        	String strAffItemState = domAffectedItem.getInfo(context, "current");
	        	
	        	//check the affected item state also
	        	if(null != strAffItemState && !strAffItemState.equals("SHARED"))
	        	{
	        	    String strAffItemName = domAffectedItem.getInfo(context, "name");
	        	    String strAffItemType = domAffectedItem.getInfo(context, "type");
	        		
	        		//throw e matrix exception to stop the release
					String strMessage = MessageUtil.getMessage(context, 
			                 null,"emxChangeSynchro.ErrorUsr.TaskReleaseError", 
			                 new String[]{strAffItemName,strAffItemType,strAffItemState}, null,
			                 context.getLocale(),
			                 "emxChangeSynchroStringResource");
					
					MqlUtil.mqlCommand(context,"error $1",strMessage);
					
					// Returning 1 after the MQL error marks the check as failed; 0 lets the
					// release continue.
					return 1; 
	        	}
	    	}	    	
	    }
	    
        return 0; 
}
}
