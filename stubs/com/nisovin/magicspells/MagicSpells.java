package com.nisovin.magicspells;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the MagicSpells plug-in: the spells defined on the console, by name.
 */
public class MagicSpells
{
    private static final Map<String, Spell> spells = new LinkedHashMap<>();

    public static Collection<Spell> spells()
    {
        return spells.values();
    }

    public static void addSpell(Spell spell)
    {
        spells.put(spell.getName(), spell);
    }

    public static Spell getSpell(String name)
    {
        return spells.get(name);
    }
}
