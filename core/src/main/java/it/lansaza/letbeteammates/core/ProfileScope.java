/*
 * Where a profile applies; the resolver maps each scope to an assignment source.
 */
package it.lansaza.letbeteammates.core;

public enum ProfileScope
{
	GLOBAL,
	SERVER,
	SINGLEPLAYER,
	CUSTOM
}
