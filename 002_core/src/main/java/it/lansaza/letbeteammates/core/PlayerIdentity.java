/*
 * Holds a player's UUID, a stripped name and a flag for whether the UUID can be relied on. The
 * factories set the flag, and storageKey and verifiedUuid use it, falling back to the lowercased
 * name when the UUID is not trusted.
 */
package it.lansaza.letbeteammates.core;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

public record PlayerIdentity(UUID uuid, String lastKnownName, boolean trustworthyUuid) {

    public PlayerIdentity {
        // The name is stripped before the checks, so " Steve " is stored as "Steve" and a blank
        // name is rejected.
        lastKnownName = Objects.requireNonNull(lastKnownName, "lastKnownName").strip();
        if (lastKnownName.isEmpty() || lastKnownName.length() > 64) {
            throw new IllegalArgumentException("Invalid player name");
        }
    }

    public static PlayerIdentity verified(UUID uuid, String name) {
        return new PlayerIdentity(Objects.requireNonNull(uuid, "uuid"), name, true);
    }

    /**
     * The UUID may be null here; such an identity is keyed by name.
     */
    public static PlayerIdentity unverified(UUID uuid, String name) {
        return new PlayerIdentity(uuid, name, false);
    }

    public String storageKey() {
        // A trusted non-null UUID gives "uuid:<uuid>". Otherwise "Steve" gives "name:steve", so
        // name keys ignore case.
        return uuid != null && trustworthyUuid
                ? "uuid:" + uuid
                : "name:" + lastKnownName.toLowerCase(Locale.ROOT);
    }

    public Optional<UUID> verifiedUuid() {
        return trustworthyUuid ? Optional.ofNullable(uuid) : Optional.empty();
    }
}
