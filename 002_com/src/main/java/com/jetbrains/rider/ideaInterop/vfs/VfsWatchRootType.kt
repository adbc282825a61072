package com.jetbrains.rider.ideaInterop.vfs

/** How a watch root watches: a flat one its folder and the files in it, a recursive one all below it. */
enum class VfsWatchRootType {
  Flat,
  Recursive
}
