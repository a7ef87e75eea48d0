// Stand-in for Minecraft 1.20.1, not its code: the overworld, its times (kept in world/level.dat) and its saved data.
package net.minecraft.server.level;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
    private final MinecraftServer server;
    private final Path levelFile;
    private final DimensionDataStorage dataStorage;
    private long gameTime;
    private long dayTime;

    public ServerLevel(MinecraftServer server, Path world) {
        this.server = server;
        this.levelFile = world.resolve("level.dat");
        this.dataStorage = new DimensionDataStorage(world.resolve("data"));
        if (Files.exists(levelFile)) {
            CompoundTag tag = CompoundTag.read(levelFile);
            gameTime = tag.m_128454_("Time");
            dayTime = tag.m_128454_("DayTime");
        }
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** One tick of the level: game time and day time go on by one. */
    public void tick() {
        gameTime++;
        dayTime++;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", gameTime);
        tag.m_128356_("DayTime", dayTime);
        dataStorage.save();
        tag.write(levelFile);
    }
}
