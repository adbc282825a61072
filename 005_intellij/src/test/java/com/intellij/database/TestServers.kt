package com.intellij.database

import java.sql.Connection
import java.sql.DriverManager
import java.sql.SQLException

/** The PostgreSQL and MariaDB servers that `.ci/servers` starts on the loopback; a test that needs one fails without it. */
object TestServers {
  const val POSTGRES_URL = "jdbc:postgresql://127.0.0.1:55432/ide"
  const val MARIA_URL = "jdbc:mariadb://127.0.0.1:53306/ide?sslMode=disable"
  const val USER = "ide"
  const val PASSWORD = "ide"

  fun postgres(): Connection = connect(POSTGRES_URL)

  fun maria(): Connection = connect(MARIA_URL)

  private fun connect(url: String): Connection =
    try {
      DriverManager.getConnection(url, USER, PASSWORD)
    }
    catch (e: SQLException) {
      throw AssertionError("no server at $url (start it with `bash .ci/servers`): ${e.message}", e)
    }
}
