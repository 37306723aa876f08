package i18n;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * The GIF editor's string table (one instance), read from the internal file
 * data/i18n_<locale>.properties. Each line is key=value split at the first '=' (keys may hold
 * spaces), "\n" in a value stands for a line break, and lines that are blank or start with '#'
 * are skipped. A key with no entry is shown as itself.
 */
public final class Localization {
    public static Localization instance;
    public HashMap<String, String> translations;

    /** The int is the tag the callers pass (0); this table has one kind only. */
    public Localization(int kind) {
    }

    /** Reads the table of localeName (e.g. "en_UK"); false when there is none or it cannot be read. */
    public boolean load(String localeName) {
        FileHandle file = Gdx.files.internal("data/i18n_" + localeName + ".properties");
        if (!file.exists()) {
            return false;
        }
        if (translations == null) {
            translations = new HashMap<>();
        }
        try (BufferedReader reader = file.reader(8192, "UTF-8")) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (line.trim().isEmpty() || line.trim().startsWith("#") || eq < 0) {
                    continue;
                }
                translations.put(line.substring(0, eq).trim(), line.substring(eq + 1).replace("\\n", "\n"));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The text of key, or the key itself when the table has none. */
    public String get(String key) {
        String text = translations == null ? null : translations.get(key);
        return text == null ? key : text;
    }
}
