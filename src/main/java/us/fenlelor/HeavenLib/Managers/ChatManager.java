package us.fenlelor.HeavenLib.Managers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import us.fenlelor.HeavenLib.BaseManagers.Manager;

/**
 * Colour codes for chat, and the text files of the data folder.
 */
public class ChatManager extends Manager
{
	public ChatManager(JavaPlugin instance)
	{
		super(instance);
	}
	
	/**
	 * Turns '&' colour codes, such as &a or &l, into the section sign codes that clients show.
	 */
	public static String format(String message)
	{
		// Only a listed code letter after '&' is changed: "&aHi &z" becomes "§aHi &z".
		return message.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
	
	/**
	 * Drops both kinds of colour codes.
	 */
	public static String stripColors(String message)
	{
		// "§aHi &b!" becomes "Hi !".
		return message.replaceAll("[&\u00a7][0-9a-fk-orA-FK-OR]", "");
	}
	
	/**
	 * Reads a text file of the data folder, without its closing line break; empty if unreadable.
	 */
	public String loadTextFile(String name)
	{
		try
		{
			byte[] text = Files.readAllBytes(getDataFile(name).toPath());
			// Only line breaks at the end are dropped: "a\n\nb\r\n" becomes "a\n\nb".
			return new String(text, StandardCharsets.UTF_8).replaceAll("[\r\n]+$", "");
		}
		catch (IOException ex)
		{
			Bukkit.getLogger().log(Level.SEVERE, "Could not read " + name, ex);
			// A missing file also ends up here.
			return "";
		}
	}
}
