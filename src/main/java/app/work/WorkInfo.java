package app.work;

/**
 * The online list's query, the three path parts of the list URL: filter (a user id, or "empty"
 * for all), rank ("nrank" orders by rating, "empty" by date) and order ("asc", or "empty" for
 * descending).
 */
public final class WorkInfo {
	public String filter = "empty";
	public String rank = "empty";
	public String order = "empty";
}
