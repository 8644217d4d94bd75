// Stand-in for the Bukkit API (not the real library): a configuration read and written as YAML
// with SnakeYAML. An ItemStack is written as its map under the "==" marker and read back as an
// ItemStack.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";
    private static final String ITEM_TYPE = "org.bukkit.inventory.ItemStack";

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** An empty configuration when the file is missing or can't be read. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try {
            Object root = convert(new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8)), false);
            if (root instanceof Map) config.map.putAll((Map<String, Object>) root);
        } catch (IOException | YAMLException | IllegalArgumentException e) {
            Logger.getLogger("Server").severe("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(convert(map, true));
    }

    /** Copies maps and lists, turning ItemStacks into marked maps when saving and back when loading. */
    @SuppressWarnings("unchecked")
    private static Object convert(Object value, boolean saving) {
        if (saving && value instanceof ItemStack item) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(TYPE_KEY, ITEM_TYPE);
            map.putAll(item.serialize());
            return map;
        }
        if (!saving && value instanceof Map<?, ?> map && ITEM_TYPE.equals(map.get(TYPE_KEY))) {
            return ItemStack.deserialize((Map<String, Object>) map);
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((key, child) -> copy.put(String.valueOf(key), convert(child, saving)));
            return copy;
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            list.forEach(child -> copy.add(convert(child, saving)));
            return copy;
        }
        return value;
    }
}
