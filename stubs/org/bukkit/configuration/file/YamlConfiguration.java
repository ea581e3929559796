package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YamlConfiguration: nested maps read and written by SnakeYAML, reached by
 * dotted paths such as "team.max-members".
 */
public class YamlConfiguration
{
    private Map<String, Object> root = new LinkedHashMap<>();

    /**
     * An unreadable file is logged and gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file)
    {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists())
        {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
            {
                config.load(reader);
            }
            catch (IOException | RuntimeException ex)
            {
                Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, ex);
            }
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public void load(Reader reader)
    {
        Object data = new Yaml().load(reader);
        root = data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>();
    }

    public void save(File file) throws IOException
    {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
    }

    public Object get(String path)
    {
        Object node = root;
        for (String key : path.split("\\."))
        {
            if (!(node instanceof Map))
            {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++)
        {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored under its key here, whereas Bukkit's set with null removes the
        // key.
        node.put(keys[keys.length - 1], value);
    }

    /**
     * Null when missing or a section.
     */
    public String getString(String path)
    {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public int getInt(String path)
    {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path)
    {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Empty when missing or not a list.
     */
    public List<String> getStringList(String path)
    {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List)
        {
            for (Object item : (List<?>) value)
            {
                // Every item is turned into text here, null and maps included; Bukkit's
                // getStringList keeps only strings and primitive wrappers.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
}
