// Stand-in for Minecraft 1.20.1, not its code: named values, kept in a file as plain properties.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class CompoundTag {
    private final Properties values = new Properties();

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /**
     * A stored value that is not a number makes this throw NumberFormatException, as does
     * m_128451_, where Minecraft's CompoundTag gives 0 for a key whose tag is not numeric.
     */
    public long m_128454_(String key) {
        return Long.parseLong(values.getProperty(key, "0"));
    }

    public boolean m_128471_(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public int m_128451_(String key) {
        return Integer.parseInt(values.getProperty(key, "0"));
    }

    public String m_128461_(String key) {
        return values.getProperty(key, "");
    }

    public void m_128356_(String key, long value) {
        values.setProperty(key, String.valueOf(value));
    }

    public void m_128379_(String key, boolean value) {
        values.setProperty(key, String.valueOf(value));
    }

    public void m_128405_(String key, int value) {
        values.setProperty(key, String.valueOf(value));
    }

    public void m_128359_(String key, String value) {
        values.setProperty(key, value);
    }

    public static CompoundTag read(Path file) {
        CompoundTag tag = new CompoundTag();
        try (Reader reader = Files.newBufferedReader(file)) {
            tag.values.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tag;
    }

    public void write(Path file) {
        try (Writer writer = Files.newBufferedWriter(file)) {
            values.store(writer, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
