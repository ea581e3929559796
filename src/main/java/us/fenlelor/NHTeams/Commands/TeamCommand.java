/*
 * Handles the /team command for players. The first argument picks a subcommand: creating, joining,
 * inviting, leaving, kicking, promoting, disbanding, listing or inspecting teams, toggling
 * friendly fire, or the admin-only delete and reload. Each branch uses the sender's NHPlayer and
 * current team, which are looked up once. It checks its preconditions in a fixed order and answers
 * with a LocaleManager message, usually led by the locale prefix. Team changes go through
 * TeamManager and NHTeam, and creating or removing a team also updates RankManager. Help text is
 * read from two text files when the executor is built.
 */
package us.fenlelor.NHTeams.Commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.fenlelor.HeavenLib.Managers.ChatManager;
import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.HeavenLib.Managers.LocaleManager;
import us.fenlelor.NHTeams.Managers.PlayerManager;
import us.fenlelor.NHTeams.Managers.RankManager;
import us.fenlelor.NHTeams.Managers.TeamManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;
import us.fenlelor.NHTeams.Teams.NHTeam;

public class TeamCommand implements CommandExecutor
{
	/**
	 * These fields read the plugin's static managers when the executor is constructed. The
	 * executor therefore works only if it is built after NHTeams.onEnable has assigned them, which
	 * onEnable does just before it registers this executor.
	 */
	private ConfigManager config = NHTeams.getConfigManager();
	private ChatManager chat = NHTeams.getChatManager();
	private LocaleManager locale = NHTeams.getLocaleManager();
	/**
	 * Both help pages are loaded once, here, into final fields. Later edits to help1.txt or
	 * help2.txt are not picked up until a new executor is built, and /team reload does not refresh
	 * them.
	 */
	private final String helpPage1 = chat.loadTextFile("help1.txt");
	private final String helpPage2 = chat.loadTextFile("help2.txt");
	
	/**
	 * Returns false only for another command name, a non-player sender, or /team create with no
	 * name, which lets Bukkit show the command's usage. Every other path returns true.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command 
			command, String label, String[] args) 
	{
		if (!command.getName().equalsIgnoreCase("team"))
		{
			return false;
		}
		
		String prefix = locale.getMessage("prefix");
		
		if (sender instanceof Player)
		{
			// The sender's NHPlayer and team are resolved once here and reused by every
			// subcommand. The team is null when the sender belongs to none.
			NHPlayer player = PlayerManager.getNHPlayer((Player) sender);
			NHTeam team = TeamManager.getTeam(player);
			
			// A bare /team shows the sender's own team info, or a tip when they have none.
			if (args.length == 0)
			{
				if (team != null)
				{	
					player.sendMessage(ChatManager.format(team.getInfo()));
				}
				else
				{
					player.sendMessage(prefix + locale.getMessage("tips.no-team"));
				}
				
				return true;
			}

			// Checks run in this order: already in a team, missing name, too long, too short, not
			// alphanumeric, name taken. The first failure ends the command. For example, with
			// max-length 16 and min-length 3, the name "ab" fails the short check, and the message
			// has {length} replaced by 3.
			if (args[0].equalsIgnoreCase("create"))
			{
				if (team != null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.rank.in-team"));
					return true;
				}
				
				if (args.length == 1)
				{
					player.sendMessage(locale.getMessage("errors.missing.no-args"));
					return false;
				}
				
				int maxLength = config.getInt("team.max-length");
				int minLength = config.getInt("team.min-length");
				
				if (args[1].length() > maxLength)
				{
					String message = locale.getMessage("errors.created.too-long").replace("{length}"
							, Integer.toString(maxLength));
					player.sendMessage(prefix + message);
					return true;
				}
				
				if (args[1].length() < minLength)
				{
					String message = locale.getMessage("errors.created.too-short").replace("{length}"
							, Integer.toString(minLength));
					player.sendMessage(prefix + message);
					return true;
				}
				
				// The whole argument must be ASCII letters and digits, so spaces, underscores and
				// colour code characters are rejected here.
				if (!args[1].matches("[A-Za-z0-9]+"))
				{
					String message = locale.getMessage("errors.created.alphanumeric");
					player.sendMessage(prefix + message);
					return true;
				}
				
				if (TeamManager.getTeam(args[1]) != null)
				{
					String message = locale.getMessage("errors.created.name-taken");
					player.sendMessage(prefix + message);
					return true;
				}
				
				String teamName = ChatManager.stripColors(args[1]);
				NHTeam newTeam = new NHTeam(teamName, player);
				// The new team, with its creator passed to the constructor, is registered with
				// TeamManager before RankManager ranks it.
				TeamManager.addTeam(newTeam);
				RankManager.rankTeam(newTeam);
				String message = locale.getMessage("success.created").replace("{team}", teamName);
				player.sendMessage(prefix + message);
				return true;
			}
			else if (args[0].equalsIgnoreCase("help"))
			{
				// Only the exact argument "2" opens the second page. No argument, or any other
				// value, shows the first page.
				if (args.length == 1)
				{
					player.sendMessage(ChatManager.format(helpPage1));
					return true;
				}
				else if (args[1].equals("2"))
				{
					player.sendMessage(ChatManager.format(helpPage2));
					return true;
				}
				
				player.sendMessage(ChatManager.format(helpPage1));
				return true;
			}
			else if (args[0].equalsIgnoreCase("list"))
			{
				// Players number pages from 1, and getTeamsPage receives page minus one, so /team
				// list 3 asks for index 2. An unparsable number leaves page at 1, which gives
				// index 0.
				int page = 1;
				
				if (args.length > 1)
				{
					try
					{
						page = Integer.parseInt(args[1]);
					}
					catch(Exception ex) {}
				}
				
				player.sendMessage(ChatManager.format(TeamManager.getTeamsPage(page - 1)));
				return true;
			}
			else if (args[0].equalsIgnoreCase("invite") || args[0].equalsIgnoreCase("inv"))
			{
				// There is no leader check here, so any member of a team can invite. The full-team
				// check runs before the target lookup, so a full team is reported even when the
				// target name is wrong.
				if (team == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-team"));
					return true;
				}
				
				if (args.length == 1)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-args"));
					return true;
				}
				
				// Bukkit.getPlayer only resolves online players, so invites can only go to someone
				// who is online.
				Player targetPlayer = Bukkit.getPlayer(args[1]);
				
				if (team.isFull())
				{
					player.sendMessage(prefix + locale.getMessage("errors.team.is-full-self"));
					return true;
				}
				
				if (targetPlayer == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.not-found.target"));
					return true;
				}
				
				if (targetPlayer.equals(player.getPlayer()))
				{
					player.sendMessage(prefix + locale.getMessage("errors.not-found.target-self"));
					return true;
				}
				
				NHPlayer target = PlayerManager.getNHPlayer(targetPlayer);
				
				// A false result from inviteToTeam is reported with the already-sent message
				// naming that target.
				if (TeamManager.inviteToTeam(target, team))
				{
					String targetMessage = prefix + locale.getMessage("success.invited.target")
							.replace("{sender}", player.getPlayer().getDisplayName())
							.replace("{team}", team.getName());
					
					String senderMessage = prefix + locale.getMessage("success.invited.sender")
							.replace("{target}", targetPlayer.getDisplayName());
					
					target.sendMessage(targetMessage);
					player.sendMessage(senderMessage);
					return true;
				}
				else
				{
					String error = prefix + locale.getMessage("errors.invited.already-sent")
							.replace("{target}", targetPlayer.getDisplayName());
					
					player.sendMessage(error);
					return true;
				}
			}
			else if (args[0].equalsIgnoreCase("join"))
			{
				// Joining needs a pending invite from the named team and room in that team, and
				// the sender must not already be in a team.
				if (team != null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.rank.in-team"));
					return true;
				}
				
				if (args.length == 1)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-args"));
					return true;
				}
				
				NHTeam targetTeam = TeamManager.getTeam(args[1]);
				String memberConfirm = null;
				String playerConfirm = null;
				
				if (targetTeam != null)
				{
					if (!targetTeam.hasInvited(player))
					{
						player.sendMessage(prefix + locale.getMessage("errors.team.need-invite"));
						return true;
					}
					
					if (targetTeam.isFull())
					{
						player.sendMessage(prefix + locale.getMessage("errors.team.is-full"));
						return true;
					}
					
					memberConfirm = locale.getMessage("success.joined.members")
							.replace("{target}", player.getPlayer().getDisplayName());
					
					playerConfirm = locale.getMessage("success.joined.target")
							.replace("{team}", targetTeam.getName());
					
					// Both notices are sent before addAlly, so the member broadcast goes out
					// before the joiner is added. The invite is cleared after the join.
					player.sendMessage(prefix + playerConfirm);
					targetTeam.notifyAllMembers(prefix + memberConfirm);
					targetTeam.addAlly(player);
					targetTeam.removeInvited(player);
					return true;
				}
				else
				{
					player.sendMessage(prefix + locale.getMessage("errors.team.not-found"));
					return true;
				}
			}
			else if (args[0].equalsIgnoreCase("leave"))
			{
				//No team
				if (team == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-team"));
					return true;
				}
				
				// A leader who leaves disbands the whole team, exactly as /team disband does.
				if (team.isLeader(player))
				{
					String message = locale.getMessage("success.disbanded").replace("{team}"
							, team.getName());
					team.notifyAllMembers(prefix + message);
					TeamManager.removeTeam(team);
					RankManager.unrankTeam(team);
					return true;
				}
				
				// The leaver is removed before either message is sent, and the leaver gets a
				// separate confirmation under the sender key.
				team.removeAlly(player);
				
				String confirmation = locale.getMessage("success.left.sender")
						.replace("{team}", team.getName());
				
				player.sendMessage(prefix + confirmation);
				
				String notification = locale.getMessage("success.left.members")
						.replace("{target}", player.getPlayer().getDisplayName());
				
				team.notifyAllMembers(prefix + notification);
				return true;
			}
			else if (args[0].equalsIgnoreCase("kick"))
			{
				//No team
				if (team == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-team"));
					return true;
				}
				
				if (!team.isLeader(player))
				{
					player.sendMessage(prefix + locale.getMessage("errors.rank.not-leader"));
					return true;
				}
					
				if (args.length == 1)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-args"));
					return true;
				}
				
				// Kick works on the raw name rather than an online Player, because contains and
				// removeAlly take the name as a string.
				String targetName = args[1];
				
				// The sender is online, so looking the name up online finds them.
				if (player.getPlayer().equals(Bukkit.getPlayer(targetName)))
				{
					player.sendMessage(prefix + locale.getMessage("errors.not-found.target-self"));
					return true;
				}
				
				if (!team.contains(targetName))
				{
					player.sendMessage(prefix + locale.getMessage("errors.team.not-in-team"));
					return true;
				}
				
				team.removeAlly(targetName);
				String targetNotify = locale.getMessage("success.kicked.target")
						.replace("{team}", team.getName());
				// Only a target who is online is told directly. The member notice takes its
				// display name from PlayerManager by name string, not from an online Player.
				Player targetPlayer = Bukkit.getPlayer(targetName);
				
				if (targetPlayer != null)
				{
					targetPlayer.sendMessage(prefix + targetNotify);
				}
				
				String memberNotify = locale.getMessage("success.kicked.members")
						.replace("{target}", PlayerManager.getDisplayName(targetName));
				team.notifyAllMembers(prefix + memberNotify);
				return true;
			}
			else if (args[0].equalsIgnoreCase("disband"))
			{
				//No team
				if (team == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-team"));
					return true;
				}
				
				// Members are notified before removeTeam and unrankTeam run, while the team is
				// still registered.
				if (team.isLeader(player))
				{
					String message = locale.getMessage("success.disbanded")
							.replace("{team}", team.getName());
					team.notifyAllMembers(prefix + message);
					TeamManager.removeTeam(team);
					RankManager.unrankTeam(team);
					return true;
				}
				else
				{
					player.sendMessage(prefix + locale.getMessage("errors.rank.not-leader"));
					return true;
				}
			}
			else if (args[0].equalsIgnoreCase("promote"))
			{
				//No team
				if (team == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-team"));
					return true;
				}
				
				if (!team.isLeader(player))
				{
					player.sendMessage(prefix + locale.getMessage("errors.rank.not-leader"));
					return true;
				}
					
				if (args.length == 1)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-args"));
					return true;
				}
				
				// Unlike kick, promotion needs the target online, because it is found with
				// Bukkit.getPlayer.
				Player targetPlayer = Bukkit.getPlayer(args[1]);
				
				if (targetPlayer == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.not-found.target"));
					return true;
				}
				
				NHPlayer target = PlayerManager.getNHPlayer(targetPlayer);
				
				if (player.equals(target))
				{
					player.sendMessage(prefix + locale.getMessage("errors.not-found.target-self"));
					return true;
				}
				
				if (!team.contains(target))
				{
					player.sendMessage(prefix + locale.getMessage("errors.team.not-in-team"));
					return true;
				}
				
				String notification = locale.getMessage("success.promoted")
						.replace("{target}", targetPlayer.getDisplayName());
				
				team.notifyAllMembers(prefix + notification);
				// The target is removed from the allies before becoming leader, and the old leader
				// is then added back as an ally, so the old leader stays in the team as a member.
				team.removeAlly(target);
				team.setLeader(target);
				team.addAlly(player);
				return true;
			}
			else if (args[0].equalsIgnoreCase("friendlyfire"))
			{
				//No team
				if (team == null)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-team"));
					return true;
				}
				
				if (!team.isLeader(player))
				{
					player.sendMessage(prefix + locale.getMessage("errors.rank.not-leader"));
					return true;
				}
					
				//Toggle
				if (team.isFriendlyFire())
				{
					team.setFriendlyFire(false);
					team.notifyAllMembers(prefix + locale.getMessage("success.friendlyfire.disabled"));
					return true;
				}
				
				team.setFriendlyFire(true);
				team.notifyAllMembers(prefix + locale.getMessage("success.friendlyfire.enabled"));
				return true;
			}
			else if (args[0].equalsIgnoreCase("info"))
			{
				//No args
				if (args.length == 1)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-args"));
					return true;
				}
				
				String teamName = args[1];
				NHTeam targetTeam = TeamManager.getTeam(teamName);
				
				if (targetTeam == null)
				{
					String error = locale.getMessage("errors.team.not-found");
					player.sendMessage(prefix + error);
					return true;
				}
				
				player.sendMessage(ChatManager.format(targetTeam.getInfo()));
				return true;
			}
			else if (args[0].equalsIgnoreCase("team"))
			{
				//No args
				if (args.length == 1)
				{
					player.sendMessage(prefix + locale.getMessage("errors.missing.no-args"));
					return true;
				}
				
				// Bukkit.getPlayer returns null for an offline or unknown name, and that result is
				// passed to getNHPlayer. A null NHPlayer is reported as target not found.
				NHPlayer target = PlayerManager.getNHPlayer(Bukkit.getPlayer(args[1]));
				
				if (target != null)
				{
					NHTeam targetTeam = TeamManager.getTeam(target);
					
					if (targetTeam == null)
					{
						String error = locale.getMessage("errors.team.not-in-team-target");
						
						player.sendMessage(prefix + error);
						return true;
					}
					
					player.sendMessage(ChatManager.format(targetTeam.getInfo()));
					return true;
				}
				else
				{
					player.sendMessage(prefix + locale.getMessage("errors.not-found.target"));
					return true;
				}
			}
			//Admin commands
			else if (args[0].equalsIgnoreCase("delete"))
			{
				// Admin commands need the msteams.admin permission and skip the leader and
				// membership checks, so they act on any team.
				if (player.hasPermission("msteams.admin"))
				{
					if (args.length == 1)
					{
						player.sendMessage(prefix + locale.getMessage("errors.missing.no-args"));
						return true;
					}
					
					String teamName = args[1];
					NHTeam targetTeam = TeamManager.getTeam(teamName);
					
					if (targetTeam == null)
					{
						player.sendMessage(locale.getMessage("errors.team.not-found"));
						return true;
					}
					
					String message = locale.getMessage("success.disbanded")
							.replace("{team}", targetTeam.getName());
					
					// The admin receives the same disband message as the members, then the team is
					// removed and unranked as in disband.
					targetTeam.notifyAllMembers(prefix + message);
					player.sendMessage(prefix + message);
					TeamManager.removeTeam(targetTeam);
					RankManager.unrankTeam(targetTeam);
					return true;
				}
				else
				{
					player.sendMessage(prefix + locale.getMessage("errors.admin.no-perm"));
					return true;
				}
			}
			else if (args[0].equalsIgnoreCase("reload"))
			{
				if (player.hasPermission("msteams.admin"))
				{
					// After the config files are read again, this repeats the sortRanks call that
					// onEnable makes at startup.
					config.reloadFiles();
					RankManager.sortRanks();
					String message = locale.getMessage("success.admin.reloaded");
					player.sendMessage(prefix + message);
					return true;
				}
				else
				{
					player.sendMessage(prefix + locale.getMessage("errors.admin.no-perm"));
					return true;
				}
			}
		
			// Unknown subcommands fall through to the first help page.
			player.sendMessage(ChatManager.format(helpPage1));
			return true;
		}
		
		// Non-player senders, such as the console, get false, so Bukkit shows the usage text.
		return false;
	}
}
