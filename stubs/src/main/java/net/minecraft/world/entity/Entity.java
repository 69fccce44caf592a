// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;

/** Stand-in for Minecraft's Entity: position, visibility and scoreboard team. */
public abstract class Entity {
    protected final ClientLevel level;
    protected final UUID uuid;
    public double x;
    public double y;
    public double z;
    public boolean removed;
    public boolean invisible;

    protected Entity(ClientLevel level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public abstract String getScoreboardName();

    public UUID getUUID() {
        return uuid;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isInvisibleTo(Player player) {
        // Omits the game's exception for teammates allowed to see friendly invisibles.
        return !player.isSpectator() && isInvisible();
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public PlayerTeam getTeam() {
        return level.getScoreboard().getPlayersTeam(getScoreboardName());
    }

    /** The name in its team's colour. */
    public Component getDisplayName() {
        // Only colours the name; the game also adds team prefix, suffix and hover text.
        MutableComponent name = Component.literal(getScoreboardName());
        PlayerTeam team = getTeam();
        return team == null || team.getColor() == null ? name
                : name.setStyle(Style.EMPTY.withColor(team.getColor().getColor()));
    }
}
