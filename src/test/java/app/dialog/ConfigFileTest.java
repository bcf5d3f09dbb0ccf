/*
 * Tests ConfigFile parsing, its typed getters and saving, using files in a temporary directory or
 * entries added in memory.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {

    @TempDir
    Path dir;

    @Test
    void parsingTrimsKeysAndSkipsLinesWithoutEquals() throws IOException {
        Path path = Files.writeString(dir.resolve("a.cfg"), "  Name  = My tuning\nno pair here\nTone=60 0\nTone=62 5\n");
        ConfigFile config = new ConfigFile(path.toString());
        // The key is trimmed but the value keeps the space after '='. A line with no '=' is
        // skipped.
        assertEquals(" My tuning", config.getString("Name"));
        // A repeated key collects all its values in file order.
        assertEquals(List.of("60 0", "62 5"), config.getValues("Tone"));
        // A missing key makes getString throw an IOException that names the key.
        assertEquals("Parameter 'Missing' not found", assertThrows(IOException.class, () -> config.getString("Missing")).getMessage());
    }

    @Test
    void getBooleanTakesOnlyZeroOrOne() throws IOException {
        ConfigFile config = new ConfigFile();
        config.addEntry("On", "1");
        config.addEntry("Off", "0");
        config.addEntry("Two", "2");
        config.addEntry("Word", "yes");
        assertTrue(config.getBoolean("On"));
        assertFalse(config.getBoolean("Off"));
        // A number other than 0 or 1 gets a range message. A non-number gets an invalid-value
        // message, and getInt refuses it too.
        assertEquals("Value of the parameter 'Two' must be 0 or 1", assertThrows(IOException.class, () -> config.getBoolean("Two")).getMessage());
        assertEquals("Invalid value of the parameter 'Word'", assertThrows(IOException.class, () -> config.getBoolean("Word")).getMessage());
        assertThrows(IOException.class, () -> config.getInt("Word"));
    }

    @Test
    void savingReplacesAnExistingFile() throws IOException {
        String path = dir.resolve("Tuner.cfg").toString();
        ConfigFile first = new ConfigFile();
        first.addEntry("Tone", "69");
        first.addEntry("Mute", "0");
        // Saving a second config to the same path must replace the first one's content, not merge
        // with it.
        first.save(path, null, false);
        ConfigFile second = new ConfigFile();
        second.addEntry("Tone", "70");
        second.save(path, null, false);
        ConfigFile read = new ConfigFile(path);
        assertEquals(70, read.getInt("Tone"));
        // Mute, present only in the first save, is gone, and getValues returns an empty list
        // instead of throwing.
        assertEquals(List.of(), read.getValues("Mute"));
        // No backup or temporary file may be left beside the saved file.
        assertEquals(1, dir.toFile().list().length);
    }
}
