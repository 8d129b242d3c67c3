// Stand-in for Minecraft's language table (the host is not available here): the en_us texts of the loaded mods.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only the en_us texts are held, whatever language is set; a key with no text returns itself, as
 * in Minecraft.
 */
public class Language {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    public static void load(String modId) throws IOException {
        String path = "assets/" + modId + "/lang/en_us.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                Map<String, String> texts = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
                TRANSLATIONS.putAll(texts);
            }
        }
    }

    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
