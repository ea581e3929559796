/*
 * Fills the list with 13 teams and walks its three pages. Each page is checked for its team count
 * and row total, and no team may appear twice or be left out.
 */
package us.fenlelor.NHTeams;

import static org.junit.Assert.assertEquals;
import static us.fenlelor.NHTeams.Session.says;

import org.junit.Test;

/**
 * Job 6: the ranked teams, six to a page.
 */
public class TeamListTest
{
	@Test
	public void listShowsEachTeamOnExactlyOnePage() throws Exception
	{
		Session session = new Session();
		says(session.run("join P0", "P0 /team list"), "Page [1/1]", "No teams create yet.");
		for (int i = 1; i <= 13; i++)
		{
			session.run("join P" + i, "P" + i + " /team create Team" + i);
		}
		String all = "";
		int[] sizes = {6, 6, 1};
		for (int page = 1; page <= 3; page++)
		{
			String out = session.run("P0 /team list " + page);
			says(out, "Page [" + page + "/3]");
			assertEquals(sizes[page - 1], out.split(" members\\)", -1).length - 1);
			// Every page has as many rows, padding included.
			assertEquals(out, 10, out.split("\n").length);
			all += out;
		}
		for (int i = 1; i <= 13; i++)
		{
			// The space and bracket after the number keep Team1 from matching Team10 to Team13.
			assertEquals(1, all.split("Team" + i + " \\(", -1).length - 1);
		}
		// A page that is not a number, or is below range, shows page 1, and one past the end shows
		// the last page.
		says(session.run("P0 /team list x"), "Page [1/3]");
		says(session.run("P0 /team list 0"), "Page [1/3]");
		says(session.run("P0 /team list 9"), "Page [3/3]", "Team1 (");
	}
}
