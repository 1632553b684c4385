// Stand-in for Minecraft's Component: text that reads as English through the lang files.
package net.minecraft.network.chat;

public interface Component {
    /** The English text, arguments filled in. */
    String getString();

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
