/*
 * With MagicSpells left out, enable must log a severe error and go no further. /team stays unknown
 * and a self-hit is not cancelled.
 */
package us.fenlelor.NHTeams;

import static us.fenlelor.NHTeams.Session.never;
import static us.fenlelor.NHTeams.Session.says;

import org.junit.Test;

/**
 * Job 1 without MagicSpells.
 */
public class DependencyTest
{
	@Test
	public void withoutMagicSpellsTheErrorIsLoggedAndEnableGoesNoFurther() throws Exception
	{
		Session session = new Session("MagicSpells");
		String out = session.run("join Alice", "Alice /team create Red", "hit Alice Alice 1");
		says(out, "Unknown command", "Alice hits Alice: allowed");
		never(out, "You made the team");
		// printed() covers everything since the Session was built, not only the lines typed in
		// this run.
		says(session.printed(), "[SEVERE] NHTeams > MagicSpells is not enabled; NHTeams needs it.");
		never(session.printed(), "Error occurred while disabling");
	}
}
