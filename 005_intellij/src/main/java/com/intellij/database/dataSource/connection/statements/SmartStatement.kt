/*
 * Declares how a statement is executed for a given input type, with every failure carried in the
 * left side of Either. The convenience overloads fill in GENERIC mode or turn a VoidReadyProcessor
 * into a callback, and all of them end in the abstract callback execute. The other abstract
 * execute returns the producer itself instead of a mapped value.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.Either

interface SmartStatement<in INPUT> {
  fun <T> execute(
    input: INPUT,
    processor: ResultsProducer.VoidReadyProcessor<T>,
  ): Either<StagedException, T> {
    return execute(input, StandardExecutionMode.GENERIC, processor)
  }

  fun <T> execute(
    input: INPUT,
    mode: ExecutionMode = StandardExecutionMode.GENERIC,
    processor: ResultsProducer.VoidReadyProcessor<T>,
  ): Either<StagedException, T> {
    // Only the first result is processed; when advance() finds no result, processor.empty() is
    // returned instead.
    return execute(input, mode) { it: ResultsProducer ->
      if (!it.advance()) return@execute processor.empty()
      it.processCurrent(processor)
    }
  }

  fun <T> execute(input: INPUT, processor: (ResultsProducer) -> T): Either<StagedException, T> {
    return execute(input, StandardExecutionMode.GENERIC, processor)
  }

  fun <T> execute(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC, callback: (ResultsProducer) -> T): Either<StagedException, T>

  /**
   * The producer comes back open and closable, so the caller must close it, unlike in the callback
   * forms.
   */
  fun execute(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC): Either<StagedException, ClosableResultsProducer>

  fun noisy(): NoisyStatement<INPUT> {
    return NoisyStatement(this)
  }

  fun barren(): BarrenStatement<INPUT> {
    return BarrenStatement(this)
  }

  /**
   * Returns a Boolean so the caller learns whether the cancel request succeeded.
   */
  fun cancel(): Boolean
}
