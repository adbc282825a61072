package com.intellij.database.dialects.postgresbase.pgpass

import java.io.File
import java.io.IOException

/**
 * A PostgreSQL password file (`.pgpass`): lines of `hostname:port:database:username:password`, where each of the first
 * four fields may be `*` (any value), `\:` and `\\` stand for a colon and a backslash, and lines starting with `#` are
 * comments. The first line that matches a connection gives its password.
 */
class PgPassFile private constructor(private val entries: List<Entry>, val stamp: Long) {
  class Entry(val host: String, val port: String, val database: String, val user: String, val pass: String) {
    fun matches(host: String, port: String, database: String, user: String): Boolean =
      field(this.host, host) && field(this.port, port) && field(this.database, database) && field(this.user, user)

    private fun field(pattern: String, value: String) = pattern == "*" || pattern == value
  }

  /** The first entry for the connection, or null when no line matches. */
  fun entry(host: String, port: String, database: String, user: String): Entry? =
    entries.firstOrNull { it.matches(host, port, database, user) }

  companion object {
    /** The file's entries, read with its modification time; null when it can't be read. */
    @JvmStatic
    fun parse(file: File): PgPassFile? {
      val stamp = file.lastModified()
      val lines = try { file.readLines() } catch (e: IOException) { return null }
      return PgPassFile(lines.mapNotNull(::parseLine), stamp)
    }

    private fun parseLine(line: String): Entry? {
      if (line.isBlank() || line.startsWith("#")) return null
      val fields = ArrayList<String>()
      val cur = StringBuilder()
      var i = 0
      while (i < line.length) {
        val c = line[i]
        when {
          c == '\\' && i + 1 < line.length -> { cur.append(line[i + 1]); i++ }
          c == ':' && fields.size < 4 -> { fields.add(cur.toString()); cur.setLength(0) }
          else -> cur.append(c)
        }
        i++
      }
      if (fields.size < 4) return null
      return Entry(fields[0], fields[1], fields[2], fields[3], cur.toString())
    }
  }
}
