/*
 * Reads and writes the whole ModConfig as pretty-printed UTF-8 JSON at one path. load never
 * throws: a missing file gives defaults, and an oversized, empty, unparsable or invalid file is
 * copied to a .corrupt sibling before defaults are returned. save validates the config in place,
 * then writes a .tmp sibling that is moved over the target.
 */
package it.lansaza.letbeteammates.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** JSON persistence with migration and corrupt-file backup. */
public final class ConfigStore
{
	public static final long MAX_CONFIG_BYTES = 4L * 1024L * 1024L;
	private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	private final Path path;

	public ConfigStore(Path path)
	{
		this.path = path;
	}

	public ModConfig load()
	{
		if(!Files.exists(path))
			return new ModConfig();
		try
		{
			if(Files.size(path) > MAX_CONFIG_BYTES)
				throw new IOException("Configuration exceeds 4 MiB");
			try(Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8))
			{
				ModConfig config = gson.fromJson(reader, ModConfig.class);
				if(config == null)
					throw new JsonParseException("Empty configuration");
				config.validateAndMigrate();
				return config;
			}
		}catch(IOException | RuntimeException invalid)
		{
			// Validation failures are caught here too, such as an unsupported schema or a bad
			// profile id. A failed backup copy is ignored.
			preserveInvalidFile();
			return new ModConfig();
		}
	}

	public void save(ModConfig config) throws IOException
	{
		config.validateAndMigrate();
		Path parent = path.toAbsolutePath().getParent();
		if(parent != null)
			Files.createDirectories(parent);
		Path temp = path.resolveSibling(path.getFileName() + ".tmp");
		try(Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8))
		{
			gson.toJson(config, writer);
		}
		try
		{
			// Prefers an atomic replace so the target is swapped in one step; filesystems that
			// reject it fall back to a plain replacing move.
			Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
		}catch(IOException atomicUnsupported)
		{
			Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private void preserveInvalidFile()
	{
		try
		{
			Path backup = path.resolveSibling(path.getFileName() + ".corrupt");
			Files.copy(path, backup, StandardCopyOption.REPLACE_EXISTING);
		}catch(IOException ignored)
		{
		}
	}
}
