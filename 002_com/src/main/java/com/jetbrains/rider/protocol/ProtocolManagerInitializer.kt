/*
 * Sets up protocol logging and then starts the protocol manager. The property initializer runs
 * before the init block, so the "protocol" logger already writes through a rolling file handler
 * into frontend-protocol.log in the IDE log directory. After that, IdeaRdLoggerFactor is pushed as
 * the RD logger factory and protocolManager.init() is called, unless
 * RiderApplicationLoadListener.isDisabled.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.RollingFileHandler
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import com.jetbrains.rider.RiderApplicationLoadListener
import java.nio.file.Paths
import java.util.logging.Level
import java.util.logging.Logger as JavaLogger

class ProtocolManagerInitializer {
  private val protocolLogger: JavaLogger = JavaLogger.getLogger("protocol").also { logger ->
    val file = Paths.get(PathManager.getLogPath(), "frontend-protocol.log")
    // Files roll over at 50,000,000 bytes, with up to 6 backups kept.
    val maxFileSize = 50_000_000L
    val maxBackupFiles = 6

    val handler = RollingFileHandler(file, maxFileSize, maxBackupFiles, false, null)
    handler.formatter = ProtocolLogFormatter()
    // Records at FINER and above reach the file.
    handler.level = Level.FINER

    // Records are not passed to parent handlers, so protocol traffic stays out of the main IDE
    // log.
    logger.useParentHandlers = false
    logger.addHandler(handler)
  }

  init {
    Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

    Logger.getInstance(ProtocolManagerInitializer::class.java).info("Initialize protocol manager...")
    if (!RiderApplicationLoadListener.isDisabled) {
      val app = ApplicationManager.getApplication()
      app.protocolManager.init()
    }
  }
}
