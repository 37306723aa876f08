package app.avatar3;

public final class WorkEntry extends Object {

	public String id;
	public String path;
}
