/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A VPLM session on one context's database. The modelers write to it at once, so opening and
 * committing have nothing to do. It is its own core access: getProperties reads an object by PLM id.
 */
package com.dassault_systemes.vplm.modeler;

import com.dassault_systemes.vplm.data.PLMxDBRefInstEntity;
import com.dassault_systemes.vplm.data.PLMxJResultSet;
import com.dassault_systemes.vplm.data.interfaces.PLMIDInterface;
import com.dassault_systemes.vplm.interfaces.access.IPLMxCoreAccess;
import com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction;
import com.dassault_systemes.vplm.modeler.service.PLMIDService;

import java.util.ArrayList;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class PLMCoreModelerSession implements IPLMxCoreAccess {

	private Context context;

	public PLMCoreModelerSession(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void openSession() {
	}

	public void commitSession(boolean close) {
	}

	public IPLMxCoreAccess getVPLMAccess() {
		return this;
	}

	/** The change modeler for its class name; null for any other name. */
	public Object getModeler(String name) {
		return PLMxChgAction.class.getName().equals(name) ? new PLMxChgAction(this) : null;
	}

	/** The object whose PLM id this is, or null. */
	public BusinessObject objectOf(String plmId) {
		PLMIDInterface pid = PLMIDService.convertToPLMID(plmId);
		BusinessObject object = pid == null ? null : context.object(pid.getPid());
		return object != null && plmId.equals(object.getPLMId()) ? object : null;
	}

	/** One row, the object as an entity with its attributes, for a known PLM id; else none. */
	public PLMxJResultSet getProperties(String plmId) {
		ArrayList rows = new ArrayList();
		BusinessObject object = objectOf(plmId);
		if (object != null) {
			rows.add(new PLMxDBRefInstEntity(object.getPLMType(), plmId, object.getAttributes()));
		}
		return new PLMxJResultSet(rows);
	}
}
