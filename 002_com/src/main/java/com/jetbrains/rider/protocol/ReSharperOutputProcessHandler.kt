/*
 * Copies every chunk of the backend process's output into log files, then passes it on to the
 * usual listeners. Standard output goes to outFile. Standard error and the handler's own system
 * messages both go to errFile. Any other output type is logged as an error and written to neither
 * file.
 */
package com.jetbrains.rider.protocol

import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.util.Key
import com.intellij.util.io.BaseOutputReader

import java.nio.file.Path

class ReSharperOutputProcessHandler(
    process: Process,
    commandLine: String?,
    private val outFile: Path,
    private val errFile: Path
) :
    BaseOSProcessHandler(process, commandLine, null) {

    // The backend rarely writes output, so the readers use the mostly-silent mode
    override fun readerOptions() = BaseOutputReader.Options.forMostlySilentProcess()

    override fun notifyTextAvailable(text: String, outputType: Key<*>) {
        when (outputType) {
            // appendText opens the file in append mode for each chunk, so the text is written in
            // the order the notifications arrive.
            ProcessOutputType.STDOUT -> outFile.toFile().appendText(text)
            ProcessOutputType.STDERR -> errFile.toFile().appendText(text)
            ProcessOutputType.SYSTEM -> errFile.toFile().appendText(text)
            else -> ReSharperProcessBase.logger.error("Unknown process output type for text: '$text'")
        }
        // The chunk is forwarded after the file write, so listeners still get every chunk, even
        // one with an unknown type.
        super.notifyTextAvailable(text, outputType)
    }
}
