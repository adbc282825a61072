/*
 * Writes one data source's diagnostic log to a UTF-8 file. The file starts with a header. After it
 * comes a timestamped line per message with a category code. Section begin and end lines share an
 * id, and the end line adds a duration. All messages pass through print, which trims and indents
 * the text, then writes and flushes under the object's lock. After close, every write is silently
 * dropped.
 */
package com.intellij.database.diagnostic

import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.model.DasDataSource
import java.io.BufferedWriter
import java.io.Closeable
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicInteger

class DataSourceDiagnosticRecorder(val introspectionContext: DBIntrospectionContext,
                                   val filePath: Path) : Closeable {
  private val sectionCounter: AtomicInteger = AtomicInteger()


  /**
   * Opened in the constructor, so the file is created or truncated as soon as the recorder exists.
   */
  private val file: BufferedWriter = Files.newBufferedWriter(filePath, Charsets.UTF_8)


  /**
   * Volatile so the unlocked early checks see a close made on another thread; print checks it
   * again under the lock.
   */
  @Volatile
  private var closed = false

  @Throws(IOException::class)
  fun makeHeader(ds : DasDataSource, beginTime : Long) {
    if (closed) return

    file.write(FILE_HEADER_STR_1)
    file.write("""|Format version:    1 
                  |Current timestamp: ${exportDateTimeStr(beginTime)}
                  |DBMS:              ${ds.dbms.name}
                  |DataSource name:   ${ds.name}
                  |DataSource id:     ${ds.uniqueId}
               """.trimMargin())
    file.write("""
""")
    file.write(FILE_HEADER_STR_2)

    file.flush()
  }

  fun recordSectionBegin(name: String, message: CharSequence? = null): DiagnosticSectionReference {
    // Ids start at 1 and are unique per recorder, so a begin line and its end line can be matched
    // by name and id.
    val sectionId = sectionCounter.incrementAndGet()

    val time1 = currTime()

    val text = buildString {
      append(name); append(" #-"); append(sectionId);
      if (message != null) {
        append('\n'); append(message)
      }
    }

    print(time1, DiagnosticMessageCategory.MC_SECTION_BEGIN, text)
    return DiagnosticSectionReference(name, sectionId, time1)
  }

  fun recordSectionEnd(sectionReference: DiagnosticSectionReference, message: CharSequence? = null) {
    val time1 = sectionReference.time
    val time2 = currTime()

    val delta = (time2 - time1)

    val text = buildString {
      append(sectionReference.name); append(" #-"); append(sectionReference.id)

      append(" [dur=")
      // Delta shown with three decimals: a delta of 1234 gives [dur=1.234s], and 5 gives
      // [dur=0.005s].
      append(delta / 1000); append('.'); append((delta % 1000).toString().padStart(3, '0')); append("s]");

      if (message != null) {
        append('\n'); append(message)
      }
    }

    print(time2, DiagnosticMessageCategory.MC_SECTION_END, text)
  }

  fun recordFlow(message: CharSequence) {
    print(currTime(), DiagnosticMessageCategory.MC_FLOW, message)
  }

  fun recordTrace(message: CharSequence) {
    print(currTime(), DiagnosticMessageCategory.MC_TRACE, message)
  }

  private fun print(time: Long, category: DiagnosticMessageCategory, message: CharSequence) {
    if (closed) return

    val b = StringBuilder(message.length + 24);
    b.appendShortTimeStr(time)

    b.append(' ')
    b.append(category.code)
    b.append("  ");

    // trim leading and trailing whitespace
    var n = message.length
    // A message of only whitespace leaves an empty body, but a line is still written.
    while (n > 0 && message[n - 1].isWhitespace()) n--

    var p = 0
    while (p < n && message[p].isWhitespace()) p++

    for (i1 in p until n) {
      val c = message[i1]
      b.append(c)
      if (c == '\n') b.append(INDENT)
    }

    b.append('\n')

    val len = b.length
    // The text is built and copied outside the lock, so the locked part only writes and flushes.
    val buf = CharArray(len)
    b.getChars(0, len, buf, 0)

    synchronized(this) {
      // Checked again because close may have run after the first check.
      if (closed) return
      file.write(buf, 0, len)
      file.flush()
    }
  }

  override fun close() {
    synchronized(this) {
      closed = true
      file.closeSafely()
    }
  }


  private companion object {
    private const val FILE_HEADER_STR_1 = "========= DATAGRIP DIAGNOSTIC MONITOR LOG =========\n"
    private const val FILE_HEADER_STR_2 = "---------------------------------------------------\n\n"
    private const val INDENT = "            "
  }

}
