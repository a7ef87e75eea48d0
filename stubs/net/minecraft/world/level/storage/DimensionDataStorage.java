// Stand-in for Minecraft 1.20.1, not its code: a level's saved data, one file each in world/data.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        // The whole file's tag goes to load here, while Minecraft reads the compound stored under
        // "data" and upgrades it to the current data version first.
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            return Files.exists(file) ? load.apply(CompoundTag.read(file)) : create.get();
        });
    }

    public void save() {
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                data.m_7176_(new CompoundTag()).write(folder.resolve(name + ".dat"));
                data.setDirty(false);
            }
        });
    }
}
