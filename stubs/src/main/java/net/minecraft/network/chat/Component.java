package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's chat Component: plain text only.
 */
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
