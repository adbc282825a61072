/*
 * Wraps statement creation so callers get an AutoCloseable reference whose close either keeps the
 * statement for reuse or really closes it. A holder is invoked with a constructor that may fail
 * with a StagedException. Reusable builds the statement at most once per success and hands out
 * references that close nothing. OneShot builds a new statement each call and, on close, tells the
 * audit listener before closing it.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.dataSource.connection.transformSafe
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil

/**
 * A holder is itself a function: given a constructor, it returns either the failure or a closeable
 * reference.
 */
interface StatementHolder<S : RemoteStatement> :
  (() -> Either<StagedException, S>) -> Either<StagedException, StatementHolder.CloseableRef<S>> {
  abstract class CloseableRef<T : RemoteStatement>(val value: T) : AutoCloseable {
    override fun close() {
      close(value)
    }

    abstract fun close(value: T)
  }

  class Reusable<S : RemoteStatement> : StatementHolder<S> {
    /**
     * Holds the cached statement; it stays null until a constructor succeeds.
     */
    var statement: S? = null

    /**
     * The reference's close does nothing, so a statement used in a use block stays open for the
     * next call.
     */
    override fun invoke(constructor: () -> Either<StagedException, S>): Either<StagedException, CloseableRef<S>> {
      return getStatement(constructor).transformSafe {
        Either.right(object : CloseableRef<S>(it) {
          override fun close(value: S) {
            // leave as is
          }
        })
      }
    }

    /**
     * The constructor runs only while no statement is cached. A failed construction stores
     * nothing, so the next call tries again.
     */
    private fun getStatement(constructor: () -> Either<StagedException, S>): Either<StagedException, S> =
      statement?.let { Either.right(it) } ?: constructor().transformSafe { statementRef ->
        Either.right(statementRef.also { statement = it })
      }
  }

  class OneShot<S : RemoteStatement>(
    internal val listener: ListenerAuditService,
    internal val mark: SmartStatementMark,
  ) : StatementHolder<S> {
    override fun invoke(constructor: () -> Either<StagedException, S>): Either<StagedException, CloseableRef<S>> =
      constructor().shelter {
        object : CloseableRef<S>(it) {
          override fun close(value: S) {
            // The finally block makes sure close is still attempted when the listener throws.
            try {
              listener.beforeStatementClosing(statement = value, mark)
            }
            finally {
              JdbcNativeUtil.performSafe { value.close() }
            }
          }
        }
      }
  }
}
