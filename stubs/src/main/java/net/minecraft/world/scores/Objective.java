// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's scoreboard Objective: its title. */
public class Objective {
    private final Component displayName;

    public Objective(Component displayName) {
        this.displayName = displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }
}
