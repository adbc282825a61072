// Stand-in for the platform's PersistentMapBuilder: builds a PersistentHashMap over a file.
package com.intellij.util.io;

import java.io.IOException;
import java.nio.file.Path;

public final class PersistentMapBuilder<Key, Value> {
  private final Path file;
  private final KeyDescriptor<Key> keyDescriptor;
  private final DataExternalizer<Value> valueExternalizer;
  private StorageLockContext lockContext;

  private PersistentMapBuilder(Path file, KeyDescriptor<Key> keyDescriptor, DataExternalizer<Value> valueExternalizer) {
    this.file = file;
    this.keyDescriptor = keyDescriptor;
    this.valueExternalizer = valueExternalizer;
  }

  public static <Key, Value> PersistentMapBuilder<Key, Value> newBuilder(Path file, KeyDescriptor<Key> keyDescriptor,
                                                                         DataExternalizer<Value> valueExternalizer) {
    return new PersistentMapBuilder<>(file, keyDescriptor, valueExternalizer);
  }

  public PersistentMapBuilder<Key, Value> withStorageLockContext(StorageLockContext context) {
    lockContext = context;
    return this;
  }

  public PersistentHashMap<Key, Value> build() throws IOException {
    // The version and initial size are always 0, since this builder has no withVersion, unlike the
    // platform's builder, where a version can be set.
    return new PersistentHashMap<>(file, keyDescriptor, valueExternalizer, 0, 0, lockContext);
  }
}
