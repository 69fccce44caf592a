/*
 * Pairs the profile currently in effect with the global profile used for inheritance.
 */
package it.lansaza.letbeteammates.core;

public record ProfileContext(Profile active, Profile global)
{
}
