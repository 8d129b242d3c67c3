package com.zalrano.simplehomes;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Starts the mod as the stand-in server does, on a fresh world folder, and drives it with typed lines and ticks
abstract class ServerTest {
    /**
     * Static so the counter keeps growing across the separate test instances JUnit creates.
     */
    private static int joined;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * How much of the output earlier calls to run have already returned.
     */
    private int read;

    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeEach
    void startServer() throws Exception {
        // Auto-flush makes each printed line visible to run at once.
        server = new MinecraftServer(world, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.loadMod(SimpleHomes.class.getName());
    }

    @AfterEach
    void stopServer() {
        // Tests may stop the server themselves, so the stop that follows each test must tolerate
        // an already-stopped server.
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    void restart() throws Exception {
        stopServer();
        startServer();
    }

    // Runs typed lines and returns what the server printed since the last call
    String run(String... lines) {
        for (String line : lines) {
            server.handleConsoleInput(line);
        }
        String all = output.toString(StandardCharsets.UTF_8);
        // Output only grows, so everything after the offset is new.
        String printed = all.substring(read);
        read = all.length();
        return printed;
    }

    String tick() {
        // Pending teleports move forward only here, so tests call tick after /home.
        server.tickServer();
        return run();
    }

    // A player under a name no other test uses, since the mod keeps its state in static maps
    String join(String name) {
        String unique = name + (++joined);
        run("join " + unique);
        return unique;
    }

    ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }
}
