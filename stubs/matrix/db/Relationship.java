/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A relationship of the Context's database; its ends know their type and name without open().
 */
package matrix.db;

public class Relationship {

	String id;
	private String type;
	BusinessObject from;
	BusinessObject to;

	Relationship(String id, String type, BusinessObject from, BusinessObject to) {
		this.id = id;
		this.type = type;
		this.from = from;
		this.to = to;
	}

	public String getTypeName() {
		return type;
	}

	public BusinessObject getFrom() {
		return BusinessObject.handle(from);
	}

	public BusinessObject getTo() {
		return BusinessObject.handle(to);
	}

	public String getId() {
		return id;
	}
}
