/*
 * Holds the mod's settings as static typed values that each add themselves to a shared list when
 * constructed. load reads a JSON file from the Fabric config directory and hands each value the
 * object for its section to read its own key, clamping numbers into range and falling back to
 * defaults on missing or bad entries. save then rebuilds the whole file from the current values,
 * with a readme array first. VALUES must be initialised before any value field, since static
 * initialisers run in textual order. Until load runs, every get returns its default.
 */
package io.github.melsario;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;

/**
 * {@code config/melsario.json}.
 *
 * <p>Every value below is pulled back inside its range on load rather than
 * trusted, and the file is rewritten with a prose readme at its top.
 */
public final class MelsaRioConfig {

    /**
     * Only static members; never instantiated.
     */
    private MelsaRioConfig() {
    }

    // --- storage --------------------------------------------------------

    // Declared before the values, which register themselves here on construction.
    private static final List<Value> VALUES = new ArrayList<>();

    // --- limits ---------------------------------------------------------

    /** Hard ceiling on a charge's radius, whatever it asks for. */
    public static final IntValue MAX_RADIUS =
            new IntValue("limits", "maxRadius", 24, 1, 64);

    /** Blocks a level may modify per tick, across every active blast in it. */
    public static final IntValue BLOCKS_PER_TICK =
            new IntValue("limits", "blocksPerTick", 4096, 64, 65536);

    /** Blasts a level may have waiting on or running their block pass at once. */
    public static final IntValue MAX_QUEUED_BLASTS =
            new IntValue("limits", "maxQueuedBlasts", 24, 1, 256);

    /** Item stacks one blast may drop into the world. */
    public static final IntValue MAX_DROP_STACKS =
            new IntValue("limits", "maxDropStacks", 256, 0, 4096);

    /** Deepest a chain of detonations may run. */
    public static final IntValue MAX_CHAIN_DEPTH =
            new IntValue("limits", "maxChainDepth", 8, 0, 64);

    // --- damage ---------------------------------------------------------

    /** Off leaves every block standing; sound, knockback and the rest stay. */
    public static final BooleanValue BLOCK_DAMAGE =
            new BooleanValue("damage", "blockDamage", true);

    public static final BooleanValue PLAYER_DAMAGE =
            new BooleanValue("damage", "playerDamage", true);

    public static final BooleanValue ENTITY_DAMAGE =
            new BooleanValue("damage", "entityDamage", true);

    /**
     * Stored under damage.damageMultiplier and clamped to 0.0 to 8.0, so 12 in the file loads as
     * 8.0.
     */
    public static final DoubleValue DAMAGE_MULTIPLIER =
            new DoubleValue("damage", "damageMultiplier", 1.0, 0.0, 8.0);

    /**
     * Same 0.0 to 8.0 clamp as DAMAGE_MULTIPLIER, but the default is 1.2.
     */
    public static final DoubleValue PLAYER_DAMAGE_MULTIPLIER =
            new DoubleValue("damage", "playerDamageMultiplier", 1.2, 0.0, 8.0);

    public static final BooleanValue ALLOW_FIRE =
            new BooleanValue("damage", "allowFire", true);

    // --- protection -----------------------------------------------------

    /** Consult claim and region mods before taking each block. */
    public static final BooleanValue RESPECT_PROTECTION =
            new BooleanValue("protection", "respectProtection", true);

    /** Honour the {@code mobGriefing} game rule. */
    public static final BooleanValue RESPECT_MOB_GRIEFING =
            new BooleanValue("protection", "respectMobGriefing", true);

    /** Spare block entities such as chests, shulkers, spawners and machines. */
    public static final BooleanValue PROTECT_BLOCK_ENTITIES =
            new BooleanValue("protection", "protectBlockEntities", true);

    /**
     * Clamped to 0 to 4,000,000; the default is 1200.
     */
    public static final DoubleValue RESISTANCE_CEILING =
            new DoubleValue("protection", "resistanceCeiling", 1200.0, 0.0, 4_000_000.0);

    // --- content --------------------------------------------------------

    /** Short ids (without namespace) of charges to withhold, e.g. {@code fission}. */
    private static final StringListValue DISABLED_CHARGES =
            new StringListValue("content", "disabledCharges");

    /**
     * Saved as the "_readme" array at the top of the file. No value uses "_readme" as a section,
     * so load never reads it back.
     */
    private static final String[] README = {
            "TNT Foundry configuration.",
            "",
            "limits.blocksPerTick is the single most important value here: it caps how many",
            "blocks a level may remove per tick across every blast at once, and it is what",
            "keeps a large detonation from becoming a server freeze. Lower it if you see lag.",
            "",
            "limits.maxRadius clamps every charge whatever it asks for. Cost scales with the",
            "cube of radius: 24 is about 58,000 blocks, 32 is about 137,000.",
            "",
            "damage.blockDamage = false leaves every sound, particle and knockback intact but",
            "breaks nothing. That is the setting for a creative or build server.",
            "",
            "protection.respectProtection asks claim and region mods before taking each block.",
            "protection.protectBlockEntities spares chests, shulkers, spawners and machines.",
            "",
            "content.disabledCharges takes short ids, for example [\"fission\", \"meteor\"].",
            "A disabled charge can still be crafted and held; it simply refuses to light.",
            "",
            "Every value is clamped on load, so an out-of-range edit is pulled back rather",
            "than accepted."
    };

    // --- accessors --------------------------------------------------------

    public static Set<String> disabledCharges() {
        // Each id is lower-cased with Locale.ROOT, so "Fission" and "fission" collapse into one
        // entry and the server's default locale cannot change the result. A new set is built on
        // each call.
        return DISABLED_CHARGES.get().stream()
                .map(id -> id.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
    }

    /** A charge's requested radius, clamped. */
    public static int clampRadius(float designed) {
        // Rounds first, then clamps to 1 through MAX_RADIUS. With a maximum of 24, 30.6 becomes 31
        // and then 24, while 0.3 becomes 0 and then 1.
        return Math.max(1, Math.min(MAX_RADIUS.get(), Math.round(designed)));
    }

    // --- loading ----------------------------------------------------------

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("melsario.json");
    }

    /** Read the file, clamp every value, and write it back unless it could not be read. */
    public static void load() {
        // Starts from an empty root, so a missing file loads every default. That file is not
        // marked unreadable, so save then creates it.
        Path file = path();
        JsonObject root = new JsonObject();
        boolean unreadable = false;
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(reader);
                // JSON that parses but is not an object, such as an array, leaves root empty and
                // is later overwritten with defaults. Malformed JSON throws a runtime exception
                // and is caught below.
                if (parsed.isJsonObject()) root = parsed.getAsJsonObject();
            } catch (IOException | RuntimeException exception) {
                MelsaRio.LOGGER.warn("Could not read {}, falling back to defaults", file, exception);
                root = new JsonObject();
                unreadable = true;
            }
        }
        for (Value value : VALUES) {
            // A section that is absent or not an object becomes an empty object, so each of its
            // values takes its default.
            JsonObject section = root.has(value.section) && root.get(value.section).isJsonObject()
                    ? root.getAsJsonObject(value.section) : new JsonObject();
            // Each value is guarded on its own, so one bad entry does not reset the others. A
            // string, object or null where a number is expected makes Gson throw.
            try {
                value.read(section);
            } catch (RuntimeException exception) {
                MelsaRio.LOGGER.warn("Bad {}.{} in {}, using its default", value.section, value.key, file);
                // An empty object has no key, so read stores the default.
                value.read(new JsonObject());
            }
        }
        // rewrite so that added defaults and normalised values persist; a file that
        // could not be read is left as it is, for its owner to mend
        if (!unreadable) save();
    }

    /**
     * Builds a fresh tree rather than editing the old one, so keys that belong to no value are
     * dropped from the file. Sections and keys appear in declaration order.
     */
    public static void save() {
        JsonObject root = new JsonObject();
        JsonArray readme = new JsonArray();
        for (String line : README) readme.add(line);
        root.add("_readme", readme);
        for (Value value : VALUES) {
            // The first value in a section creates its object; later values in that section add to
            // the same object.
            JsonObject section = root.has(value.section) ? root.getAsJsonObject(value.section) : new JsonObject();
            value.write(section);
            root.add(value.section, section);
        }
        Path file = path();
        try {
            // The config directory may not exist yet on a fresh install.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                // newBufferedWriter truncates any existing file before pretty-printing into it.
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }
        } catch (IOException exception) {
            // A failed write is only logged; the values already in memory stay in effect.
            MelsaRio.LOGGER.warn("Could not write {}", file, exception);
        }
    }

    // --- value types ------------------------------------------------------

    private abstract static class Value {
        /**
         * Name of the top-level JSON object this value lives in.
         */
        final String section;
        /**
         * Property name inside that section object.
         */
        final String key;

        Value(String section, String key) {
            this.section = section;
            this.key = key;
            // Registration happens during static initialisation of the outer class, which is what
            // lets load and save iterate every setting without listing them.
            VALUES.add(this);
        }

        /**
         * Must set the value from object, using the default when the key is absent. It may throw
         * on a wrong type; load catches that.
         */
        abstract void read(JsonObject object);

        abstract void write(JsonObject object);
    }

    public static final class IntValue extends Value {
        private final int def;
        private final int min;
        private final int max;
        private int value;

        IntValue(String section, String key, int def, int min, int max) {
            super(section, key);
            this.def = def;
            this.min = min;
            this.max = max;
            // Holds the default until load reads the file.
            this.value = def;
        }

        public int get() {
            return value;
        }

        @Override
        void read(JsonObject object) {
            // Clamps to [min, max]. For maxRadius, 100 becomes min(64, 100) = 64, and 0 becomes
            // max(1, 0) = 1.
            value = object.has(key) ? Math.max(min, Math.min(max, object.get(key).getAsInt())) : def;
        }

        @Override
        void write(JsonObject object) {
            // Writes the clamped value, so out-of-range edits are replaced in the file on the next
            // save.
            object.addProperty(key, value);
        }
    }

    public static final class DoubleValue extends Value {
        private final double def;
        private final double min;
        private final double max;
        private double value;

        DoubleValue(String section, String key, double def, double min, double max) {
            super(section, key);
            this.def = def;
            this.min = min;
            this.max = max;
            this.value = def;
        }

        public double get() {
            return value;
        }

        @Override
        void read(JsonObject object) {
            // Same clamping as IntValue, in double precision.
            value = object.has(key) ? Math.max(min, Math.min(max, object.get(key).getAsDouble())) : def;
        }

        @Override
        void write(JsonObject object) {
            object.addProperty(key, value);
        }
    }

    public static final class BooleanValue extends Value {
        private final boolean def;
        private boolean value;

        BooleanValue(String section, String key, boolean def) {
            super(section, key);
            this.def = def;
            this.value = def;
        }

        public boolean get() {
            return value;
        }

        @Override
        void read(JsonObject object) {
            // Not clamped. Gson parses a non-boolean primitive as text, so the string "true" reads
            // as true and "yes" or 1 read as false.
            value = object.has(key) ? object.get(key).getAsBoolean() : def;
        }

        @Override
        void write(JsonObject object) {
            object.addProperty(key, value);
        }
    }

    /**
     * Defaults to an empty list and has no range.
     */
    private static final class StringListValue extends Value {
        private List<String> value = List.of();

        StringListValue(String section, String key) {
            super(section, key);
        }

        List<String> get() {
            return value;
        }

        @Override
        void read(JsonObject object) {
            List<String> parsed = new ArrayList<>();
            // A missing key or a non-array value yields an empty list rather than an exception.
            if (object.has(key) && object.get(key).isJsonArray()) {
                for (JsonElement element : object.getAsJsonArray(key)) {
                    // Objects, arrays and nulls in the array are skipped. A number such as 5 is
                    // kept as the string "5".
                    if (element.isJsonPrimitive()) parsed.add(element.getAsString());
                }
            }
            // Stored as an immutable copy, so get can hand it out without callers changing it.
            this.value = List.copyOf(parsed);
        }

        @Override
        void write(JsonObject object) {
            JsonArray array = new JsonArray();
            // Ids are written back as read, in their original case; lower-casing happens only in
            // disabledCharges.
            value.forEach(array::add);
            object.add(key, array);
        }
    }
}
