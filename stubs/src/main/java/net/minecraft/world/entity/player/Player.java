// Stand-in for Minecraft's Player: a living entity that keeps the messages it is sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Stores sent messages in readable lists; the game's players send them to a client.
 */
public class Player extends LivingEntity {
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> overlayMessages = new ArrayList<>();

    public Player(Level level) {
        super(EntityTypes.PLAYER, level);
    }

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }

    public List<Component> systemMessages() {
        return systemMessages;
    }

    public List<Component> overlayMessages() {
        return overlayMessages;
    }
}
