/*
 * Holds one work's id and the path used with the server base to build its thumbnail URL.
 */
package app.avatar3;

public final class WorkEntry {

	public String id;
	public String path;
}
