/*
 * Runs two sessions over one folder. The first builds teams, records a kill and turns friendly
 * fire on, then stops so that disable writes the team files. The second reads them back, shows
 * each saved field, then disbands a team and checks that its file is deleted.
 */
package us.fenlelor.NHTeams;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static us.fenlelor.NHTeams.Session.never;
import static us.fenlelor.NHTeams.Session.says;

import org.junit.Test;

/**
 * Job 2: a team saved at disable and loaded at the next start; a disbanded team's file removed.
 */
public class SaveTest
{
	@Test
	public void disableSavesEachTeamAndTheNextStartLoadsIt() throws Exception
	{
		Session first = new Session();
		first.run("join Alice", "join Bob", "join Dave", "Alice /team create Red", "Alice /team invite Bob",
				"Bob /team join Red", "Alice /team friendlyfire", "Dave /team create Blue", "hit Alice Dave 20");
		// The file is checked only after stop, since saving is expected at disable.
		first.stop();
		assertTrue(first.file("teams/Red.yml").exists());
		
		Session second = new Session(first.folder);
		String out = second.run("join Alice", "Alice /team", "Alice /team info Blue");
		says(out, "Team Red", "Leader: Alice", "Members: Bob", "Friendly fire: true", "Eliminations: 1 Deaths: 0",
				"Team Blue", "Eliminations: 0 Deaths: 1");
		
		second.run("Alice /team disband");
		assertFalse(second.file("teams/Red.yml").exists());
		never(second.run("Alice /team info Red"), "Team Red");
	}
}
