/*
 * Decides a player's effective classification by checking manual assignments first, then automatic
 * detection, then falling back to neutral. Manual lookups run unless the active profile is
 * AUTOMATIC, and automatic results are used unless it is MANUAL, so HYBRID tries both. Any manual
 * hit, even NEUTRAL, ends the search.
 */
package it.lansaza.letbeteammates.core;

import java.util.Objects;
import java.util.Optional;

public final class ClassificationResolver
{
	public EffectiveClassification resolve(PlayerIdentity player, ProfileContext context,
		AutomaticClassification automatic)
	{
		Objects.requireNonNull(player, "player");
		Profile active = Objects.requireNonNull(context.active(), "active profile");
		automatic = automatic == null ? AutomaticClassification.unknown() : automatic;

		if(active.assignmentMode != AssignmentMode.AUTOMATIC)
		{
			Optional<ManualAssignment> local = active.find(player);
			if(local.isPresent())
				return new EffectiveClassification(local.get().classification,
					sourceFor(active.scope));
			// The global profile is searched only when inheritance is on and it is a different
			// object from the active one, so a global active profile is not searched twice.
			if(active.inheritGlobal && context.global() != null && context.global() != active)
			{
				Optional<ManualAssignment> global = context.global().find(player);
				if(global.isPresent())
					return new EffectiveClassification(global.get().classification,
						AssignmentSource.GLOBAL_MANUAL);
			}
		}

		if(active.assignmentMode != AssignmentMode.MANUAL && active.automaticDetection
			&& automatic.reliable())
		{
			if(automatic.classification() == Classification.TEAMMATE)
				return new EffectiveClassification(Classification.TEAMMATE, automatic.source());
			// Opposing-team enemies count only if the profile opts in or BedWars reported them.
			// For example, a reliable SCOREBOARD_OPPOSING_TEAM enemy with interpretOpposingTeams
			// off ends up neutral.
			if(automatic.classification() == Classification.ENEMY
				&& (active.interpretOpposingTeams
					|| automatic.source() == AssignmentSource.BEDWARS_OPPOSING_TEAM))
				return new EffectiveClassification(Classification.ENEMY, automatic.source());
		}

		return EffectiveClassification.neutral();
	}

	private AssignmentSource sourceFor(ProfileScope scope)
	{
		return switch(scope)
		{
			case GLOBAL -> AssignmentSource.GLOBAL_MANUAL;
			case SERVER -> AssignmentSource.SERVER_MANUAL;
			case SINGLEPLAYER -> AssignmentSource.WORLD_MANUAL;
			case CUSTOM -> AssignmentSource.CUSTOM_PROFILE;
		};
	}
}
