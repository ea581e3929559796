package me.robin.battlelevels.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the BattleLevels plug-in: a score and a level per player, starting at 0 and 1. The
 * next level is reached at a total score of 4 times the current level; the caller grants it.
 */
public class BattleLevelsAPI
{
    private static final Map<UUID, Double> scores = new HashMap<>();
    private static final Map<UUID, Integer> levels = new HashMap<>();

    /**
     * Boosters are bought; none is sold here.
     */
    public static boolean hasBooster(UUID id)
    {
        return false;
    }

    /**
     * The last flag, whether to save at once, means nothing here: nothing is saved.
     */
    public static void addScore(UUID id, double score, boolean save)
    {
        scores.put(id, getScore(id) + score);
    }

    public static double getScore(UUID id)
    {
        return scores.getOrDefault(id, 0.0);
    }

    public static int getLevel(UUID id)
    {
        return levels.getOrDefault(id, 1);
    }

    public static void addLevel(UUID id, int amount)
    {
        levels.put(id, getLevel(id) + amount);
    }

    public static double getNeededForNextRemaining(UUID id)
    {
        return 4.0 * getLevel(id) - getScore(id);
    }
}
