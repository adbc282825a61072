// Stand-in for the thin client's kind of operation on a patch from the backend.
package com.jetbrains.rdclient.requests

enum class PatchItemOperationType {
  Perform,
  Redo,
  Merge,
  Rollback,
  SoftPerform,
  SoftRedo,
  SoftRollback
}
