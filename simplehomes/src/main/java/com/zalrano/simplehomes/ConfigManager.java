package com.zalrano.simplehomes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "EssentialHomes.json";
    private static ConfigData configData; // Holds the currently loaded config
    private static MinecraftServer currentServer; // Store server reference

    // Config structure
    public static class ConfigData {
        public int cooldown = 5;
        public int maxHomes = 5;
        public boolean allowCrossDimensionTeleport = true;
    }

    // Public access to config data
    public static ConfigData getConfig() {
        // This fallback is never written to disk until some save happens.
        if (configData == null) {
            // This should ideally not happen if loadConfig is called on server start
            SimpleHomes.LOGGER.warn("ConfigManager.getConfig() called before config was loaded. Loading default values.");
            configData = new ConfigData(); // Load defaults as a fallback
        }
        return configData;
    }

    /**
     * The path is per world save, so each world has its own config.
     */
    private static File getConfigFilePath(MinecraftServer server) {
        // Config folder inside the world save folder
        return server.getWorldPath(LevelResource.ROOT)
                .resolve("config")
                .resolve(CONFIG_FILE_NAME)
                .toFile();
    }

    public static void loadConfig(MinecraftServer server) {
        // Kept so saveConfig(null) and reloadConfig() can reach the world folder later.
        currentServer = server; // Store server reference for later saves
        File configFile = getConfigFilePath(server);

        if (!configFile.exists()) {
            SimpleHomes.LOGGER.info("Config file {} not found. Creating default config.", CONFIG_FILE_NAME);
            configData = new ConfigData(); // Use default values
            saveConfig(server); // Save the default file
            return;
        }

        // Gson leaves keys missing from the file at the ConfigData field defaults, and returns
        // null for an empty file.
        try (FileReader reader = new FileReader(configFile)) {
            configData = GSON.fromJson(reader, ConfigData.class);
            if (configData == null) { // Handle case where file is empty
                configData = new ConfigData();
                SimpleHomes.LOGGER.warn("Config file was empty or invalid. Reverting to default values and saving.");
                saveConfig(server); // Save the default file
            }
            // Apply loaded values, ensuring they are within valid ranges if necessary
            configData.cooldown = Math.max(0, configData.cooldown);
            // Clamped values live only in memory; the file keeps its out-of-range value until the
            // next save. For example, maxHomes 0 in the file loads as 1.
            configData.maxHomes = Math.max(1, configData.maxHomes);
            SimpleHomes.LOGGER.info("Config loaded successfully from {}", CONFIG_FILE_NAME);
        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Failed to read config file {}. Using default values.", CONFIG_FILE_NAME, e);
            configData = new ConfigData(); // Fallback to defaults on error
        } catch (JsonSyntaxException e) {
            // The unparseable file is overwritten with defaults, so its contents are lost. A read
            // failure, by contrast, leaves the file untouched.
            SimpleHomes.LOGGER.error("Invalid JSON syntax in config file {}. Using default values and recreating.", CONFIG_FILE_NAME, e);
            configData = new ConfigData(); // Fallback to defaults
            saveConfig(server); // Recreate the file with defaults
        }
    }

    public static void saveConfig(MinecraftServer server) {
        // Use passed server if available, otherwise the stored one
        MinecraftServer serverToSave = (server != null) ? server : currentServer;
        if (serverToSave == null) {
            SimpleHomes.LOGGER.error("Cannot save config: Server reference is null.");
            return;
        }

        File configFile = getConfigFilePath(serverToSave);
        // If the folders cannot be created, the FileWriter below fails and the IOException is
        // logged.
        configFile.getParentFile().mkdirs(); // Ensure directories exist

        // Opening the writer truncates the file before the JSON is written.
        try (FileWriter writer = new FileWriter(configFile)) {
            if (configData == null) {
                configData = new ConfigData(); // Safety net
            }
            GSON.toJson(configData, writer);
            SimpleHomes.LOGGER.info("Config saved successfully to {}", CONFIG_FILE_NAME);
        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Failed to save config file {}", CONFIG_FILE_NAME, e);
        }
    }

    // --- Config Value Update Methods ---
    // These update the in-memory configData and then save it.

    public static void setCooldown(int value) {
        // The setters use configData directly, so loadConfig or getConfig must have run first.
        configData.cooldown = Math.max(0, value);
        saveConfig(null); // Uses stored server
    }

    public static void setMaxHomes(int value) {
        configData.maxHomes = Math.max(1, value); // Ensure max homes is at least 1
        saveConfig(null); // Uses stored server
    }

    public static void setAllowCrossDimensionTeleport(boolean value) {
        configData.allowCrossDimensionTeleport = value;
        saveConfig(null); // Uses stored server
    }

    // Call this if the config needs to be reloaded from file context
    public static void reloadConfig() {
        if (currentServer != null) {
            loadConfig(currentServer);
        } else {
            SimpleHomes.LOGGER.error("Cannot reload config: Server reference is null.");
        }
    }
}
