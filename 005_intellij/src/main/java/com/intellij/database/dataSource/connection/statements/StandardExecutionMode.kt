/*
 * Runs SQL through a remote JDBC statement in one of three modes, either as plain SQL text or as a
 * prepared statement, and wraps what the call returns in an ExecutionResult. GENERIC reads the
 * result set or update count back from the statement. QUERY and UPDATE keep the single value their
 * call returns. Any result can then take out-parameters through parametrize.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemotePreparedStatement
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement

enum class StandardExecutionMode : ExecutionMode {
  GENERIC {
    override fun execute(sql: String, statement: RemoteStatement): ExecutionResult {
      return GenericResult(statement.execute(sql), statement)
    }

    override fun execute(statement: RemotePreparedStatement): ExecutionResult {
      return GenericResult(statement.execute(), statement)
    }
  },
  QUERY {
    override fun execute(statement: RemotePreparedStatement): ExecutionResult {
      return QueryResult(statement.executeQuery())
    }

    override fun execute(sql: String, statement: RemoteStatement): ExecutionResult {
      return QueryResult(statement.executeQuery(sql))
    }
  },
  UPDATE {
    override fun execute(statement: RemotePreparedStatement): ExecutionResult {
      try {
        return UpdateResult(statement.executeUpdate())
      } finally {
      }
    }

    override fun execute(sql: String, statement: RemoteStatement): ExecutionResult {
      return UpdateResult(statement.executeUpdate(sql))
    }
  };

  private class QueryResult(private val resultSet: RemoteResultSet?): BaseResult() {
    override fun hasResultSet(): Boolean = resultSet != null
    override fun getResultSet(): RemoteResultSet? = resultSet
    /**
     * -1 is the JDBC value for "no update count", the same value GenericResult gives when a result
     * set exists.
     */
    override fun getUpdateCount(): Int = -1
  }

  private class UpdateResult(private val updateCount: Int): BaseResult() {
    override fun hasResultSet(): Boolean = false
    override fun getResultSet(): RemoteResultSet? = null
    override fun getUpdateCount(): Int = updateCount
  }

  /**
   * hasResults is the boolean from JDBC execute: true when the first result is a result set, false
   * when it is an update count or there is no result.
   */
  private class GenericResult(private val hasResults: Boolean, private val statement: RemoteStatement): BaseResult() {
    override fun hasResultSet(): Boolean = hasResults
    /**
     * Reads from the statement on each call, so the statement must stay open and must not run
     * again before this result is read.
     */
    override fun getResultSet(): RemoteResultSet? = if (hasResults) statement.resultSet else null
    override fun getUpdateCount(): Int = if (hasResults) -1 else statement.updateCount
  }

  private abstract class BaseResult : ExecutionResult {
    private val outParameters = ArrayList<OutParameter<*>>()

    override fun getOutParameters(): List<OutParameter<*>> = outParameters

    /**
     * Appends rather than replaces, so repeated calls add up, and it returns this same instance.
     */
    override fun parametrize(outParameters: List<OutParameter<*>>): ExecutionResult {
      this.outParameters.addAll(outParameters)
      return this
    }
  }
}
