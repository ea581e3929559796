/*
 * Drives the plug-in through one shared Session by typing console lines, then checks the printed
 * output and the state behind it through the managers' static lookups or reflection. The session
 * is made once with two spells registered, and every test reuses it. Players, teams and money
 * therefore carry over between tests, and each config change is put back in a finally block. The
 * checks cover login and quit, hits and spells under the friendly-fire rule, owned mobs, death
 * rewards, click guards, boards and assist expiry.
 */
package us.fenlelor.NHTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static us.fenlelor.NHTeams.Session.never;
import static us.fenlelor.NHTeams.Session.says;

import java.lang.reflect.Field;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.BeforeClass;
import org.junit.Test;

import us.fenlelor.NHTeams.Managers.BoardManager;
import us.fenlelor.NHTeams.Managers.PlayerManager;
import us.fenlelor.NHTeams.Players.NHPlayer;

/**
 * Jobs 17 to 24, made to happen by the game's lines, and the rules they rest on; each test has its
 * own names.
 */
public class PlayTest
{
	/**
	 * Made once for the class. Whatever one test leaves behind is seen by whichever test runs
	 * next.
	 */
	private static Session session;
	
	@BeforeClass
	public static void start() throws Exception
	{
		session = new Session();
		// heal is marked beneficial and zap harmful; the spell tests' friendly-fire outcomes turn
		// on that difference.
		session.run("spell heal GOLDEN_APPLE beneficial 5", "spell zap BLAZE_ROD harmful 3");
	}
	
	/**
	 * Goes through the online Player, so it is meant for players who are still logged in.
	 */
	private static NHPlayer nh(String name)
	{
		return PlayerManager.getNHPlayer(Bukkit.getPlayer(name));
	}
	
	/**
	 * Reads a static map of BoardManager by field name. get(null) works only because the field is
	 * static, and the unchecked cast leaves the value type open.
	 */
	@SuppressWarnings("unchecked")
	private static Map<NHPlayer, ?> boardMap(String field) throws ReflectiveOperationException
	{
		Field map = BoardManager.class.getDeclaredField(field);
		map.setAccessible(true);
		return (Map<NHPlayer, ?>) map.get(null);
	}
	
	@Test
	public void loginTracksAPlayerAndQuitDropsThePlayerAndTheBoard() throws Exception
	{
		session.run("join Lia", "tick 20");
		NHPlayer lia = nh("Lia");
		assertNotNull(lia);
		assertTrue(boardMap("boards").containsKey(lia));
		// The Player is kept from before the quit, so the lookup afterwards uses the same object
		// rather than the name.
		Player player = Bukkit.getPlayer("Lia");
		session.run("quit Lia");
		assertNull(PlayerManager.getNHPlayer(player));
		assertFalse(boardMap("boards").containsKey(lia));
	}
	
	@Test
	public void hitsFollowTheFriendlyFireRule()
	{
		session.team("Hawks", "Hal", "Hub");
		session.team("Owls", "Oli");
		// Friendly fire starts off. Self-hits, hits between Hawks and a Hawk's arrow at a Hawk are
		// cancelled, while hits across teams or from the teamless Nat go through. Oli falls from
		// 20 to 18 health and Hal from 20 to 17.
		String out = session.run("join Nat", "hit Hal Hal 1", "hit Hal Hub 1", "shoot Hub Hal 1", "hit Hal Oli 2",
				"hit Nat Hal 3", "hit Nat Nat 1");
		says(out, "Hal hits Hal: cancelled", "Hal hits Hub: cancelled", "Hub shoots Hal: cancelled",
				"Hal hits Oli: allowed, health 18.0", "Nat hits Hal: allowed, health 17.0", "Nat hits Nat: cancelled");
		// Only allowed hits are recorded, so Oli's record for Hal holds just the 2 points of that
		// hit.
		assertEquals(2, nh("Oli").getDamage(nh("Hal")), 0);
		
		says(session.run("Hal /team friendlyfire", "hit Hal Hub 4", "shoot Hal Hub 1"),
				"Hal hits Hub: allowed, health 16.0", "Hal shoots Hub: allowed, health 15.0");
		// With friendly fire on, Hub's record for Hal is 4 plus 1; the earlier cancelled 1-point
		// hit is left out.
		assertEquals(5, nh("Hub").getDamage(nh("Hal")), 0);
		
		// A fireball from Oli can be hit by Oli but not by Hal.
		says(session.run("fireball Oli Ball", "hit Hal Ball 1", "hit Oli Ball 1"), "Hal hits Ball: cancelled",
				"Oli hits Ball: allowed");
	}
	
	@Test
	public void deathPaysAttackersBySharePermissionAndSupport()
	{
		session.team("Reds", "Rob", "Ria");
		session.team("Grays", "Vic");
		// Rob holds the multiplier permission, and Ria heals Rob before the kill. Sam's 5 and
		// Rob's 15 make up Vic's 20, so the shares are 25% and 75%, and the expected pay is $150
		// for Rob, $25 for Sam and $38 for Ria as Rob's supporter.
		String out = session.run("join Sam", "perm Rob msteams.multiplier.2", "cast Ria heal Rob", "hit Sam Vic 5",
				"hit Rob Vic 15");
		says(out, "Vic died", "[Rob] NHPvP > You dealt 75% of the damage to Vic and earned $150.",
				"[Sam] NHPvP > You dealt 25% of the damage to Vic and earned $25.",
				"[Ria] NHPvP > You supported Rob (75% of the damage) and earned $38.",
				"[Vic] NHPvP > You were killed by Rob.", "[Sam action bar] ");
		says(session.run("money Rob", "money Sam", "money Ria", "level Ria", "Vic /team", "Rob /team"),
				"Rob has $150.0", "Sam has $25.0", "Ria has $38.0", "Ria is level 1 with score 1.5",
				"Eliminations: 0 Deaths: 1", "Eliminations: 1 Deaths: 0");
		// After the rewards, the dead player's attackers are cleared.
		assertTrue(nh("Vic").getAttackers().isEmpty());
	}
	
	@Test
	public void rewardsAreNotPaidTwiceNorInDisabledWorldsNorWhenOff() throws Exception
	{
		session.team("Blues", "Bud", "Bix");
		session.run("join Tad", "cast Bix heal Bud", "hit Bud Tad 20");
		// A second death event for the same player, called by hand, must not pay again, so the
		// amounts stay at $100 and $50.
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(Bukkit.getPlayer("Tad")));
		says(session.run("money Bud", "money Bix"), "Bud has $100.0", "Bix has $50.0");
		
		// Three supported kills in all leave Bud at three times $100 and Bix at score 4.5 and
		// level 2.
		says(session.run("respawn Tad", "cast Bix heal Bud", "hit Bud Tad 20", "respawn Tad", "cast Bix heal Bud",
				"hit Bud Tad 20"), "[Bix] NHLevels > You leveled up to Level 2!");
		says(session.run("money Bud", "level Bix"), "Bud has $300.0", "Bix is level 2 with score 4.5");
		
		// Both players are moved to the lobby world, where a kill is expected to print no NHPvP
		// line.
		session.run("respawn Tad", "world Tad lobby", "world Bud lobby");
		never(session.run("hit Bud Tad 20"), "NHPvP");
		session.run("respawn Tad", "world Tad world", "world Bud world");
		// With enable-rewards off, the kill still happens but Bud stays at $300. The finally block
		// turns rewards back on for the shared session.
		session.config("enable-rewards", false);
		try
		{
			String out = session.run("hit Bud Tad 20", "money Bud");
			says(out, "Tad died", "Bud has $300.0");
			never(out, "earned");
		}
		finally
		{
			session.config("enable-rewards", true);
		}
	}
	
	@Test
	public void spellsFollowTheFriendlyFireRule()
	{
		session.team("Mages", "Sly", "Sue");
		session.team("Wolves", "Wes");
		// With friendly fire off, a harmful spell on a teammate and a beneficial one on an enemy
		// are cancelled. The reverse cases, and a teamless caster's harmful spell, go through.
		String out = session.run("join Zoe", "cast Sly zap Sue", "cast Sly heal Wes", "cast Sly zap Wes",
				"cast Zoe zap Sly", "cast Sly heal Sue");
		says(out, "Sly casts zap on Sue: cancelled", "Sly casts heal on Wes: cancelled", "Sly casts zap on Wes: allowed",
				"Zoe casts zap on Sly: allowed", "Sly casts heal on Sue: allowed");
		// An allowed heal on a teammate records the caster as that player's supporter.
		assertTrue(nh("Sue").getSupporters().contains(nh("Sly")));
		// Turning friendly fire on lifts both blocks.
		says(session.run("Sly /team friendlyfire", "cast Sly zap Sue", "cast Sly heal Wes"),
				"Sly casts zap on Sue: allowed", "Sly casts heal on Wes: allowed");
	}
	
	@Test
	public void ownedMobsSpareTheirSideAndJoinTheOwnersFights()
	{
		session.team("Tamers", "Ted", "Tim");
		session.team("Rivals", "Ros");
		// The test expects TedPet on Ted's side. Ted and his teammate Tim can neither hit it nor
		// be targeted by it, while the rival Ros can do both.
		String out = session.run("spawn TedPet", "hit Ted TedPet 1", "hit Tim TedPet 1", "target TedPet Ted",
				"target TedPet Tim", "target TedPet Ros", "hit Ros TedPet 1");
		says(out, "Ted hits TedPet: cancelled", "Tim hits TedPet: cancelled", "TedPet targets Ted: cancelled",
				"TedPet targets Tim: cancelled", "TedPet targets Ros: allowed", "Ros hits TedPet: allowed");
		// Whichever side starts a fight between Ros and Ted, the pet is turned onto Ros before the
		// hit line is printed, as the expectation joined by a line break demands.
		says(session.run("hit Ros Ted 1"), "TedPet now targets Ros\nRos hits Ted: allowed");
		says(session.run("hit Ted Ros 1"), "TedPet now targets Ros\nTed hits Ros: allowed");
		// Turning friendly fire on for the Tamers lets Tim hit the pet and lets the pet target
		// him.
		says(session.run("Ted /team friendlyfire", "hit Tim TedPet 1", "target TedPet Tim"),
				"Tim hits TedPet: allowed", "TedPet targets Tim: allowed");
	}
	
	@Test
	public void armorAndCraftingClicksNeedBypassAndKitsAreRecorded() throws Exception
	{
		// Armor and crafting slot clicks are cancelled until msteams.bypass.click is granted,
		// while a container click goes through even without it.
		String out = session.run("join Ivo", "click Ivo ARMOR", "click Ivo CRAFTING", "click Ivo CONTAINER",
				"perm Ivo msteams.bypass.click", "click Ivo ARMOR");
		says(out, "Ivo clicks ARMOR: cancelled", "Ivo clicks CRAFTING: cancelled", "Ivo clicks CONTAINER: allowed",
				"Ivo clicks ARMOR: allowed");
		// The bow is given before the kit, and the kit map's entry for Ivo holds it in its first
		// slot.
		session.run("give Ivo BOW", "kit Ivo archer");
		ItemStack[] kit = (ItemStack[]) boardMap("kits").get(nh("Ivo"));
		assertEquals(Material.BOW, kit[0].getType());
	}
	
	@Test
	public void boardsShowHealthKitsSpellsItemsAndTeamColours()
	{
		session.team("Bears", "Bea", "Bo");
		session.team("Cats", "Cy");
		// Bo takes Cy's hit of 3, so the board is expected to show Bo at 17.
		session.run("join Nia", "kit Bea knight", "give Bea BLAZE_ROD Zap", "give Bea IRON_SWORD", "hit Cy Bo 3",
				"cast Bea zap Cy", "tick 20");
		String out = session.run("board Bea");
		says(out, "sidebar: &7Knight &8|  &2[&aBears&2]", "&f[&71&f] Zap = -2", "&8[&72&8]&f Iron Sword = 0",
				"&2Bea = 20", "&aBo = 17", "&8&m-------------- = 1", "below names: &c", "  Bo = 17",
				"name tag: &7KnightBea\n", "name tag: Bo &2[&aBea&2]", "name tag: Cy &4[&cCat&4]", "name tag: Nia\n");
		// On teamless Nia's board, Bea's tag carries the &6/&e colours.
		says(session.run("board Nia"), "name tag: &7KnightBea &6[&eBea&6]");
		// Once friendly fire is on, Bea's own board uses &6/&e for the Bears as well.
		says(session.run("Bea /team friendlyfire", "tick 20", "board Bea"), "sidebar: &7Knight &8|  &6[&eBears&6]",
				"name tag: Bo &6[&eBea&6]");
	}
	
	@Test
	public void assistsOlderThanTheTimerAreDropped() throws Exception
	{
		session.team("Foxes", "Fin", "Flo");
		// Ned takes 5 from Fin, whom Flo has healed, and 5 from Gus, which leaves two attackers.
		session.run("join Gus", "join Ned", "cast Flo heal Fin", "hit Fin Ned 5", "hit Gus Ned 5", "tick 20");
		assertEquals(2, nh("Ned").getAttackers().size());
		// A zero timer makes every assist old enough to drop at the next tick. The finally block
		// restores 10 for the shared session.
		session.config("assist-timer", 0);
		try
		{
			session.run("tick 20");
		}
		finally
		{
			session.config("assist-timer", 10);
		}
		assertTrue(nh("Ned").getAttackers().isEmpty());
		assertTrue(nh("Fin").getSupporters().isEmpty());
		// With the old assists gone, Fin's 15 finishes Ned as the only attacker, so the share is
		// 100% and Gus is paid nothing.
		says(session.run("hit Fin Ned 15"), "[Fin] NHPvP > You dealt 100% of the damage to Ned");
		never(session.run("money Gus"), "NHPvP", "Gus has $2");
	}
}
