// Stand-in for the app's HTTP backend (local development only): the shared in-memory store.
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Collections of records by name, shared by all handlers. A record is a JSON object
 * (Map&lt;String, Object&gt;) with a numeric "id"; the store gives each added record the next free
 * id unless it already has one. All reads and writes hand out deep copies, so a handler may
 * change what it got without touching the store; every method is thread-safe.
 *
 * <p>The initial content comes from seed.json: one JSON object whose keys are collection names
 * and whose values are arrays of records. It is looked up, first hit wins, at: the path in the
 * system property {@code stub.seed} or the environment variable {@code STUB_SEED}; the class path
 * resources {@code seed.json}, {@code server/seed.json}, {@code stubs/server/seed.json}; the files
 * {@code stubs/server/seed.json} and {@code seed.json} under the working directory.
 */
public final class Store {
    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    private final Map<String, Long> nextIds = new LinkedHashMap<>();
    private final String seedText;
    private final String seedSource;

    /** A store filled from the given seed JSON text (null or blank gives an empty store). */
    public Store(String seedText, String seedSource) {
        this.seedText = seedText;
        this.seedSource = seedSource;
        reset();
    }

    /** A store filled from the first seed.json found (see the class comment). */
    public static Store fromDefaultSeed() {
        String[] found = findSeed();
        return new Store(found[0], found[1]);
    }

    /** Where the seed came from, for the start-up log line. */
    public String seedSource() {
        return seedSource;
    }

    /** Drops all changes and goes back to the seed content. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        collections.clear();
        nextIds.clear();
        if (seedText == null || seedText.trim().isEmpty()) {
            return;
        }
        Object root = Json.parse(seedText);
        if (!(root instanceof Map)) {
            throw new IllegalArgumentException("seed.json must be an object of collections");
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) root).entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue; // "_comment" and similar keys are notes, not collections
            }
            if (!(e.getValue() instanceof List)) {
                throw new IllegalArgumentException("seed collection " + e.getKey() + " is not an array");
            }
            for (Object rec : (List<Object>) e.getValue()) {
                if (!(rec instanceof Map)) {
                    throw new IllegalArgumentException("seed record in " + e.getKey() + " is not an object");
                }
                addLocked(e.getKey(), (Map<String, Object>) rec);
            }
            coll(e.getKey()); // keeps empty collections visible
        }
    }

    /** Names of all collections, sorted. */
    public synchronized Set<String> collections() {
        return new TreeSet<>(collections.keySet());
    }

    /** All records of a collection in insertion order (empty list for an unknown collection). */
    public synchronized List<Map<String, Object>> list(String collection) {
        return Json.copy(coll(collection));
    }

    /** Records whose field equals value, compared by text, so 7, 7L and "7" all match. */
    public synchronized List<Map<String, Object>> find(String collection, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : coll(collection)) {
            if (same(r.get(field), value)) {
                out.add(Json.copy(r));
            }
        }
        return out;
    }

    /** First record whose field equals value, or null. */
    public synchronized Map<String, Object> findFirst(String collection, String field, Object value) {
        for (Map<String, Object> r : coll(collection)) {
            if (same(r.get(field), value)) {
                return Json.copy(r);
            }
        }
        return null;
    }

    /** The record with this id, or null. */
    public synchronized Map<String, Object> get(String collection, Object id) {
        Map<String, Object> r = byId(collection, id);
        return r == null ? null : Json.copy(r);
    }

    /** Adds a record; an id is assigned when it has none. Returns the stored record. */
    public synchronized Map<String, Object> add(String collection, Map<String, Object> record) {
        return Json.copy(addLocked(collection, record));
    }

    /** Merges fields into the record with this id (the id itself is kept). Null if absent. */
    public synchronized Map<String, Object> update(String collection, Object id, Map<String, Object> fields) {
        Map<String, Object> r = byId(collection, id);
        if (r == null) {
            return null;
        }
        Object keep = r.get("id");
        r.putAll(Json.copy(fields));
        r.put("id", keep);
        return Json.copy(r);
    }

    /**
     * Updates the first record whose keyField equals record.get(keyField), or adds the record
     * when there is none. Returns the stored record.
     */
    public synchronized Map<String, Object> upsert(String collection, String keyField, Map<String, Object> record) {
        for (Map<String, Object> r : coll(collection)) {
            if (same(r.get(keyField), record.get(keyField))) {
                return update(collection, r.get("id"), record);
            }
        }
        return add(collection, record);
    }

    /** Removes the record with this id; false if there was none. */
    public synchronized boolean delete(String collection, Object id) {
        Iterator<Map<String, Object>> it = coll(collection).iterator();
        while (it.hasNext()) {
            if (same(it.next().get("id"), id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ internals

    private List<Map<String, Object>> coll(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, Object> byId(String collection, Object id) {
        for (Map<String, Object> r : coll(collection)) {
            if (same(r.get("id"), id)) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> addLocked(String collection, Map<String, Object> record) {
        Map<String, Object> r = Json.copy(record);
        long next = nextIds.getOrDefault(collection, 1L);
        Object id = r.get("id");
        if (id == null || String.valueOf(id).isEmpty()) {
            Map<String, Object> withId = new LinkedHashMap<>();
            withId.put("id", next++);
            r.remove("id");
            withId.putAll(r);
            r = withId;
        } else {
            if (byId(collection, id) != null) {
                throw new IllegalArgumentException("duplicate id " + id + " in " + collection);
            }
            try {
                next = Math.max(next, Long.parseLong(String.valueOf(id)) + 1);
            } catch (NumberFormatException ignored) {
                // non-numeric ids are allowed, they just don't move the counter
            }
        }
        nextIds.put(collection, next);
        coll(collection).add(r);
        return r;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(String.valueOf(a), String.valueOf(b));
    }

    private static String[] findSeed() {
        String explicit = System.getProperty("stub.seed");
        if (explicit == null || explicit.isEmpty()) {
            explicit = System.getenv("STUB_SEED");
        }
        try {
            if (explicit != null && !explicit.isEmpty()) {
                Path p = Paths.get(explicit);
                return new String[]{new String(Files.readAllBytes(p), StandardCharsets.UTF_8), p.toAbsolutePath().toString()};
            }
            ClassLoader cl = Store.class.getClassLoader();
            for (String res : new String[]{"seed.json", "server/seed.json", "stubs/server/seed.json"}) {
                try (InputStream in = cl == null ? null : cl.getResourceAsStream(res)) {
                    if (in != null) {
                        return new String[]{new String(in.readAllBytes(), StandardCharsets.UTF_8), "classpath:" + res};
                    }
                }
            }
            for (String file : new String[]{"stubs/server/seed.json", "seed.json"}) {
                Path p = Paths.get(file);
                if (Files.isRegularFile(p)) {
                    return new String[]{new String(Files.readAllBytes(p), StandardCharsets.UTF_8), p.toAbsolutePath().toString()};
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json: " + e, e);
        }
        return new String[]{null, "(no seed.json found, store is empty)"};
    }
}
