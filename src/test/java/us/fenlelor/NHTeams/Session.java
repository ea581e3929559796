package us.fenlelor.NHTeams;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;

import server.Console;

/**
 * The server stand-in's console with the plug-in enabled in a folder; lines are typed as a user
 * types them, and what is printed meanwhile is returned.
 */
public class Session
{
	public final File folder;
	/**
	 * One buffer serves the whole session; run returns only what its own lines printed.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Console console;
	
	public Session(String... without) throws Exception
	{
		// A new temporary folder each time, so sessions share no files.
		this(Files.createTempDirectory("nhteams").toFile(), without);
	}
	
	public Session(File folder, String... without) throws Exception
	{
		this.folder = folder;
		console = new Console(folder, new PrintStream(out, true, "UTF-8"), Arrays.asList(without));
	}
	
	public String run(String... lines)
	{
		int start = out.size();
		for (String line : lines)
		{
			console.run(line);
		}
		return new String(out.toByteArray(), start, out.size() - start, StandardCharsets.UTF_8);
	}
	
	public void stop()
	{
		console.stop();
	}
	
	/**
	 * All that was printed since the start.
	 */
	public String printed()
	{
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
	
	public File file(String path)
	{
		return new File(folder, "plugins/NHTeams/" + path);
	}
	
	/**
	 * A team made by its leader, with the members given invited and joined; all log in first.
	 */
	public void team(String name, String leader, String... members)
	{
		run("join " + leader, leader + " /team create " + name);
		for (String member : members)
		{
			run("join " + member, leader + " /team invite " + member, member + " /team join " + name);
		}
	}
	
	/**
	 * Changes a setting in config.yml and has an admin reload it.
	 */
	public void config(String path, Object value) throws IOException
	{
		// If config.yml is missing, this starts empty and the save writes only this setting.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set(path, value);
		config.save(file("config.yml"));
		// Only the reload, by a player with msteams.admin, makes the change take effect.
		run("join Admin", "perm Admin msteams.admin", "Admin /team reload");
	}
	
	public static void says(String output, String... parts)
	{
		for (String part : parts)
		{
			// Substring match in any order; a part may match inside a longer line.
			assertTrue("expected \"" + part + "\" in:\n" + output, output.contains(part));
		}
	}
	
	public static void never(String output, String... parts)
	{
		for (String part : parts)
		{
			assertTrue("did not expect \"" + part + "\" in:\n" + output, !output.contains(part));
		}
	}
}
