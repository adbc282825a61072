/*
 * Asks the running backend processes for thread dumps and turns the result into text attachments.
 * requestBackendThreadDump enforces its threading rules, sends an automatic-diagnostics request
 * and wraps the returned per-process dumps in a ThreadDumpsResult named after
 * RiderBackendThreadDumper. requestBackendThreadDumpAsAttachments feeds that result through
 * convertToAttachments. For each process, that step reads the trimmed dump file and the full dump
 * file into ThreadDumpData entries, each with a header line.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.diagnostics.ThreadDumpsResult
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.clrmd.CollectThreadDumpRequest
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.toPersistentSet
import java.io.File

class RiderThreadDumpUtils {
    companion object {
        /**
         * Must not run on the UI thread or under read access.
         */
         suspend fun requestBackendThreadDump(requestDescription: String): ThreadDumpsResult {
            // These checks enforce the documented precondition before any request is sent to the
            // backends.
            ThreadingAssertions.assertBackgroundThread()
            ThreadingAssertions.assertNoReadAccess()

            val type = CollectThreadDumpRequest.automaticDiagnostics(requestDescription)
            val pids = RiderEnvironment.requestThreadDumpForRunningRiderBackends(type)
            // The provider name reappears in every attachment header built by getThreadDumpData.
            return ThreadDumpsResult(RiderBackendThreadDumper::class.simpleName.toString(), pids)
        }

        suspend fun requestBackendThreadDumpAsAttachments(requestDescription: String): ImmutableSet<ThreadDumpData> =
            convertToAttachments(requestBackendThreadDump(requestDescription))

        private fun convertToAttachments(threadDumpResult: ThreadDumpsResult): PersistentSet<ThreadDumpData> {
            val threadDumpAttachments: MutableSet<ThreadDumpData> = mutableSetOf()
            // A process whose dump is null adds nothing. Otherwise it adds two entries: the
            // trimmed file first, then the full file.
            threadDumpResult.pidToDump.forEach { (processIdInt, threadDumps) ->
                val processId = processIdInt.toLong()
                if (threadDumps != null) {
                    threadDumpAttachments.add(
                        getThreadDumpData(
                            threadDumps.trimmedFile.name,
                            threadDumpResult.providerName,
                            threadDumps.trimmedFile,
                            processId
                        )
                    )
                    threadDumpAttachments.add(
                        getThreadDumpData(
                            threadDumps.fullFile.name,
                            threadDumpResult.providerName,
                            threadDumps.fullFile,
                            processId
                        )
                    )
                }
            }
            // The entries are copied into a persistent set to match the ImmutableSet returned to
            // callers.
            return threadDumpAttachments.toPersistentSet()
        }

        private fun getThreadDumpData(
            filePath: String,
            threadDumpProviderName: String,
            file: File,
            pid: Long,
        ): ThreadDumpData {
            val contentBuilder = StringBuilder()
            // For provider X and pid 1234, the header reads "Thread dumps collected by 'X'
            // provider for process 1234:" on its own line.
            contentBuilder.append("Thread dumps collected by '$threadDumpProviderName' provider for process $pid:")
                .append('\n')
            // The whole file is read into memory, and a read failure propagates to the caller.
            contentBuilder.append(file.readText())
            contentBuilder.append('\n')

            // Callers pass the file's name here, so the entry is labelled by that name rather than
            // by a full path.
            return ThreadDumpData(filePath, contentBuilder.toString())
        }
    }
}
