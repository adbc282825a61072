/*
 * A suspend function value that builds a FreeRtosRegistry for the given debug process and data
 * manager. The coroutine scope it receives plays no part in the result.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import kotlinx.coroutines.CoroutineScope

internal class FreeRtosRegistryCompanionRegisterObjectsTabTabRegistryClosure1x1(
  private val process: CidrDebugProcess,
  private val data: FreeRtosDataManager
) : suspend (CoroutineScope) -> FreeRtosRegistry {
  override suspend fun invoke(scope: CoroutineScope): FreeRtosRegistry {
    return FreeRtosRegistry(process, data)
  }
}
