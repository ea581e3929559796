/*
 * Checks team order in two ways. Through the game, a kill puts the killing team first in /team
 * list. Directly, each team's counts are set by hand and the two teams are compared under each
 * ranking-system value.
 */
package us.fenlelor.NHTeams;

import static org.junit.Assert.assertEquals;
import static us.fenlelor.NHTeams.Session.says;

import org.junit.Test;

import us.fenlelor.NHTeams.Managers.TeamManager;
import us.fenlelor.NHTeams.Teams.NHTeam;

/**
 * Job 25: the ranking-system modes order the teams.
 */
public class RankingTest
{
	@Test
	public void killsReorderTheListAndEachModeComparesByItsRule() throws Exception
	{
		Session session = new Session();
		session.team("Alpha", "Ada", "Abe");
		session.team("Beta", "Bix");
		session.run("hit Bix Ada 20");
		says(session.run("Ada /team list"), "#1 Beta (1 members) Eliminations: 1 Deaths: 0",
				"#2 Alpha (2 members) Eliminations: 0 Deaths: 1");
		
		NHTeam alpha = TeamManager.getTeam("Alpha");
		NHTeam beta = TeamManager.getTeam("Beta");
		// The counts are set on the team objects rather than through kills. kill-weight 2 stays
		// for every mode, since this session belongs to this test alone.
		session.config("kill-weight", 2);
		stats(alpha, 5, 3);
		stats(beta, 4, 0);
		assertEquals(1, compare(session, "GRIND", alpha, beta));
		assertEquals(-1, compare(session, "DIFFERENCE", alpha, beta));
		assertEquals(1, compare(session, "DIFFERENCE-SIZE", alpha, beta));
		assertEquals(-1, compare(session, "RATIO-SIZE", alpha, beta));
		assertEquals(-1, compare(session, "RATIO", alpha, beta));
		
		stats(beta, 5, 2);
		assertEquals(-1, compare(session, "GRIND", alpha, beta));
		stats(alpha, 4, 2);
		stats(beta, 2, 0);
		// 4 and 2 against 2 and 0 must tie under RATIO, which pins how a team with no deaths is
		// weighed.
		assertEquals(0, compare(session, "RATIO", alpha, beta));
		stats(beta, 4, 2);
		assertEquals(0, compare(session, "GRIND", alpha, beta));
		says(session.run("Ada /team reload", "Ada /team info Alpha"), "Rank #");
	}
	
	private static void stats(NHTeam team, int eliminations, int deaths)
	{
		team.setEliminations(eliminations);
		team.setDeaths(deaths);
	}
	
	private static int compare(Session session, String mode, NHTeam team, NHTeam other) throws Exception
	{
		session.config("ranking-system", mode);
		// Each comparison must be the negation of its reverse, and the mode is the failure
		// message. The callers expect exactly -1, 0 or 1.
		assertEquals(mode, -team.compareTo(other), other.compareTo(team));
		return team.compareTo(other);
	}
}
