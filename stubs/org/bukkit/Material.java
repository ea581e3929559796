package org.bukkit;

/**
 * Stand-in for Bukkit's Material: the kinds of item the console hands out, with their numeric ids.
 */
public enum Material
{
    STICK(280), BLAZE_ROD(369), BONE(352), FEATHER(288), PAPER(339), BOOK(340), IRON_SWORD(267),
    DIAMOND_SWORD(276), BOW(261), ARROW(262), GOLDEN_APPLE(322), POTION(373), NETHER_STAR(399);

    private final int id;

    Material(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
