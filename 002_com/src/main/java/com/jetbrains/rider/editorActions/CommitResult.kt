package com.jetbrains.rider.editorActions

/** How a typing session ended: the backend's version committed, or the frontend's kept (the backend's rolled back). */
enum class CommitResult {
  Commited,
  Rolledback
}
