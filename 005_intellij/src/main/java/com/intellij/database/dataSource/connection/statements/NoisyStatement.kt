/*
 * Wraps a SmartStatement so that each execute overload passes the same input and mode to it and
 * unwraps the result with tryGet. The methods declare SQLException for Java callers.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.tryGet
import java.sql.SQLException

open class NoisyStatement<in INPUT>(private val statement: SmartStatement<INPUT>) {

  @kotlin.jvm.Throws(SQLException::class)
  @JvmOverloads
  fun <T> execute(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC,
                  processor: ResultsProducer.VoidReadyProcessor<T>): T = statement.execute(input, mode, processor).tryGet()

  @kotlin.jvm.Throws(SQLException::class)
  fun <T> execute(input: INPUT,
                  mode: ExecutionMode = StandardExecutionMode.GENERIC,
                  callback: ResultsProducer.() -> T): T = statement.execute(input, mode, callback).tryGet()

  @kotlin.jvm.Throws(SQLException::class)
  fun execute(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC): ClosableResultsProducer =
    statement.execute(input, mode).tryGet()
}
