package org.bukkit.scoreboard;

/**
 * Stand-in for a Bukkit score: an entry's number on an objective.
 */
public class Score
{
    private final String entry;
    private int score;

    public Score(String entry)
    {
        this.entry = entry;
    }

    public String getEntry()
    {
        return entry;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }
}
