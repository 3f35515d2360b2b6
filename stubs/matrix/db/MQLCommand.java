/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Runs the few MQL statements that the project uses against the Context's database:
 *   print command NAME select SELECT dump SEP
 *   print bus ID select SELECT dump SEP[;]
 *   error MESSAGE
 *   add command NAME {href|label|description V | setting NAME V | property NAME value V}...[;]
 * An unknown statement, command or object is a failure (false).
 */
package matrix.db;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MQLCommand {

	private static final Pattern PRINT = Pattern.compile("print (command|bus) (\\S+) select (.+?) dump .*?;?\\s*", Pattern.DOTALL);
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|([^\\s;]+)");

	private String result = "";

	public boolean executeCommand(Context context, String statement) {
		result = "";
		String mql = statement.trim();
		Matcher print = PRINT.matcher(mql);
		if (print.matches()) {
			String value = null;
			if (print.group(1).equals("command")) {
				Hashtable command = (Hashtable) context.commands.get(print.group(2));
				if (command != null) {
					value = command.containsKey(print.group(3)) ? (String) command.get(print.group(3)) : "";
				}
			} else {
				BusinessObject object = context.object(print.group(2));
				value = object == null ? null : object.select(print.group(3));
			}
			result = value == null ? "" : value;
			return value != null;
		}
		if (mql.startsWith("error ")) {
			System.err.println(mql.substring(6));
			return true;
		}
		if (mql.startsWith("add command ")) {
			return addCommand(context, mql.substring(12));
		}
		return false;
	}

	/** Stores a command as its selects: href, label, setting[NAME], property[NAME]. */
	private boolean addCommand(Context context, String definition) {
		ArrayList tokens = new ArrayList();
		Matcher token = TOKEN.matcher(definition);
		while (token.find()) {
			tokens.add(token.group(1) != null ? token.group(1) : token.group(2));
		}
		Hashtable command = new Hashtable();
		try {
			int i = 1;
			while (i < tokens.size()) {
				String keyword = (String) tokens.get(i++);
				if (keyword.equals("setting")) {
					command.put("setting[" + tokens.get(i++) + "]", tokens.get(i++));
				} else if (keyword.equals("property")) {
					String key = "property[" + tokens.get(i++) + "]";
					if (!"value".equals(tokens.get(i++))) {
						return false;
					}
					command.put(key, tokens.get(i++));
				} else {
					command.put(keyword, tokens.get(i++));
				}
			}
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
		context.commands.put(tokens.get(0), command);
		return true;
	}

	public String getResult() {
		return result;
	}
}
