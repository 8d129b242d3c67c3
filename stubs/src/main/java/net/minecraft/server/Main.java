// Stand-in for Minecraft's dedicated server launcher (the host is not available here): loads the mod named on the
// command line on a world folder (default run/world), then ticks 20 times a second on this one server thread,
// running the lines typed on standard input between ticks; "wait SECONDS" pauses the input while it ticks on,
// and "stop" or the end of the input stops the server.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Main {
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: Main MOD_CLASS [WORLD_FOLDER]");
            System.exit(2);
        }
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 1 ? args[1] : "run/world"), System.out);
        server.loadMod(args[0]);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println("Console input failed: " + e);
            }
            lines.add("stop");
        }, "Server console handler");
        console.setDaemon(true);
        console.start();

        long waitUntil = 0;
        while (true) {
            long tickStart = System.currentTimeMillis();
            while (tickStart >= waitUntil && !lines.isEmpty()) {
                String line = lines.poll();
                if (line.trim().equals("stop")) {
                    server.stopServer();
                    return;
                } else if (line.trim().startsWith("wait ")) {
                    try {
                        waitUntil = tickStart + (long) (Double.parseDouble(line.trim().substring(5)) * 1000);
                    } catch (NumberFormatException e) {
                        System.out.println("wait takes a number of seconds");
                    }
                } else if (!line.isBlank()) {
                    server.handleConsoleInput(line);
                }
            }
            server.tickServer();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - tickStart)));
        }
    }
}
