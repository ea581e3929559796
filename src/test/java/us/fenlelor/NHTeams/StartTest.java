/*
 * Writes one team file into a new folder before the first start, so enable has a team to load. The
 * test then checks the default files enable writes, the loaded team's page and rank, the self-hit
 * rule and the board.
 */
package us.fenlelor.NHTeams;

import static org.junit.Assert.assertTrue;
import static us.fenlelor.NHTeams.Session.says;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.Test;

/**
 * Job 1: enable.
 */
public class StartTest
{
	@Test
	public void enableWritesTheFilesLoadsTeamsAndRegistersEverything() throws Exception
	{
		File folder = Files.createTempDirectory("nhteams").toFile();
		File teams = new File(folder, "plugins/NHTeams/teams");
		teams.mkdirs();
		// The leader id is Player.offlineId of Zed, so Zed logging in is expected to be shown as
		// that team's leader.
		Files.write(new File(teams, "Old.yml").toPath(), ("team-name: Old\nfriendly-fire: false\n"
				+ "leader-id: " + Player.offlineId("Zed") + "\neliminations: 4\ndeaths: 1\nally-ids: []\n")
				.getBytes("UTF-8"));
		Session session = new Session(folder);
		
		for (String name : new String[] {"config.yml", "locale.yml", "help1.txt", "help2.txt"})
		{
			assertTrue(name, session.file(name).exists());
		}
		String out = session.run("join Zed", "Zed /team info Old", "hit Zed Zed 1", "tick 20", "board Zed");
		says(out, "Team Old [Rank #1]", "Leader: Zed", "Eliminations: 4 Deaths: 1", "Zed hits Zed: cancelled",
				"Zed board | below names");
		assertTrue(session.file("team.txt").exists());
	}
}
