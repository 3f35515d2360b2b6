/*
 * Check trigger that refuses to delete a change object while a VPM task is still related to it. It
 * reads the change object's name and fetches the single object reached over the "Related VPM Task"
 * relationship. If that object has a name, it raises an MQL error carrying a localized message
 * built from the change name and the task's name and type, then returns 1. In every other case it
 * returns 0 and the deletion is not blocked.
 */
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MessageUtil;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class VPLMIntegChgVPMTaskDeleteCheckTrigger_mxJPO {

	   /**
	    * args[0] must hold the id of the object being deleted; an empty args array throws before
	    * any check runs.
	    */
	   public int mxMain(Context context, String[] args) throws Exception {
	    //get input argument
	    String strObjID = args[0];
	    
	    //create DominObject
	    DomainObject domainObject = new DomainObject(strObjID);    
	    
	    //get Change Object name
	    String strChgObjName = domainObject.getInfo(context, "name");
	   
	    //procees the to relationship
	    String strRelationshipPattern = "Related VPM Task";
	    boolean bGetTo = true;
	    
	    String sIdRelSelectable = "id[connection]";
        StringList busSelects = new StringList("id");
        StringList relSelects = new StringList(sIdRelSelectable);
        
	    // The returned map holds the selected "id" of one related object, or is null or empty when
	    // nothing is connected, in which case the method falls through to return 0.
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
	        	String strAffItemName = domAffectedItem.getInfo(context, "name");
	        	
	        	if(strAffItemName != null)
	        	{
	        		String strAffItemType = domAffectedItem.getInfo(context, "type");
	        		
	        		//throw e matrix exception to stop the deletion
					String strMessage = MessageUtil.getMessage(context, 
			                 null,"emxChangeSynchro.ErrorUsr.TaskDeleteError", 
			                 new String[]{strChgObjName,strAffItemName,strAffItemType}, null,
			                 context.getLocale(),
			                 "emxChangeSynchroStringResource");
					
					// The message goes in through the $1 placeholder as an argument rather than
					// being spliced into the command text, so quotes or spaces in object names
					// cannot change the MQL command.
					MqlUtil.mqlCommand(context,"error $1",strMessage);
					
					return 1; 
	        	}
	    	}	    	
	    }
	    
        return 0; 
}

}
