package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.execution.EmbeddedSettingsState
import com.intellij.clion.embedded.execution.validateStm32CubeClt
import com.intellij.clion.embedded.execution.validateStm32CubeMx
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import java.nio.file.Paths
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlinx.coroutines.CoroutineScope

/** Whether the STM32CubeMX set in the settings is a valid one. */
internal class CMakeSTM32CubeMXProjectSettingsStepIsCubeMxValidClosure2 : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean =
    validateStm32CubeMx(EmbeddedSettingsState.getInstance().stm32CubeMXLocation).isOk
}

/** Whether the STM32CubeCLT set in the settings is a valid one. */
internal class CMakeSTM32CubeMXProjectSettingsStepIsCubeCltValidClosure2 : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean =
    validateStm32CubeClt(EmbeddedSettingsState.getInstance().stm32CubeCLTLocation).isOk
}

/** A location that is no folder yet passes; an existing folder must hold an .ioc file at its top level. */
internal class CMakeSTM32CubeMXProjectSettingsStepValidateIOCClosure2(private val baseDirPath: String) : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean {
    val baseDir = Paths.get(baseDirPath)
    return !baseDir.isDirectory() || baseDir.listDirectoryEntries("*.ioc").isNotEmpty()
  }
}

/** Each request detects missing tools and then shows whether CubeMX, CubeCLT and the .ioc file are there. */
internal class CMakeSTM32CubeMXProjectSettingsStepCreatePanelClosure1x2x1(
  private val step: CMakeSTM32CubeMXProjectSettingsStep<*>,
) : suspend (Unit) -> Unit {
  override suspend fun invoke(value: Unit) {
    step.detectTools()
    step.stm32CubeMXDetected.set(step.isCubeMxValid())
    step.cltFound.set(step.isCubeCltValid())
    step.iocFound.set(step.validateIOC(step.myLocationField.text.trim()))
  }
}

/** When STM32CubeMX ends, it may be launched again and the project folder is checked again. */
internal class CMakeSTM32CubeMXProjectSettingsStepLaunchCubeMxClosure1x1(
  private val step: CMakeSTM32CubeMXProjectSettingsStep<*>,
) : ProcessListener {
  override fun processTerminated(event: ProcessEvent) {
    step.myCubeMxProcessHandler.set(null)
    step.cubeMxRunning.set(false)
    step.checkValid()
  }
}

/** The project folder is where STM32CubeMX saves the .ioc file; whether it is there shows as a warning. */
internal suspend fun CMakeSTM32CubeMXProjectSettingsStep<*>.checkBaseDirectory(baseDirPath: String) {
  iocFound.set(validateIOC(baseDirPath))
}
