// Stand-in for Forge's networking (the host is not available here): names a channel and builds it. There is no
// client handshake in the stand-in host, so the version settings are taken and not checked.
package net.minecraftforge.network;

import java.util.function.BiPredicate;

public class ChannelBuilder {
    private final String name;

    private ChannelBuilder(String name) {
        this.name = name;
    }

    public static ChannelBuilder named(String name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public ChannelBuilder clientAcceptedVersions(BiPredicate<Object, Integer> test) {
        return this;
    }

    public ChannelBuilder serverAcceptedVersions(BiPredicate<Object, Integer> test) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name);
    }
}
