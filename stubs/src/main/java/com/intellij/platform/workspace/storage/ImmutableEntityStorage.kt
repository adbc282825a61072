// Stand-in for the platform's workspace-model ImmutableEntityStorage: a snapshot of a storage.
package com.intellij.platform.workspace.storage

interface ImmutableEntityStorage : EntityStorage
