package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import com.faris.kingkits.KingKitsAPI;
import com.nisovin.magicspells.MagicSpells;
import com.nisovin.magicspells.Spell;
import com.nisovin.magicspells.events.SpellTargetEvent;
import com.nisovin.magicspells.util.CastItem;

import me.robin.battlelevels.api.BattleLevelsAPI;
import net.milkbowl.vault.economy.Economy;

/**
 * Stand-in for a Minecraft server's console. It starts the server stand-in in a folder, counts the
 * other plug-ins as enabled (but those named after --without), registers the economy (the plug-in
 * "Economy") with Vault, enables the plug-in from plugin.yml, and turns each typed line into
 * players, commands and game events until "stop" or the end of input; then the plug-in is
 * disabled. The lines are listed in the README.
 */
public class Console
{
    public static final List<String> PLUGINS = Arrays.asList("MagicSpells", "KingKits", "Vault", "BattleLevels",
            "ActionBarAPI", "Economy");

    private final Server server;
    private final JavaPlugin plugin;

    public Console(File folder, PrintStream out, Collection<String> without) throws Exception
    {
        server = new Server(folder, out);
        Bukkit.setServer(server);
        for (String name : PLUGINS)
        {
            if (!without.contains(name))
            {
                server.getPluginManager().addPlugin(name);
            }
        }
        if (server.getPluginManager().isPluginEnabled("Vault") && server.getPluginManager().isPluginEnabled("Economy"))
        {
            server.getServicesManager().register(Economy.class, new Economy());
        }
        plugin = server.loadPlugin();
    }

    public static void main(String[] args) throws Exception
    {
        List<String> without = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i++)
        {
            if (args[i].equals("--without"))
            {
                without.add(args[i + 1]);
            }
        }
        Console console = new Console(new File("server"), System.out, without);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop"))
        {
            console.run(line);
        }
        console.stop();
    }

    public void stop()
    {
        server.getPluginManager().disablePlugin(plugin);
    }

    /**
     * Runs one typed line; a line that names no one known, or is not understood, is answered so.
     */
    public void run(String line)
    {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty())
        {
            return;
        }
        try
        {
            if (words.length > 1 && words[1].startsWith("/"))
            {
                server.dispatchCommand(player(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
                return;
            }
            switch (words[0] + " " + words.length)
            {
                case "join 2":
                    // Only the login event is fired; a real server also fires PlayerJoinEvent
                    // afterwards.
                    call(new PlayerLoginEvent(server.join(words[1])));
                    break;
                case "quit 2":
                    Player quitter = player(words[1]);
                    call(new PlayerQuitEvent(quitter));
                    server.quit(quitter);
                    break;
                case "perm 3":
                    player(words[1]).addPermission(words[2]);
                    break;
                case "tick 2":
                    for (int i = Integer.parseInt(words[1]); i > 0; i--)
                    {
                        server.getScheduler().tick();
                    }
                    break;
                case "hit 4":
                    damage(entity(words[1]), words[1] + " hits ", words[2], Double.parseDouble(words[3]));
                    break;
                case "shoot 4":
                    damage(new Arrow((LivingEntity) entity(words[1])), words[1] + " shoots ", words[2],
                            Double.parseDouble(words[3]));
                    break;
                case "fireball 3":
                    server.spawn(new Fireball(words[2], (LivingEntity) entity(words[1])));
                    break;
                case "spawn 2":
                    server.spawn(new Creature(words[1], server.getWorld("world")));
                    break;
                case "target 3":
                    EntityTargetEvent target = call(new EntityTargetEvent(entity(words[1]), entity(words[2])));
                    tell(words[1] + " targets " + words[2], target.isCancelled());
                    break;
                case "respawn 2":
                    Player respawner = player(words[1]);
                    respawner.setHealth(20);
                    call(new PlayerRespawnEvent(respawner));
                    break;
                case "spell 5":
                    MagicSpells.addSpell(new Spell(words[1], new CastItem(material(words[2])),
                            words[3].equals("beneficial"), Float.parseFloat(words[4])));
                    break;
                case "cast 4":
                    cast(player(words[1]), words[2], (LivingEntity) entity(words[3]));
                    break;
                case "kit 3":
                    KingKitsAPI.giveKit(player(words[1]), words[2]);
                    break;
                case "click 3":
                    InventoryClickEvent click = call(new InventoryClickEvent(player(words[1]),
                            InventoryType.SlotType.valueOf(words[2].toUpperCase())));
                    tell(words[1] + " clicks " + words[2], click.isCancelled());
                    break;
                case "board 2":
                    board(player(words[1]));
                    break;
                case "money 2":
                    RegisteredServiceProvider<Economy> economy = server.getServicesManager().getRegistration(Economy.class);
                    server.tell(economy == null ? "No economy" : words[1] + " has $" + economy.getProvider().getBalance(player(words[1])));
                    break;
                case "level 2":
                    Player leveller = player(words[1]);
                    server.tell(words[1] + " is level " + BattleLevelsAPI.getLevel(leveller.getUniqueId())
                            + " with score " + BattleLevelsAPI.getScore(leveller.getUniqueId()));
                    break;
                case "world 3":
                    player(words[1]).setWorld(server.getWorld(words[2]));
                    break;
                default:
                    if (words[0].equals("give") && words.length > 2)
                    {
                        ItemStack item = new ItemStack(material(words[2]));
                        if (words.length > 3)
                        {
                            item.getItemMeta().setDisplayName(String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
                        }
                        player(words[1]).getInventory().addItem(item);
                        break;
                    }
                    server.tell("Unknown line: " + line);
            }
        }
        catch (IllegalArgumentException | ClassCastException ex)
        {
            server.tell("Cannot do that: " + ex.getMessage());
        }
    }

    private <T extends Event> T call(T event)
    {
        return server.getPluginManager().callEvent(event);
    }

    private void tell(String what, boolean cancelled)
    {
        server.tell(what + ": " + (cancelled ? "cancelled" : "allowed"));
    }

    /**
     * Unless the event is cancelled the victim loses the damage; a player dies once on reaching 0,
     * a creature is gone at 0 and a fireball at once.
     */
    private void damage(Entity damager, String what, String victimName, double amount)
    {
        Entity victim = entity(victimName);
        // The typed amount is applied as it stands and not read back from the event, unlike the
        // server, which applies the damage the handlers leave.
        if (call(new EntityDamageByEntityEvent(damager, victim, amount)).isCancelled())
        {
            tell(what + victimName, true);
            return;
        }
        if (!(victim instanceof LivingEntity))
        {
            tell(what + victimName, false);
            server.remove(victim);
            return;
        }
        double health = ((LivingEntity) victim).getHealth();
        double left = Math.max(0, health - amount);
        ((LivingEntity) victim).setHealth(left);
        server.tell(what + victimName + ": allowed, health " + left);
        if (victim instanceof Player && health > 0 && left == 0)
        {
            server.tell(victimName + " died");
            call(new PlayerDeathEvent((Player) victim));
        }
        else if (!(victim instanceof Player) && left == 0)
        {
            server.remove(victim);
        }
    }

    private void cast(Player caster, String spellName, LivingEntity target)
    {
        Spell spell = MagicSpells.getSpell(spellName);
        if (spell == null)
        {
            throw new IllegalArgumentException("no spell is called " + spellName);
        }
        boolean cancelled = call(new SpellTargetEvent(spell, caster, target)).isCancelled();
        if (!cancelled)
        {
            spell.cast(caster);
        }
        tell(caster.getName() + " casts " + spellName + " on " + (target instanceof Player
                ? ((Player) target).getName() : target.getCustomName()), cancelled);
    }

    /**
     * Prints the board the player sees, colour codes shown with '&'.
     */
    private void board(Player player)
    {
        Scoreboard board = player.getScoreboard();
        if (board == null)
        {
            server.tell(player.getName() + " sees no board");
            return;
        }
        List<String> lines = new ArrayList<>();
        Objective sidebar = board.getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null)
        {
            lines.add("sidebar: " + sidebar.getDisplayName());
            List<Score> scores = new ArrayList<>(sidebar.getScores());
            scores.sort(Comparator.comparing(Score::getScore).reversed());
            for (Score score : scores)
            {
                lines.add("  " + score.getEntry() + " = " + score.getScore());
            }
        }
        Objective belowName = board.getObjective(DisplaySlot.BELOW_NAME);
        if (belowName != null)
        {
            lines.add("below names: " + belowName.getDisplayName());
            for (Player shown : server.getOnlinePlayers())
            {
                lines.add("  " + shown.getName() + " = " + (belowName.getCriteria().equals("health")
                        ? (int) Math.ceil(shown.getHealth()) : belowName.getScore(shown.getName()).getScore()));
            }
        }
        for (Team team : board.getTeams())
        {
            for (String entry : team.getEntries())
            {
                lines.add("name tag: " + team.getPrefix() + entry + team.getSuffix());
            }
        }
        for (String line : lines)
        {
            server.tell(player.getName() + " board | " + line.replace('\u00a7', '&'));
        }
    }

    private Player player(String name)
    {
        Player player = server.getPlayer(name);
        if (player == null)
        {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Entity entity(String name)
    {
        Entity entity = server.getEntity(name);
        if (entity == null)
        {
            throw new IllegalArgumentException("no one is called " + name);
        }
        return entity;
    }

    private static Material material(String name)
    {
        return Material.valueOf(name.toUpperCase());
    }
}
