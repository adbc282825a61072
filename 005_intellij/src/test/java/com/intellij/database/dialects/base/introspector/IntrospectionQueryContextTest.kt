/*
 * Runs IntrospectionQueryContext queries against a new SQLite file holding table t with three
 * rows. withDatabase opens a JDBC connection and wraps it into a remote facade with
 * LocalJdbcObjects. It then adapts that facade into a prime intermediate facade through the local
 * Prime and Seance classes and hands it to BaseFacade. BaseFacade connects and runs the test block
 * inside one session. The Context subclass sets ignoreQueryErrors and lists results with a pack
 * size of 2. Through it the tests cover named parameters, whole and portioned results, per-row
 * handling and vendor error codes.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.layoutedQueries.BaseFacade
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.layoutedQueries.impl.AdaptIntermediateFacade
import com.intellij.database.remote.jdba.RemoteFacade
import com.intellij.database.remote.jdba.RemoteSeance
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.core.ParameterDef
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateCursor
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateFacade
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSeance
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.remote.jdbc.impl.LocalJdbcObjects
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.sql.DriverManager

/** The introspectors' queries run on a real SQLite database with their named parameters, whole or by portions. */
class IntrospectionQueryContextTest {
  class Row {
    @JvmField var id: Int = 0
    @JvmField var name: String? = null
  }

  private class Context : IntrospectionQueryContext() {
    /**
     * Replaces the whole set of ignored vendor codes with the given ones.
     */
    fun ignore(vararg codes: Int) { ignoreQueryErrors = codes }
    /**
     * A pack size of 2 means a result of more than two rows comes in several portions, all
     * gathered into the returned list.
     */
    fun <R> DBTransaction.list(query: SqlQuery<out Iterable<R>?>): List<R> = performQueryForList(query, packSize = 2)
  }

  /**
   * One layout of Row structs shared by the queries that select id and name.
   */
  private val rows = Layouts.listOf(Layouts.structOf(Row::class.java))

  private fun <T> withDatabase(dir: Path, block: DBTransaction.() -> T): T {
    // The directory is new for each test, so the table is always created in an empty database.
    DriverManager.getConnection("jdbc:sqlite:${dir.resolve("t.db")}").use { jdbc ->
      jdbc.createStatement().use {
        it.executeUpdate("create table t(id int primary key, name text)")
        it.executeUpdate("insert into t values (1, 'a'), (2, 'b'), (3, 'c')")
      }
      val facade = BaseFacade(AdaptIntermediateFacade(Prime(LocalJdbcObjects.wrap(jdbc).jpdaFacade())))
      // The facade is connected before a session opens; inSession's result is returned while the
      // JDBC connection is still open, and use closes it afterwards.
      facade.connect()
      return facade.inSession { block(it) }
    }
  }

  @Test
  fun `a query takes its named parameters and its rows come back whole or by portions`(@TempDir dir: Path) {
    val context = Context()
    // The :min placeholder in the query below is filled from this context parameter, set before
    // any query runs.
    context.setQueryParameter("min", 2)
    withDatabase(dir) {
      with(context) {
        val query = SqlQuery("select id, name from t where id >= :min order by id", rows)
        // With min 2, only ids 2 and 3 match.
        assertEquals(listOf(2 to "b", 3 to "c"), performQuery(query).map { it.id to it.name })
        assertEquals(listOf(2, 3), list(query).map { it.id })
        val seen = ArrayList<String?>()
        // The handler is called once per row in the query's order, so seen ends as a, b, c.
        performQueryHandleEachRow(SqlQuery("select id, name from t order by id", rows), 1) { seen.add(it.name) }
        assertEquals(listOf("a", "b", "c"), seen)
        // javaObjectType gives the boxed java.lang.Long class rather than the primitive long.
        assertEquals(3L, performQuery(SqlQuery("select count(*) from t", Layouts.singleOf(Long::class.javaObjectType))))
      }
    }
  }

  @Test
  fun `a database error is thrown with its vendor code unless the context ignores that code`(@TempDir dir: Path) {
    val context = Context()
    val missing = SqlQuery("select id, name from missing", rows)
    withDatabase(dir) {
      with(context) {
        // Without ignored codes, the error for the missing table reaches the caller as a
        // DBException.
        val e = assertThrows(DBException::class.java) { list(missing) }
        assertEquals(1, e.vendorErrorCode) // SQLITE_ERROR: no such table
        // Once code 1 is ignored, the same failing query gives an empty list instead of throwing.
        context.ignore(1)
        assertEquals(emptyList<Row>(), list(missing))
      }
    }
  }

  /** The prime facade over the connection's remote one, as the audit facade makes it for a data source's connection. */
  private class Prime(private val remote: RemoteFacade) : PrimeIntermediateFacade {
    /**
     * Each facade member forwards to the remote facade; members such as isConnected are read as
     * Kotlin properties.
     */
    override fun connect() = remote.connect()
    override fun reconnect() = remote.reconnect()
    override fun isConnected() = remote.isConnected
    override fun detachFromDB() = remote.detachFromDB()
    override fun disconnect() = remote.disconnect()
    override fun getConnectionInfo() = remote.connectionInfo
    /**
     * No specific services are offered at the facade or session level.
     */
    override fun <I> getSpecificService(serviceClass: Class<I>, serviceName: String): I? = null
    /**
     * Each session opened on the remote facade is wrapped, and its seances are wrapped in turn in
     * Seance.
     */
    override fun openSession(): PrimeIntermediateSession = remote.openSession().let { s ->
      object : PrimeIntermediateSession {
        override fun openSeance(statementText: String, outParameters: Array<ParameterDef>?) = Seance(s.openSeance(statementText, outParameters))
        override fun isClosed() = s.isClosed
        override fun close() = s.close()
        override fun <I> getSpecificService(serviceClass: Class<I>, serviceName: String): I? = null
      }
    }
  }

  private class Seance(private val s: RemoteSeance) : PrimeIntermediateSeance {
    override fun setInParameters(parameters: Array<Any>) = s.setInParameters(parameters)
    override fun setPackLimit(packLimit: Int) = s.setPackLimit(packLimit)
    override fun execute() = s.execute()
    override fun getAffectedRowsCount() = s.affectedRowsCount
    override fun close() = s.close()
    /**
     * Only the "jdbc-result-set" service is answered, with the seance's default result set cast to
     * the requested type; any other name gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <I> getSpecificService(serviceClass: Class<I>, serviceName: String): I? =
      if (serviceName == "jdbc-result-set") s.defaultResultSet as I? else null
    /**
     * Cursors are wrapped the same way, forwarding fetch, the row check, column names, the collect
     * limit and close.
     */
    override fun <R> openCursor(parameterPosition: Int, layout: ResultLayout<R>): PrimeIntermediateCursor<R> =
      s.openCursor(parameterPosition, layout).let { c ->
        object : PrimeIntermediateCursor<R> {
          override fun fetch(): R = c.fetch()
          override fun hasRows() = c.hasRows()
          override fun getColumnNames(): Array<String> = c.columnNames
          override fun setCollectLimit(limit: Int) = c.setCollectLimit(limit)
          override fun close() = c.close()
        }
      }
  }
}
