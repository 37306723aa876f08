package app.consent;

/**
 * The service object the starts put in AppContext.adFactory. Saving avatars and their .mod files, and the
 * list of saved works, go on only while it is set; the id tells which service it is (5 on Android).
 */
public final class AdFactory {

    public final int id;

    public AdFactory(int id) {
        this.id = id;
    }
}
