/*
 * Turns a server address into lowercase ASCII host:port text, used as the server-profile key, with
 * the port defaulting to 25565.
 */
package it.lansaza.letbeteammates.core;

import java.net.IDN;
import java.util.Locale;

public final class ServerIdentity
{
	private ServerIdentity()
	{
	}

	public static String normalize(String address)
	{
		if(address == null || address.isBlank())
			return "unknown";
		String value = address.strip().toLowerCase(Locale.ROOT);
		String host;
		String port = "25565";
		if(value.startsWith("[") && value.contains("]"))
		{
			int end = value.indexOf(']');
			host = value.substring(1, end);
			if(end + 1 < value.length() && value.charAt(end + 1) == ':')
				port = value.substring(end + 2);
		}else
		{
			int colon = value.lastIndexOf(':');
			// Only a single colon is read as a port separator, so a bare IPv6 address stays whole
			// and gets the default port.
			if(colon > 0 && value.indexOf(':') == colon)
			{
				host = value.substring(0, colon);
				port = value.substring(colon + 1);
			}else
				host = value;
		}
		try
		{
			host = IDN.toASCII(host);
			int parsedPort = Integer.parseInt(port);
			if(parsedPort < 1 || parsedPort > 65_535)
				throw new IllegalArgumentException("Invalid port");
			// For example, "[::1]:25566" gives "::1:25566". A port outside 1 to 65535, or one that
			// cannot be parsed, throws.
			return host + ':' + parsedPort;
		}catch(RuntimeException invalid)
		{
			throw new IllegalArgumentException("Invalid server address", invalid);
		}
	}
}
