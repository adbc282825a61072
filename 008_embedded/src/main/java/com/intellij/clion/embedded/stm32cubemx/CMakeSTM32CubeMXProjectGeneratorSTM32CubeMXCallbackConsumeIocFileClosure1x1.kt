/*
 * A suspend function object resolves the stored project path in the virtual file system and asks
 * CubeMXManager for the .ioc file under that directory.
 */
package com.intellij.clion.embedded.stm32cubemx

import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path

internal class CMakeSTM32CubeMXProjectGeneratorSTM32CubeMXCallbackConsumeIocFileClosure1x1(private val projectPath: Path) :
  suspend (CoroutineScope) -> VirtualFile? {
  override suspend fun invoke(scope: CoroutineScope): VirtualFile? {
    // The true argument lets VfsUtil refresh if needed, and !! throws when the path resolves to no
    // file.
    val file = VfsUtil.findFile(projectPath, true)!!
    return CubeMXManager.findIocFile(file, false)
  }
}
