// Stand-in for the platform's PersistentHashMap: a key-value map kept in memory and written whole to its file on
// force() and close(); the file is read back when the map is opened again.
package com.intellij.util.io;

import com.intellij.util.Processor;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PersistentHashMap<Key, Value> implements Closeable {
  private static final int MAGIC = 0x50484d31;

  private final Path file;
  private final KeyDescriptor<Key> keyDescriptor;
  private final DataExternalizer<Value> valueExternalizer;
  private final int version;
  private final Map<KeyRef, Value> map = new LinkedHashMap<>();
  private boolean closed;
  private boolean dirty;

  private final class KeyRef {
    final Key key;

    KeyRef(Key key) { this.key = key; }

    @Override public int hashCode() { return keyDescriptor.getHashCode(key); }

    @SuppressWarnings("unchecked")
    @Override public boolean equals(Object o) { return o instanceof PersistentHashMap<?, ?>.KeyRef r && keyDescriptor.isEqual(key, (Key)r.key); }
  }

  /**
   * initialSize and lockContext are ignored here, and the whole map stays in memory until force()
   * or close() writes it; the platform's map uses them to size its storage and to lock the pages
   * it keeps on disk.
   */
  public PersistentHashMap(Path file, KeyDescriptor<Key> keyDescriptor, DataExternalizer<Value> valueExternalizer,
                           int initialSize, int version, StorageLockContext lockContext) throws IOException {
    this.file = file;
    this.keyDescriptor = keyDescriptor;
    this.valueExternalizer = valueExternalizer;
    this.version = version;
    if (Files.isRegularFile(file)) load();
  }

  private void load() throws IOException {
    try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
      if (in.readInt() != MAGIC || in.readInt() != version) throw new CorruptedException("Not a map of this version: " + file, null);
      int count = in.readInt();
      for (int i = 0; i < count; i++) {
        Key key = keyDescriptor.read(in);
        map.put(new KeyRef(key), valueExternalizer.read(in));
      }
    }
    catch (CorruptedException e) {
      throw e;
    }
    catch (IOException | RuntimeException e) {
      throw new CorruptedException("Can't read " + file, e);
    }
  }

  private void checkOpen() throws IOException {
    if (closed) throw new IOException("Map is closed: " + file);
  }

  public synchronized Value get(Key key) throws IOException {
    checkOpen();
    return map.get(new KeyRef(key));
  }

  public synchronized void put(Key key, Value value) throws IOException {
    checkOpen();
    map.put(new KeyRef(key), value);
    dirty = true;
  }

  /** {@code map[key] = value} in Kotlin. */
  public void set(Key key, Value value) throws IOException { put(key, value); }

  public synchronized void remove(Key key) throws IOException {
    checkOpen();
    if (map.remove(new KeyRef(key)) != null) dirty = true;
  }

  public synchronized boolean containsMapping(Key key) throws IOException {
    checkOpen();
    return map.containsKey(new KeyRef(key));
  }

  public boolean processKeysWithExistingMapping(Processor<? super Key> processor) throws IOException {
    ArrayList<Key> keys = new ArrayList<>();
    synchronized (this) {
      checkOpen();
      for (KeyRef ref : map.keySet()) keys.add(ref.key);
    }
    for (Key key : keys) {
      if (!processor.process(key)) return false;
    }
    return true;
  }

  public synchronized void force() {
    if (closed || !dirty) return;
    try {
      Files.createDirectories(file.toAbsolutePath().getParent());
      try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
        out.writeInt(MAGIC);
        out.writeInt(version);
        out.writeInt(map.size());
        for (Map.Entry<KeyRef, Value> e : map.entrySet()) {
          keyDescriptor.save(out, e.getKey().key);
          valueExternalizer.save(out, e.getValue());
        }
      }
      dirty = false;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public synchronized boolean isClosed() { return closed; }

  @Override
  public synchronized void close() throws IOException {
    if (closed) return;
    try {
      force();
    }
    catch (UncheckedIOException e) {
      throw e.getCause();
    }
    finally {
      closed = true;
    }
  }

  /** Closes the map and deletes its file. */
  public synchronized void closeAndClean() throws IOException {
    closed = true;
    map.clear();
    Files.deleteIfExists(file);
  }
}
