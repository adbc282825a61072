package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.util.PathMapper

/**
 * Composes two mappers: local paths go through mapper1 first, then mapper2; remote paths go back
 * in reverse order.
 */
class ChainedMapper(private val mapper1: PathMapper,
                    private val mapper2: PathMapper
) : PathMapper {

  /**
   * Reports empty only when both stages have no mappings, since a stage with mappings still
   * translates through the other.
   */
  override fun isEmpty(): Boolean = mapper1.isEmpty() && mapper2.isEmpty()

  override fun canReplaceLocal(localPath: String): Boolean {
    // mapper1 is asked canReplaceLocal on the local path, and mapper2 is checked on mapper1's
    // converted output, so each stage is probed at its own input.
    return mapper1.canReplaceLocal(localPath) && mapper2.canReplaceLocal(mapper1.convertToRemote(localPath))
  }

  override fun convertToLocal(remotePath: String): String {
    return mapper1.convertToLocal(mapper2.convertToLocal(remotePath))
  }

  override fun canReplaceRemote(remotePath: String): Boolean {
    // Mirror of canReplaceLocal: mapper2 is checked first, then mapper1 on mapper2's local result.
    return mapper2.canReplaceRemote(remotePath) && mapper1.canReplaceRemote(mapper2.convertToLocal(remotePath))
  }

  override fun convertToRemote(localPath: String): String {
    return mapper2.convertToRemote(mapper1.convertToRemote(localPath))
  }

  override fun convertToRemote(paths: Collection<String>): List<String> {
    return mapper2.convertToRemote(mapper1.convertToRemote(paths))
  }
}
