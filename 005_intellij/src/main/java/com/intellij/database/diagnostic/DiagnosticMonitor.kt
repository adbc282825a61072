/*
 * Keeps at most one diagnostic recorder per data source unique id in a concurrent map and routes
 * record calls to it. Starting creates the file, writes the header and notifies the user. Stopping
 * removes the recorder, writes a final flow line, closes it and notifies again. Record calls for a
 * data source that is not being recorded return at once, and the lambda form then never builds its
 * message.
 */
package com.intellij.database.diagnostic

import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.model.DasDataSource
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import com.intellij.database.util.common.appendLineIfNo

object DiagnosticMonitor {
  private val recorders = ConcurrentHashMap<String, DataSourceDiagnosticRecorder>()

  private val logger = Logger.getInstance(DiagnosticMonitor::class.java)

  fun startRecordingDataSource(ds: DasDataSource,
                               introspectionContext: DBIntrospectionContext) {
    // computeIfAbsent lets concurrent starts for one id create only one recorder; if
    // initNewRecorder throws, nothing is stored.
    recorders.computeIfAbsent(ds.uniqueId) {
      initNewRecorder(ds, introspectionContext)
    }
  }

  private fun initNewRecorder(ds: DasDataSource, introspectionContext: DBIntrospectionContext): DataSourceDiagnosticRecorder {
    val beginTime = System.currentTimeMillis()

    val infix = formDataSourceAbbreviation(ds)

    val path = DiagnosticMonitorFiles.prepareEmptyDiagnosticSessionFilePath(beginTime, infix)

    val recorder = DataSourceDiagnosticRecorder(introspectionContext, path)

    // If the header or notification fails, the recorder is closed before rethrowing, so its open
    // file is released.
    try {
      recorder.makeHeader(ds, beginTime)
      showMessageThatRecordingIsStarted(introspectionContext, ds, path)
    } catch (e : Throwable) {
      recorder.close()
      throw e
    }
    return recorder;
  }

  /**
   * Keeps letters and digits. When at least half that count are upper-case, all but the first are
   * lowered: "MY DB 2" gives MYDB2, then Mydb2, while "myDb" stays myDb.
   */
  private fun formDataSourceAbbreviation(ds: DasDataSource): CharSequence {
    val dsName = ds.name
    val b = StringBuilder()
    var g = 0

    for (c in dsName) {
      if (c.isLetterOrDigit()) b.append(c)
      if (c.isUpperCase()) g++
    }

    val n = b.length

    if (g >= n / 2/*is it relativelly large count of upper-case letters  */) {
      for (i in 1 until n) {
        b.setCharAt(i, b[i].lowercaseChar())
      }
    }

    // A name with no letters or digits falls back to the DBMS name.
    if (n == 0) {
      b.append(ds.dbms.name)
    }

    return b;
  }

  fun isRecordingDataSource(dsId: String): Boolean {
    return recorders.containsKey(dsId)
  }

  fun stopRecordingDataSource(ds: DasDataSource) {
    // Removing first stops later record calls from reaching this recorder before it is closed.
    val recorder = recorders.remove(ds.uniqueId)
    if (recorder == null) return
    recorder.recordFlow("Ending the diagnostic session.")
    recorder.close()
    showMessageThatRecordingIsStopped(recorder.introspectionContext, ds, recorder.filePath)
  }

  private fun showMessageThatRecordingIsStarted(introspectionContext: DBIntrospectionContext, ds: DasDataSource, filePath: Path) {
    logger.info("Diagnostic is started for data source ${ds.name}. Log file: ${filePath.toAbsolutePath().toString()}")
    notifyUserAboutRecording(introspectionContext, ds, DBIntrospectionContext.DiagnosticNotificationEventType.DIAGNOSTIC_STARTED, filePath)
  }

  private fun showMessageThatRecordingIsStopped(introspectionContext: DBIntrospectionContext, ds: DasDataSource, filePath: Path) {
    logger.info("Diagnostic is stopped for data source ${ds.name}. Log file: ${filePath.toAbsolutePath().toString()}")
    notifyUserAboutRecording(introspectionContext, ds, DBIntrospectionContext.DiagnosticNotificationEventType.DIAGNOSTIC_STOPPED, filePath)
  }


  private fun notifyUserAboutRecording(introspectionContext: DBIntrospectionContext,
                                       ds : DasDataSource,
                                       eventType : DBIntrospectionContext.DiagnosticNotificationEventType,
                                       filePath : Path) {
    introspectionContext.getUserNotifier(ds.name).notifyDiagnosticMonitorFile(eventType, filePath);
  }

  fun getRecorder(dsId: String): DataSourceDiagnosticRecorder? = recorders[dsId]

  fun record(dsId: String, withStack: Boolean = false, message: CharSequence) {
    val recorder = recorders[dsId]
    if (recorder == null) return

    recordTo(recorder, withStack, message)
  }

  fun record(dsId: String, withStack: Boolean = false, messageMaker: () -> CharSequence) {
    val recorder = recorders[dsId]
    if (recorder == null) return

    val message = messageMaker()

    recordTo(recorder, withStack, message)
  }

  private fun recordTo(recorder: DataSourceDiagnosticRecorder,
                       withStack: Boolean = false,
                       message: CharSequence) {


    // With withStack, the message is copied into a builder that addStackTraceInto extends. Every
    // message is written as a flow line.
    val msg = if (withStack) {
      val b = StringBuilder(256);

      (b.append(message)).appendLineIfNo();

      addStackTraceInto(b)

      b
    }
    else message

    recorder.recordFlow(msg)
  }


}
