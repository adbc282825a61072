// Stand-in for the platform's workspace-model builder snapshot: a builder over the storage at a version, and what it made
// as a replacement of the storage at that version.
package com.intellij.platform.workspace.storage

class BuilderSnapshot(val version: Long, storage: ImmutableEntityStorage) {
  val builder: MutableEntityStorage = MutableEntityStorage.from(storage)

  fun getStorageReplacement(): StorageReplacement = StorageReplacement(version, builder)
}

/** Stand-in for the platform's replacement of a workspace model's storage by a builder's entities, made at [version]. */
class StorageReplacement(val version: Long, val builder: MutableEntityStorage)

/** Stand-in for the platform's versioned storage of a workspace model: its current entities and their version. */
class VersionedEntityStorage(val version: Long, val current: ImmutableEntityStorage)
