/*
 * With no economy registered, a kill must still count and print its kill message. It pays nothing
 * and raises no error from the event listener.
 */
package us.fenlelor.NHTeams;

import static us.fenlelor.NHTeams.Session.never;
import static us.fenlelor.NHTeams.Session.says;

import org.junit.Test;

/**
 * Job 1 with Vault but no economy registered with it.
 */
public class EconomyTest
{
	@Test
	public void withoutAnEconomyAKillPaysNothingAndStillCounts() throws Exception
	{
		Session session = new Session("Economy");
		session.team("Blues", "Bud");
		String out = session.run("join Tad", "hit Bud Tad 20", "Bud /team");
		says(out, "Tad died", "[Tad] NHPvP > You were killed by Bud.", "Eliminations: 1 Deaths: 0");
		never(out, "earned", "Could not pass event");
	}
}
