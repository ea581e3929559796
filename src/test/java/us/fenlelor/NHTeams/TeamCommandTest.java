/*
 * Types /team commands through one shared Session and checks the messages each player receives,
 * along with the state left in TeamManager and RankManager. Many tests step through a command's
 * refusals one after another, so the order of its checks is pinned as well as their text. Tests
 * that change config.yml restore it in a finally block, because later tests use the same session.
 */
package us.fenlelor.NHTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static us.fenlelor.NHTeams.Session.never;
import static us.fenlelor.NHTeams.Session.says;

import org.junit.BeforeClass;
import org.junit.Test;

import us.fenlelor.NHTeams.Managers.RankManager;
import us.fenlelor.NHTeams.Managers.TeamManager;

/**
 * Jobs 3 to 16, /team typed by players, and the checks they rest on; each test has its own names.
 */
public class TeamCommandTest
{
	/**
	 * Made once for the class, so teams, players and pending invites stay between tests.
	 */
	private static Session session;
	
	@BeforeClass
	public static void start() throws Exception
	{
		session = new Session();
	}
	
	/**
	 * A leader and the members given, in a team of the leader's name.
	 */
	private static void team(String leader, String... members)
	{
		// The team takes the leader's name, so the same word serves as both player name and team
		// name in commands.
		session.team(leader, leader, members);
	}
	
	@Test
	public void bareTeamShowsTheTipOrTheOwnTeam()
	{
		says(session.run("join Ann", "Ann /team"), "[Ann] NHTeams > You are not in a team.");
		team("Ben", "Bea");
		says(session.run("Bea /team"), "[Bea]  NHTeams Team Ben", "Leader: Ben", "Members: Bea");
	}
	
	@Test
	public void createMakesARankedTeamLedByTheSender()
	{
		says(session.run("join Cal", "Cal /team create Cyan"), "[Cal] NHTeams > You made the team Cyan.");
		says(session.run("Cal /team"), "Team Cyan", "Leader: Cal");
		// A new team is ranked straight away.
		assertTrue(RankManager.isRanked(TeamManager.getTeam("Cyan")));
	}
	
	@Test
	public void createChecksRunInOrder()
	{
		team("Cid");
		// In a team already is reported even with no name given, so membership is checked before
		// the name.
		says(session.run("Cid /team create"), "[Cid] NHTeams > You are in a team already.");
		// Each name fails one later check in turn. 17 characters exceed the limit of 10. R_ has 2
		// of the 3 needed, which shows length is checked before characters. Red_1 fits in length
		// but holds an underscore. Cid is the name of an existing team.
		String out = session.run("join Cob", "Cob /team create", "Cob /team create Far_Too_Long_Name",
				"Cob /team create R_", "Cob /team create Red_1", "Cob /team create Cid");
		says(out, "[Cob] That command needs a name.\n[Cob] /team help",
				"[Cob] NHTeams > A team name may have at most 10 characters.",
				"[Cob] NHTeams > A team name needs at least 3 characters.",
				"[Cob] NHTeams > A team name may hold only letters and digits.",
				"[Cob] NHTeams > That team name is taken.");
		// None of the refused creates left Cob in a team.
		says(session.run("Cob /team"), "You are not in a team.");
	}
	
	@Test
	public void helpShowsPageOneOrTwo()
	{
		says(session.run("join Hal", "Hal /team help"), "Help [1/2]");
		says(session.run("Hal /team help 2"), "Help [2/2]", "/team delete <team>");
	}
	
	@Test
	public void inviteChecksTellsBothSidesAndExpires()
	{
		// Before the inviter has a team, inviting is refused ahead of any check on the target.
		says(session.run("join Ida", "join Ivy", "Ida /team invite Ivy"), "[Ida] NHTeams > You are not in a team.");
		team("Ida");
		// inv is accepted as a short form of invite, and the second invite to Ivy hits the
		// pending-invite check.
		String out = session.run("Ida /team invite", "Ida /team inv Nobody", "Ida /team invite Ida",
				"Ida /team invite Ivy", "Ida /team invite Ivy");
		says(out, "[Ida] NHTeams > That command needs a name.", "[Ida] NHTeams > That player is not online.",
				"[Ida] NHTeams > You cannot do that to yourself.",
				"[Ivy] NHTeams > Ida invited you to Ida. Type /team join Ida.", "[Ida] NHTeams > You invited Ivy.",
				"[Ida] NHTeams > Ivy already has a pending invite.");
		// The invite lasts 600 ticks: nothing happens at 599, it expires one tick later, and after
		// that joining needs a new invite.
		never(session.run("tick 599"), "expired");
		says(session.run("tick 1"), "[Ivy] NHTeams > Your invite to Ida has expired.");
		says(session.run("Ivy /team join Ida"), "[Ivy] NHTeams > You need an invite to join that team.");
		
		team("Iza", "Ian", "Ike", "Ira");
		// Iza and three members make four, which the test expects to fill a team.
		says(session.run("Iza /team invite Ivy"), "[Iza] NHTeams > Your team is full.");
	}
	
	@Test
	public void joinNeedsNoTeamAnInviteAndRoom()
	{
		team("Jon", "Jay");
		// An unknown team is reported before the invite check. The joiner is told once, and only
		// the others get the joined notice.
		String out = session.run("join Joe", "Joe /team join Nowhere", "Joe /team join Jon", "Jon /team invite Joe",
				"Jay /team join Jon", "Joe /team join Jon");
		says(out, "[Joe] NHTeams > No team has that name.", "[Joe] NHTeams > You need an invite to join that team.",
				"[Jay] NHTeams > You are in a team already.", "[Joe] NHTeams > You joined Jon.",
				"[Jon] NHTeams > Joe joined the team.", "[Jay] NHTeams > Joe joined the team.");
		never(out, "[Joe] NHTeams > Joe joined");
		// An invite already used to join does not expire later.
		never(session.run("tick 600"), "expired");
		
		team("Jed", "Jim", "Jan");
		// Jax first asks without an invite. Jax is then invited, but Jo joins first and fills the
		// fourth place, so Jax is refused for lack of room despite the pending invite.
		session.run("join Jo", "Jed /team invite Jo", "join Jax", "Jax /team join Jed");
		session.run("Jed /team invite Jax", "Jo /team join Jed");
		says(session.run("Jax /team join Jed"), "[Jax] NHTeams > That team is full.");
	}
	
	@Test
	public void leaveTellsTheRestAndALeaderLeavingDisbands()
	{
		team("Lea", "Lou", "Liv");
		// A member leaving tells the leaver and each remaining member.
		says(session.run("Lou /team leave"), "[Lou] NHTeams > You left Lea.", "[Lea] NHTeams > Lou left the team.",
				"[Liv] NHTeams > Lou left the team.");
		// The leader leaving disbands the team, so its name finds no team and the other member is
		// left teamless.
		says(session.run("Lea /team leave"), "[Liv] NHTeams > The team Lea was disbanded.");
		assertNull(TeamManager.getTeam("Lea"));
		says(session.run("Liv /team"), "You are not in a team.");
	}
	
	@Test
	public void kickIsByNameForOfflineMembersTooButNotOneself()
	{
		team("Kim", "Kit", "Kai");
		// Kick goes by name: Kit is kicked after quitting, and lower-case kai still matches Kai.
		String out = session.run("Kim /team kick Kim", "Kim /team kick Nobody", "quit Kit", "Kim /team kick Kit",
				"Kim /team kick kai");
		says(out, "[Kim] NHTeams > You cannot do that to yourself.", "[Kim] NHTeams > That player is not in your team.",
				"[Kim] NHTeams > Kit was kicked from the team.", "[Kai] NHTeams > You were kicked from Kim.");
		// With both members gone, the page shows N/A.
		says(session.run("Kim /team"), "Members: N/A");
	}
	
	@Test
	public void leaderOnlyCommandsAreRefusedForMembers()
	{
		team("Mia", "Max");
		String out = session.run("Max /team kick Mia", "Max /team disband", "Max /team promote Max",
				"Max /team friendlyfire");
		// Splitting with limit -1 keeps the empty trailing piece, so the piece count minus one is
		// the number of refusals, one for each command.
		assertEquals(4, out.split("Only the team leader can do that.", -1).length - 1);
		says(session.run("Max /team"), "Leader: Mia", "Friendly fire: false");
	}
	
	@Test
	public void disbandRemovesTheTeamAndItsRank()
	{
		team("Dan", "Dot");
		says(session.run("Dan /team disband"), "[Dot] NHTeams > The team Dan was disbanded.");
		assertNull(TeamManager.getTeam("Dan"));
		says(session.run("Dot /team info Dan"), "No team has that name.");
	}
	
	@Test
	public void promoteSwapsTheLeaderWithAnOnlineMember()
	{
		team("Pam", "Pat");
		// Promote refuses the leader themself and a player outside the team, then makes Pat leader
		// and the former leader a member.
		String out = session.run("join Pip", "Pam /team promote Pam", "Pam /team promote Pip", "Pam /team promote Pat");
		says(out, "[Pam] NHTeams > You cannot do that to yourself.", "[Pam] NHTeams > That player is not in your team.",
				"[Pat] NHTeams > Pat is the team leader now.");
		says(session.run("Pat /team"), "Leader: Pat", "Members: Pam");
	}
	
	@Test
	public void friendlyFireTogglesAndMembersAreTold()
	{
		team("Fay", "Fox");
		says(session.run("Fay /team friendlyfire"), "[Fox] NHTeams > Friendly fire is now on.");
		says(session.run("Fay /team friendlyfire"), "[Fox] NHTeams > Friendly fire is now off.");
	}
	
	@Test
	public void infoAndTeamShowAnotherTeamsPage()
	{
		team("Ola");
		// info looks a team up by its name and team by a player's name. So team Oz fails because
		// Oz has no team, and team Nobody fails because no such player is online.
		String out = session.run("join Oz", "Oz /team info Ola", "Oz /team team Ola", "Oz /team team Oz",
				"Oz /team info Nope", "Oz /team team Nobody");
		// Both lookups of Ola reach the same page.
		assertEquals(2, out.split("Team Ola", -1).length - 1);
		says(out, "[Oz] NHTeams > That player is not in a team.", "[Oz] NHTeams > No team has that name.",
				"[Oz] NHTeams > That player is not online.");
	}
	
	@Test
	public void deleteNeedsAdmin()
	{
		team("Del", "Dee");
		says(session.run("join Doc", "Doc /team delete Del"), "[Doc] NHTeams > You do not have permission");
		// With msteams.admin, a non-member can delete the team, and both the member and the
		// deleter are told.
		says(session.run("perm Doc msteams.admin", "Doc /team delete Del"), "[Dee] NHTeams > The team Del was disbanded.",
				"[Doc] NHTeams > The team Del was disbanded.");
		assertNull(TeamManager.getTeam("Del"));
	}
	
	@Test
	public void reloadNeedsAdminAndReadsTheConfigAgain() throws Exception
	{
		says(session.run("join Rex", "Rex /team reload"), "[Rex] NHTeams > You do not have permission");
		// Lowering team.max-length to 4 and reloading makes a 5-letter name too long. The finally
		// block puts 10 back for the shared session.
		session.config("team.max-length", 4);
		try
		{
			says(session.run("Rex /team create Rexes"), "at most 4 characters");
		}
		finally
		{
			session.config("team.max-length", 10);
		}
	}
}
