/*
 * The three outcomes a player can be resolved to, manually or automatically.
 */
package it.lansaza.letbeteammates.core;

public enum Classification
{
	TEAMMATE,
	ENEMY,
	NEUTRAL
}
