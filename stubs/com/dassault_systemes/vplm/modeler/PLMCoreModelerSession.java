/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A VPLM session on one context's database. The modelers write to it at once, so committing and
 * rolling back have nothing to do beyond closing; the context counts the sessions left open. It is
 * its own core access: getProperties reads an object by PLM id.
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
	private boolean open = false;

	public PLMCoreModelerSession(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void openSession() {
		if (!open) {
			open = true;
			context.countSession(1);
		}
	}

	/** Changes are written at once, so a commit, like a rollback, only closes when asked. */
	public void commitSession(boolean close) {
		rollbackSession(close);
	}

	public void rollbackSession(boolean close) {
		if (close && open) {
			open = false;
			context.countSession(-1);
		}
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
