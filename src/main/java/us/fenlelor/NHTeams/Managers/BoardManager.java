/*
 * Builds and refreshes a scoreboard for each player that shows health below names, kit prefixes
 * and colour-coded team tags over other players' names, and a sidebar with the viewer's kit, team,
 * hotbar items, spell cooldowns and teammates' health. initializeScoreBoards creates the shared
 * maps and schedules a repeating sync task that calls updateScoreBoard for every NHPlayer from
 * PlayerManager, so it must run before setKit or any update. Each viewer's Scoreboard is created
 * once and cached in boards. The sidebar objective is rebuilt unless the inventory array is the
 * same object that setKit stored. cut trims text to the lengths the board uses.
 */
package us.fenlelor.NHTeams.Managers;

import com.faris.kingkits.KingKitsAPI;
import com.nisovin.magicspells.MagicSpells;
import com.nisovin.magicspells.Spell;
import com.nisovin.magicspells.util.CastItem;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

import us.fenlelor.HeavenLib.Managers.ChatManager;
import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;
import us.fenlelor.NHTeams.Teams.NHTeam;

public class BoardManager 
{
    private static ConfigManager config = NHTeams.getConfigManager();

    private static ScoreboardManager manager;
    /**
     * Keyed by NHPlayer, so a board is removed before its NHPlayer is dropped.
     */
    private static HashMap<NHPlayer, Scoreboard> boards;
    /**
     * Last inventory array recorded by setKit for each player; updateScoreBoard compares the
     * current contents against it to decide whether to rebuild the sidebar.
     */
    private static HashMap<NHPlayer, ItemStack[]> kits;
    
    public static void initializeScoreBoards()
    {
        manager = Bukkit.getScoreboardManager();
        boards = new HashMap<>();
        kits = new HashMap<>();
        
        //Scheduling Task
        final int interval = config.getInt("board-interval");
        // interval is the repeat period in server ticks and the first run has zero delay; the task
        // iterates PlayerManager's players, so PlayerManager.initializePlayers must already have
        // run.
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        scheduler.scheduleSyncRepeatingTask(NHTeams.getInstance(), new Runnable () 
        {
            @Override
            public void run()
            {
                for (NHPlayer player : PlayerManager.getNHPlayers())
                {
                    BoardManager.updateScoreBoard(player);
                }
            }
        }, 0L, interval);
    }
    
    /**
     * Replaces any earlier entry for this player and stores the array reference itself.
     */
    public static void setKit(NHPlayer player, ItemStack[] kit)
    {
        kits.put(player, kit);
    }
    
    /**
     * Works on the viewer's own board in order: name tags for every target, sidebar reset, sidebar
     * title, then sidebar rows, and finally shows the board to the viewer. Calling it before
     * initializeScoreBoards fails because the maps don't exist yet.
     */
    public static void updateScoreBoard(NHPlayer player)
    {
        String icon = config.getString("health-icon");
        String splitter = config.getString("splitter-icon");
        String divider = config.getString("divider-icon");
        
        Scoreboard board = boards.get(player);
        // The first call for a viewer creates the board and its below-name health objective; later
        // calls reuse the cached board, so the health label keeps the icon that was read when the
        // board was created.
        if (board == null)
        {
            board = manager.getNewScoreboard();
            Objective healthBar = board.registerNewObjective("Health", "health");
            healthBar.setDisplaySlot(DisplaySlot.BELOW_NAME);
            // Colour codes are written with & and become formatting only through
            // ChatManager.format.
            String healthDisplay = "&c" + icon + " &4&l/ &f40 &c" + icon;
            healthBar.setDisplayName(ChatManager.format(healthDisplay));
            boards.put(player, board);
        }
        
        // Each online NHPlayer gets a team on this viewer's board, named after that player and
        // holding their name, so its prefix and suffix change how that one player looks to this
        // viewer.
        for (NHPlayer target : PlayerManager.getNHPlayers())
        {
            Team boardTeam = board.getTeam(target.getPlayer().getName());
            if (boardTeam == null)
            {
                boardTeam = board.registerNewTeam(target.getPlayer().getName());
            }
            if (!boardTeam.hasEntry(target.getPlayer().getName()))
            {
                boardTeam.addEntry(target.getPlayer().getName());
            }
            
            // The prefix is the kit's configured name, cut to 16 characters after formatting; a
            // target with no kit keeps whatever prefix it had before.
            String kit = KingKitsAPI.getKit(target.getPlayer());
            if (kit != null)
            {
                String prefix = ChatManager.format(config.getString("kit-name." + kit));
                boardTeam.setPrefix(cut(prefix, 16));
            }
            
            NHTeam targetTeam = TeamManager.getTeam(target);
            NHTeam playerTeam = TeamManager.getTeam(player);
            // The viewer's own entry never gets a team suffix.
            if (!target.equals(player))
            {
                if (targetTeam != null)
                {
                    String teamName = targetTeam.getName();
                    String teamShort = cut(teamName, 3);
                    String teamSuffix = "";
                    // The colour shows the relation to the viewer: gold if the viewer has no team
                    // or both share a team with friendly fire on, green if they share a team
                    // without friendly fire, and red for a different team. Only three letters are
                    // shown, e.g. "Warriors" gives [War].
                    if (playerTeam == null)
                    {
                        teamSuffix = " &6[&e" + teamShort + "&6]";
                    } else if (targetTeam.equals(playerTeam) && !targetTeam.isFriendlyFire())
                    {
                        teamSuffix = " &2[&a" + teamShort + "&2]";
                    } else if (targetTeam.equals(playerTeam) && targetTeam.isFriendlyFire()) 
                    {
                        teamSuffix = " &6[&e" + teamShort + "&6]";
                    } else
                    {
                        teamSuffix = " &4[&c" + teamShort + "&4]";
                    }
                    // The raw tag is at most 12 characters (6 of markup, 3 letters, 3 more of
                    // markup), so the cut to 16 leaves it whole.
                    boardTeam.setSuffix(ChatManager.format(cut(teamSuffix, 16)));
                } else
                {
                    // Clears a tag left over from when the target was in a team.
                    boardTeam.setSuffix(ChatManager.format(""));
                }
            }
        }

        //Update Kit/Stats even if current kit equals old kit, as to update health.
        ItemStack[] currentKit = player.getPlayer().getInventory().getContents();
        // Arrays inherit Object.equals, so the test at 142 compares references, and the sidebar is
        // rebuilt unless setKit stored this exact array. Unregistering drops every old score, so
        // rows for items or allies no longer present disappear.
        ItemStack[] oldKit = kits.get(player);
        Objective sideBar = board.getObjective("Spells");
        if (sideBar == null) 
        {
            sideBar = board.registerNewObjective("Spells", "dummy");
            sideBar.setDisplaySlot(DisplaySlot.SIDEBAR);
        } else if (!currentKit.equals(oldKit)) 
        {
            sideBar.unregister();
            sideBar = board.registerNewObjective("Spells", "dummy");
            sideBar.setDisplaySlot(DisplaySlot.SIDEBAR);
        }
        
        //Sidebar Title
        String kit = KingKitsAPI.getKit(player.getPlayer());
        NHTeam playerTeam = TeamManager.getTeam(player);
        // When both exist, the title joins kit name, splitter, two spaces and the team tag, cut to
        // 40. The tag is green, or gold with friendly fire. With neither a kit nor a team, the
        // display name is not set here.
        String title = null;
        if (kit != null && playerTeam != null)
        {
            String kitName = config.getString("kit-name." + kit);
            String teamName = "&2[&a" + playerTeam.getName() + "&2]";
            if (playerTeam.isFriendlyFire())
            {
                teamName = "&6[&e" + playerTeam.getName() + "&6]";
            }
            title = kitName + " " + splitter + "  " + teamName;
            sideBar.setDisplayName(ChatManager.format(cut(title, 40)));
        } else if (kit != null && playerTeam == null)
        {
            String kitName = config.getString("kit-name." + kit);
            sideBar.setDisplayName(ChatManager.format(cut(kitName, 40)));
        } else if (kit == null && playerTeam != null)
        {
            String teamName = "&2[&a" + playerTeam.getName() + "&2]";
            if (playerTeam.isFriendlyFire())
            {
                teamName = "&6[&e" + playerTeam.getName() + "&6]";
            }
            sideBar.setDisplayName(ChatManager.format(cut(teamName, 40)));
        }

        //Set Spells for Sidebar.
        //Detect Hotbar Slots
        if (player.getPlayer().getInventory().getContents().length > 0)
        {
            // Only slots 0 to 8 are read, and they are labelled 1 to 9 on the sidebar.
            for (int slotNum = 0; slotNum < 9; slotNum++)
            {
                boolean isSpell = false;
                ItemStack item = player.getPlayer().getInventory().getContents()[slotNum];
                // A slot counts as a spell when its item type id equals a spell's cast item type
                // and the item has a custom display name; the first matching spell wins. A type
                // match without a name falls through to the plain item row.
                for (Spell spell : MagicSpells.spells())
                {
                    CastItem castItem = spell.getCastItem();
                    if (castItem != null && item != null)
                    {
                        if (castItem.getItemTypeId() == item.getTypeId())
                        {
                            if (item.getItemMeta().getDisplayName() != null)
                            {
                                String tally = ChatManager.format("&f[&7" + (slotNum + 1) + "&f] " + item.getItemMeta().getDisplayName());
                                Score score = sideBar.getScore(cut(tally, 40));
                                // The score is the negated cooldown, e.g. a cooldown of 5 gives -5
                                // and a ready spell gives 0. Higher scores list first, so ready
                                // spells sit above ones still cooling down.
                                score.setScore(0 - (int) spell.getCooldown(player.getPlayer()));
                                isSpell = true;
                                break;
                            }
                        }
                    }
                }
                //Add item slot to Sidebar if not spell
                if (!isSpell && item != null)
                {
                    String itemName = item.getItemMeta().getDisplayName();
                    if (itemName == null)
                    {
                        // Example: DIAMOND_SWORD becomes "diamond sword". The loop uppercases
                        // index 0, finds the space at 7 and uppercases index 8, then indexOf
                        // returns -1 so i becomes 0 and the loop ends, giving "Diamond Sword".
                        String itemEnum = item.getType().name().replace("_", " ").toLowerCase();
                
                        //Capitalize each word of the material name.
                        StringBuilder sb = new StringBuilder(itemEnum);
                        int i = 0;
                        do 
                        {
                            sb.replace(i, i + 1, sb.substring(i, i + 1).toUpperCase());
                            i =  sb.indexOf(" ", i) + 1;
                        } while (i > 0 && i < sb.length());
                        itemName = sb.toString();
                    }
                    
                    String tally = ChatManager.format("&8[&7" + (slotNum + 1) + "&8]&f " + itemName);
                    Score score = sideBar.getScore(cut(tally, 40));
                    score.setScore(0);
                }
            }
        }

        // The leader and ally rows use current health as their score. Players that
        // Bukkit.getPlayer can't find online are skipped.
        if (playerTeam != null)
        {
            //Team leader health.
            Player leader = Bukkit.getPlayer(playerTeam.getLeaderId());
            if (leader != null)
            {
                String lTally = ChatManager.format("&2" + leader.getName());
                Score lScore = sideBar.getScore(cut(lTally, 40));
                lScore.setScore((int) leader.getHealth());
            }

            //Teammate health.
            for (UUID playerId : playerTeam.getAllyIds())
            {
                Player ally = Bukkit.getPlayer(playerId);
                if (ally != null)
                {
                    String tally = ChatManager.format("&a" + ally.getName());
                    Score score = sideBar.getScore(cut(tally, 40));
                    score.setScore((int) ally.getHealth());
                }
            }

            // The divider scores 1, which places it above the hotbar rows (0 or below) and under
            // players whose health is above 1.
            if (kit != null)
            {
                String dTally = ChatManager.format(divider);
                Score score = sideBar.getScore(cut(dTally, 40));
                score.setScore(1);
            }
        }
        
        // Runs on every refresh, and the same Scoreboard object is reused each time.
        player.getPlayer().setScoreboard(board);
    }
    
    /**
     * Drops only the cached board; the kits entry stays.
     */
    public static void removeScoreboard(NHPlayer player)
    {
        boards.remove(player);
    }
    
    /**
     * Returns the first length characters, or the string unchanged when it is shorter, e.g.
     * cut("Warriors", 3) is "War" and cut("Red", 16) is "Red".
     */
    public static String cut(String string, int length)
    {
        int total = string.length();
        
        if (total < length) return string;
        
        return string.substring(0, length);
    }
}
