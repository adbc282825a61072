/*
 * Records the lifecycle of database connections and statements as text records in a rotating audit
 * log. A per-connection Service receives listener callbacks, keeps per-statement timing and counts
 * in a shared pending map keyed by statement mark, and builds DatabaseLogBlockRecord objects out
 * of typed blocks. A record's message is assembled only when first read: the blocks are extended
 * with a timestamp, ids and markers, sorted, shaped by their BlockType and joined with each type's
 * separator. Callbacks are expected in the order before-statement, after-statement, results or
 * update counts, then closing or processed; session ids are created in connected and dropped in
 * disconnected.
 */
package com.intellij.database.dataSource.connection.audit

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.audit.DatabaseGlobalAuditService.BlockType.*
import com.intellij.database.dataSource.connection.statements.CallableStatementData
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementData
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.dataSource.connection.statements.getLogPath
import com.intellij.database.dataSource.connection.statements.trimSql
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.model.DasDataSource
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtil.ensureExists
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.util.text.StringUtil.formatDuration
import com.intellij.util.containers.ContainerUtil
import org.jetbrains.annotations.TestOnly
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField.HOUR_OF_DAY
import java.time.temporal.ChronoField.MINUTE_OF_HOUR
import java.time.temporal.ChronoField.SECOND_OF_MINUTE
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlin.math.abs

/**
 * Audit listener for one connection, obtained through get in the companion; all mutable state
 * lives in the companion, so separate instances for the same connection see the same sessions and
 * pending statements.
 */
interface DatabaseGlobalAuditService : ListenerAuditService, AutoCloseable {

  /**
   * Sink that receives a fully built block record.
   */
  interface Printer {
    fun print(record: DatabaseLogBlockRecord)
  }

  /**
   * Holds no per-statement state of its own: project and connection only label records, and every
   * callback reads or writes the shared pending and sessions maps.
   */
  private class Service(private val project: Project?, private val connection: DatabaseConnectionCore) : DatabaseGlobalAuditService {
    /**
     * Stamps the end of execution; processed uses the stamp to split elapsed time into execution
     * and fetching, and treats a missing stamp (still -1) as unknown timing.
     */
    override fun afterStatement(mark: SmartStatementMark) {
      val info = pending[mark]
      if (info == null) {
        log.warn("Execution finished without pending statement")
        return
      }
      info.endTime = System.currentTimeMillis()
    }

    override fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) {
      // Counts result sets per statement for the finished record; the record printed below still
      // carries the statement id because the entry has not been removed yet.
      pending[mark]?.let {
        it.results++
      } ?: log.warn("Logging result set without pending statement")
      print("results received", mark, Level.INFO)
    }

    override fun updateCount(count: Int, mark: SmartStatementMark) {
      // Zero and negative counts are dropped, so they change neither the running total nor produce
      // a record.
      if (count < 1) {
        return
      }
      pending[mark]?.let {
        it.updateCount += count
      } ?: log.warn("Logging update count without pending statement")
      print("update count received", mark, Level.INFO, TextBlock(UPDATE_COUNT, count.toString()))
    }

    override fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) {
    }

    override fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) {
      // Both statement closing and results processing finish a statement; processed removes the
      // pending entry, so whichever call comes second finds nothing and no second finished record
      // is printed.
      processed(mark)
    }

    override fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    }

    override fun resultsProcessed(mark: SmartStatementMark) {
      processed(mark)
    }

    override fun error(error: Throwable, mark: SmartStatementMark) {
      // format is false here, so the ERROR block skips its inline escaping and a multi-line
      // message is written as is, unlike the connection-level error below.
      print("error", mark, Level.SEVERE, TextBlock(ERROR, GridUtilCore.getLongMessage(error), false))
    }

    override fun error(error: Throwable) {
      // Without a mark there is no statement id or department; the session id falls back to the
      // one stored for the connection.
      print(connection, "error", level = Level.SEVERE, blocks = arrayOf(TextBlock(ERROR, GridUtilCore.getLongMessage(error))))
    }

    override fun message(message: String, mark: SmartStatementMark) {
      print("message", mark, Level.WARNING, TextBlock(MESSAGE, message))
    }

    override fun message(message: String) {
      print(connection, "message", level = Level.INFO, blocks = arrayOf(TextBlock(MESSAGE, message)))
    }

    override fun warning(warning: Throwable, mark: SmartStatementMark) {
      print("warning", mark, Level.WARNING, TextBlock(WARNING, GridUtilCore.getLongMessage(warning)))
    }

    override fun warning(warning: Throwable) {
      print(connection, "warning", level = Level.WARNING, blocks = arrayOf(TextBlock(WARNING, GridUtilCore.getLongMessage(warning))))
    }

    override fun beforeSimpleStatement(sql: String, mark: SmartStatementMark) {
      // All three statement kinds end up in logStatement with only the SQL text of the statement.
      logStatement(sql, mark)
    }

    override fun beforeParameterizedStatement(data: ParameterizedStatementData, mark: SmartStatementMark) {
      logStatement(data.basis.sql, mark)
    }

    override fun beforeCallableStatement(data: CallableStatementData, mark: SmartStatementMark) {
      logStatement(data.basis.sql, mark)
    }

    override fun connected() {
      // The session id is stored before printing so that the connected record already carries it.
      val sessionId = sessionsCounter.incrementAndGet()
      sessions[connection] = sessionId

      print(connection, "connected", level = Level.INFO)
    }

    override fun close() {
    }

    override fun disconnected() {
      // Connections that never reached connected are ignored; the record is printed before removal
      // so it still carries the session id.
      val id = sessions.get(connection) ?: return
      print(connection, "disconnected", level = Level.INFO)
      sessions.remove(connection)
    }

    /**
     * Registers the statement in pending before printing, so the statement record picks up its new
     * statement id and the connection's session id. The SQL is cut to MAX_CHARACTERS by trimSql,
     * and the event type is null, so this record has no EVENT_TYPE block.
     */
    private fun logStatement(sql: String, mark: SmartStatementMark) {
      val id = statementsCounter.incrementAndGet()
      pending[mark] = LogInfo(id, sessionId = sessions[connection], startTime = System.currentTimeMillis())
      print(null, mark, Level.INFO, TextBlock(STATEMENT, trimSql(sql, MAX_CHARACTERS)))
    }

    /**
     * Removing first makes finishing happen once per mark. Example: start 1000, afterStatement at
     * 1250 and closing at 1400 give 250 ms execution and 150 ms fetching. Without afterStatement
     * both times are -1 and no duration blocks are added; once the end is known, execution is at
     * least 1 ms and is therefore shown.
     */
    private fun processed(mark: SmartStatementMark) {
      val info = pending.remove(mark) ?: return

      val end = if (info.endTime == -1L) System.currentTimeMillis() else info.endTime
      val executionTime = if (info.endTime == -1L) -1L else maxOf(end - info.startTime, 1L)
      val fetchingTime = if (info.endTime == -1L) -1L else System.currentTimeMillis() - info.startTime - executionTime

      val messages: MutableList<TextBlock> = ArrayList()
      if (executionTime > 0) {
        messages.add(TextBlock(EXECUTION_DURATION, "execution time: ${formatDuration(executionTime)}"))
      }
      // Fetching time appears only when the statement produced results or update counts and the
      // value is positive; an end equal to the start makes execution 1 ms and can leave fetching
      // at 0 or below.
      if (fetchingTime > 0 && (info.updateCount > 0 || info.results > 0)) {
        messages.add(TextBlock(FETCHING_DURATION, "fetching time: ${formatDuration(fetchingTime)}"))
      }
      if (info.updateCount > 0) {
        messages.add(TextBlock(TOTAL_UPDATE_COUNT, "total update count: ${info.updateCount}"))
      }
      if (info.results > 0) {
        messages.add(TextBlock(TOTAL_RESULT_SET_COUNT, "total result sets count: ${info.results}"))
      }
      // Ids are passed explicitly because the pending entry was removed above.
      print(connection, "finished", info.statementId, info.sessionId, mark.department, Level.INFO, *messages.toTypedArray())
    }

    /**
     * Reads ids from the pending entry; for a mark that is not pending both are null, and the
     * session id then falls back to the connection's.
     */
    private fun print(type: String?, mark: SmartStatementMark, level: Level, vararg blocks: Block) {
      print(connection, type, pending[mark]?.statementId, pending[mark]?.sessionId, mark.department, level, *blocks)
    }

    /**
     * Requires the connection point's data source to be a DasDataSource, as the cast throws
     * otherwise; the finished record goes to the companion print, which drops it when the audit
     * logger could not be created.
     */
    private fun print(connection: DatabaseConnectionCore,
                      type: String? = null,
                      statementId: String? = null,
                      sessionId: String? = null,
                      department: DatabaseDepartment? = null,
                      level: Level,
                      vararg blocks: Block) {
      DatabaseGlobalAuditService.print(DatabaseLogBlockRecord(project?.name,
                                                              connection.connectionPoint.dataSource as DasDataSource,
                                                              type,
                                                              statementId,
                                                              sessionId ?: sessions[connection],
                                                              department,
                                                              level,
                                                              *blocks))
    }
  }

  /**
   * Mutable per-statement state held in pending; endTime -1 means afterStatement has not run, and
   * updateCount sums Int counts into a Long.
   */
  data class LogInfo(val statementId: String, val startTime: Long = -1, val sessionId: String?, var endTime: Long = -1, var updateCount: Long = 0, var results: Int = 0)

  /**
   * text is computed once on first access: with format true the content passes through the type's
   * format (brackets or escaping), otherwise it is used as is.
   */
  abstract class Block(val type: BlockType, val format: Boolean = true) {
    val text by lazy {
      if (format) type.format(content) else content
    }

    protected abstract val content: String
  }

  /**
   * LogRecord that carries project, data-source and session identity alongside the standard
   * fields; wrap produces one from any plain record.
   */
  open class DatabaseLogRecord(val projectName: String?,
                               val dataSourceId: String,
                               val sessionId: String?,
                               level: Level?,
                               msg: String?) : LogRecord(level, msg)

  class TextBlock(type: BlockType,
                  override val content: String,
                  format: Boolean = true) : Block(type, format)

  /**
   * content is a getter, but text caches its result, so the name is read once, when the block is
   * first formatted.
   */
  class DataSourceBlock(val dataSource: DasDataSource) : Block(DATA_SOURCE) {
    override val content: String get() = dataSource.name
  }

  /**
   * Passes a null message to LogRecord; the text is built from the blocks on demand in getMessage.
   */
  class DatabaseLogBlockRecord(projectName: String?,
                               dataSource: DasDataSource,
                               val type: String? = null,
                               val statementId: String? = null,
                               sessionId: String? = null,
                               val department: DatabaseDepartment? = null,
                               level: Level,
                               vararg blocks: Block) :
    DatabaseLogRecord(
      projectName, dataSource.uniqueId,
      sessionId, level, null) {
    /**
     * The data source is placed in front of the caller's blocks, so every record names its data
     * source.
     */
    val blocks = arrayOf<Block>(DataSourceBlock(dataSource)) + blocks

    /**
     * Formats once and stores the result with setMessage, so later calls and every handler see the
     * same text; a message set from outside takes precedence.
     */
    override fun getMessage(): String {
      val setMessage = super.getMessage()
      if (setMessage != null) {
        return setMessage
      }
      val prepared = prepare()
      return DatabaseLogBlockRecord.format(prepared).also { message = it }
    }

    /**
     * Uses millis, the creation time of the LogRecord, so the timestamp reflects when the event
     * was recorded, not when it was formatted.
     */
    fun prepare(): List<Block> =
      DatabaseLogBlockRecord.prepare(projectName, type, statementId, sessionId, department, millis, *blocks)

    companion object {
      @JvmStatic
      private fun prepare(projectName: String?,
                          type: String?,
                          statementId: String?,
                          sessionId: String?,
                          department: DatabaseDepartment?,
                          millis: Long,
                          vararg blocks: Block): List<Block> {
        // Adds the context blocks the caller does not supply: timestamp, subsystem, ids, event
        // type, statement frame lines, project and the line prefix.
        val otherBlocks = ArrayList<Block>()
        otherBlocks += TextBlock(TIMESTAMP, formatter.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDateTime()))
        if (department != null) {
          otherBlocks += TextBlock(SUBSYSTEM, department.departmentName)
        }
        if (sessionId != null) {
          otherBlocks += TextBlock(SESSION_ID, "session id: $sessionId")
        }
        if (statementId != null) {
          otherBlocks += TextBlock(STATEMENT_ID, "statement id: $statementId")
        }

        if (type != null) {
          otherBlocks += TextBlock(EVENT_TYPE, type, blocks.isNotEmpty())
        }

        // A statement is framed by dashed opening and closing lines; STATEMENT_PREFIX has a
        // newline separator, so the opening line stands on its own.
        if (blocks.any { it.type == STATEMENT }) {
          otherBlocks += TextBlock(STATEMENT_PREFIX, "-- [ --------------------------------------------------")
          otherBlocks += TextBlock(STATEMENT_SUFFIX, "-- ] --------------------------------------------------")
        }

        if (projectName != null) {
          otherBlocks += TextBlock(PROJECT, projectName)
        }
        otherBlocks += TextBlock(LINE_PREFIX, "--")
        // Blocks are gathered here and then ordered by the comparator.
        return (otherBlocks + blocks).sortedWith(DatabaseGlobalAuditServiceDatabaseLogBlockRecordCompanionPrepareInlinedSortedByClosure())
      }

      // Joins block texts, writing each block's own separator after it except after the last.
      // Example: texts "--", "[db]" and "connected" of types LINE_PREFIX, DATA_SOURCE and
      // EVENT_TYPE give "-- [db] connected"; with a following MESSAGE block, EVENT_TYPE's
      // separator makes it "-- [db] connected - text".
      @JvmStatic
      fun format(prepared: List<Block>) = prepared.asSequence().mapIndexed { idx, value ->
        if (idx == prepared.size - 1) value.text else value.text + value.type.separator
      }.joinToString(separator = "")
    }
  }

  /**
   * separator is what format writes after a block of this type, while format shapes the block's
   * own text; most entries use a single space.
   */
  enum class BlockType(val separator: String = " ") {
    STATEMENT_PREFIX("\n"), LINE_PREFIX(), TIMESTAMP(), DATA_SOURCE() {
      override fun format(s: String) = bound(s)
    },
    SUBSYSTEM() {
      override fun format(s: String) = bound(s)
    },
    SESSION_ID() {
      override fun format(s: String) = bound(s)
    },
    STATEMENT_ID() {
      override fun format(s: String) = bound(s)
    },
    EVENT_TYPE(" - "), STATEMENT("\n") {
      // Starts the SQL on a fresh line unless it already begins with a newline, and the newline
      // separator puts the next block on its own line.
      override fun format(s: String) = (if (!StringUtil.startsWith(s, "\n")) "\n" else "") + super.format(s)
    },
    MESSAGE() {
      override fun format(s: String) = inline(s)
    },
    WARNING() {
      override fun format(s: String) = inline(s)
    },
    ERROR() {
      override fun format(s: String) = inline(s)
    },

    PROJECT() {
      override fun format(s: String) = bound(s)
    },

    /**
     * Duration and total blocks are joined by a comma and space; STATEMENT_SUFFIX writes nothing
     * after itself.
     */
    EXECUTION_DURATION(", "), FETCHING_DURATION(", "), UPDATE_COUNT(), TOTAL_UPDATE_COUNT(", "), TOTAL_RESULT_SET_COUNT(", "), STATEMENT_SUFFIX(
      ""
    );

    open fun format(s: String): String = s

    /**
     * Wraps the text in square brackets, so "session id: 7" becomes "[session id: 7]".
     */
    fun bound(s: String) = "[$s]"

    /**
     * Escapes special characters only when the text holds a line break, keeping each message on
     * one log line; text without line breaks is left untouched.
     */
    fun inline(s: String) = if (StringUtil.containsLineBreak(s)) StringUtil.escapeStringCharacters(s) else s
  }


  companion object {
    /**
     * Holds every BlockType entry once; unlike the enum declaration it puts PROJECT before
     * DATA_SOURCE and UPDATE_COUNT before the durations.
     */
    val ORDER = arrayOf(
      STATEMENT_PREFIX,
      LINE_PREFIX,
      TIMESTAMP,
      PROJECT,
      DATA_SOURCE,
      SUBSYSTEM,
      SESSION_ID,
      STATEMENT_ID,
      EVENT_TYPE,
      STATEMENT,
      MESSAGE,
      WARNING,
      ERROR,
      UPDATE_COUNT,
      EXECUTION_DURATION,
      FETCHING_DURATION,
      TOTAL_UPDATE_COUNT,
      TOTAL_RESULT_SET_COUNT,
      STATEMENT_SUFFIX
    )

    private const val DB_LOGGER = "database-global-audit-service"
    private val log = com.intellij.openapi.diagnostic.Logger.getInstance(DatabaseGlobalAuditService::class.java)
    /**
     * Shared by all Service instances; keys are held weakly, so marks of statements that never
     * reach processed do not keep their entries alive.
     */
    private val pending: MutableMap<SmartStatementMark, LogInfo> = ContainerUtil.createConcurrentWeakMap()
    /**
     * Strongly keyed; an entry lives from connected until disconnected.
     */
    private val sessions: MutableMap<DatabaseConnectionCore, String> = ConcurrentHashMap()
    private const val MAX_CHARACTERS = 10000;

    /**
     * Local date in ISO form, a space, then two-digit hour, minute and second, with no fractional
     * part.
     */
    private val formatter: DateTimeFormatter =
      DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE)
        .appendLiteral(" ")
        .appendValue(HOUR_OF_DAY, 2).appendLiteral(":")
        .appendValue(MINUTE_OF_HOUR, 2).appendLiteral(":")
        .appendValue(SECOND_OF_MINUTE, 2)
        .toFormatter()

    /**
     * Statement and session ids come from separate counters, so the same number can appear as both
     * a statement id and a session id.
     */
    private val statementsCounter: Counter = Counter()
    private val sessionsCounter: Counter = Counter()

    /**
     * Set up once with the companion; null when the directory or file handler cannot be created,
     * which makes every print, attach and setRootLevel do nothing.
     */
    private val databaseCategoryLog: Logger? = try {
      val dir = getLogPath().parentFile
      ensureExists(dir)
      // The base name is the current log name without its ".0.log" suffix; a file named base plus
      // ".log" is renamed to the current log name, and a failed rename is ignored.
      val trimEnd = StringUtil.trimEnd(getLogPath().name, ".0.log");
      val oldFile = File(dir, trimEnd + ".log")
      if (oldFile.exists()) {
        runCatching { FileUtil.rename(oldFile, getLogPath().name) }
      }
      // Rotates at 1 MiB per file across 12 files named base.N.log, appending to files that
      // already exist.
      val testHandler = FileHandler(File(dir, trimEnd + ".%g.log").path, 1024 * 1024, 12, true)
      testHandler.level = Level.INFO
      testHandler.encoding = "UTF-8"
      // Writes only the message plus a newline; for block records, reading the message is what
      // triggers formatting.
      testHandler.formatter = object : Formatter() {
        override fun format(record: LogRecord): String {
          return record.message + "\n"
        }
      }
      Logger.getLogger(DB_LOGGER).apply {
        // Parent handlers are off, so records reach only the audit files and handlers added
        // through attach.
        useParentHandlers = false
        addHandler(testHandler)
        level = Level.INFO
      }
    }
    catch (e: IOException) {
      log.error("Failed to initialize database logging", e)
      null
    }

    @JvmStatic
    fun logger(project: Project?, connection: DatabaseConnectionCore): Logger {
      // A connected connection is named by its session id; otherwise the data-source id is used.
      val sessionId = sessions.get(connection)
      val dataSource = connection.connectionPoint.dataSource as DasDataSource
      return logger(project, dataSource, sessionId)
    }

    @JvmStatic
    fun logger(project: Project?, dataSource: DasDataSource, sessionId: String?): Logger {
      return logger(project, dataSource.uniqueId, sessionId)
    }

    @JvmStatic
    fun logger(project: Project?, dataSourceId: String, sessionId: String?): Logger {
      // Session and data-source ids share one name space under the audit logger name; an existing
      // logger of that name is reused, so the project and ids given in later calls do not apply to
      // it.
      val sessionIdOrDataSourceId = sessionId ?: dataSourceId
      val loggerName = "$DB_LOGGER." + sessionIdOrDataSourceId
      val manager = LogManager.getLogManager()
      manager.getLogger(loggerName)?.let { return it }
      val logger: Logger = DatabaseGlobalAuditServiceCompanionLoggerNewLoggerClosure(loggerName, project?.name, dataSourceId, sessionId)
      manager.addLogger(logger)
      return logger
    }

    /**
     * Each call returns a new Service; all of them share the companion maps, so several instances
     * for one connection write into the same state.
     */
    fun get(project: Project?, connection: DatabaseConnectionCore): DatabaseGlobalAuditService = Service(project, connection)

    @JvmStatic
    @TestOnly
    fun getPendingStatements(): Set<SmartStatementMark> = pending.keys

    @TestOnly
    fun rootLogger(): Logger? = databaseCategoryLog

    @JvmStatic
    fun attach(handler: Handler, disposable: Disposable) {
      databaseCategoryLog?.let {
        it.addHandler(handler)
        Disposer.register(disposable) { it.removeHandler(handler) }
      }
    }

    @JvmStatic
    fun setRootLevel(level: Level, disposable: Disposable) {
      databaseCategoryLog?.let {
        val prev = it.level
        it.level = level
        Disposer.register(disposable) { it.level = prev }
      }
    }

    /**
     * Lock-free id source whose state is a pair (high, low); the low part starts at a random
     * non-negative value.
     */
    private class Counter {
      val reference: AtomicReference<Pair<Long, Long>> = AtomicReference(0L to abs(Random().nextInt().toLong()))

      fun incrementAndGet(): String {
        // updateAndGet may rerun increment under contention, which works because increment has no
        // side effects; each caller gets a distinct pair.
        return asIdString(reference.updateAndGet { increment(it) })
      }

      /**
       * The high part is omitted while zero, otherwise its digits are prepended with no separator:
       * (0, 42) gives "42" and (1, 0) gives "10".
       */
      private fun asIdString(pair: Pair<Long, Long>) = (if (pair.first == 0L) "" else pair.first.toString()) + pair.second

      /**
       * The low part rolls over from Long.MAX_VALUE to 0 and only then bumps the high part, so (0,
       * Long.MAX_VALUE) becomes (1, 0).
       */
      private fun increment(longs: Pair<Long, Long>): Pair<Long, Long> {
        val value = nextValue(longs.second)
        return (if (value == 0L) nextValue(longs.first) else longs.first) to value
      }

      private fun nextValue(it: Long) = if (it == Long.MAX_VALUE) 0L else it + 1
    }

    /**
     * Drops the record when the audit logger could not be created; otherwise the logger's level
     * and handlers decide whether it is written.
     */
    private fun print(record: DatabaseLogBlockRecord) {
      databaseCategoryLog?.log(record)
    }

    /**
     * Records that already carry audit identity are returned unchanged and the given ids are not
     * used; any other record is copied into a DatabaseLogRecord with the listed fields and its raw
     * message.
     */
    internal fun wrap(record: LogRecord, projectName: String?, dataSourceId: String, sessionId: String?): LogRecord =
      record as? DatabaseLogRecord ?: DatabaseLogRecord(projectName, dataSourceId, sessionId, level = record.level, msg = record.message).apply {
        instant = record.instant
        sequenceNumber = record.sequenceNumber
        sourceClassName = record.sourceClassName
        sourceMethodName = record.sourceMethodName
        threadID = record.threadID
        thrown = record.thrown
        loggerName = record.loggerName
        resourceBundleName = record.resourceBundleName
      }
  }
}
