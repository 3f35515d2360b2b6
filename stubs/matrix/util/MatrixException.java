/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * The server's error; added messages show in getMessage().
 */
package matrix.util;

public class MatrixException extends Exception {

	private String text;

	public MatrixException(String message) {
		text = message;
	}

	public void addMessage(String message) {
		text = text + "\n" + message;
	}

	public String getMessage() {
		return text;
	}
}
