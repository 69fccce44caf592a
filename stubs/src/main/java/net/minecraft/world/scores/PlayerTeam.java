// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.scores;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's scoreboard team: a name and a colour, null until one is set. */
public class PlayerTeam {
    private final String name;
    private ChatFormatting color;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }
}
