package com.jetbrains.cidr.packagemanager.calling

/**
 * The outcome of one engine call: a result or a problem, and the id of the tool run that gave it.
 * The chaining functions run the next step only while there is no problem.
 */
class CallEngineStatus<R>(val result: R? = null, error: VcpkgExecutionFail? = null, localExecutionId: Long? = null) {
  val problem: VcpkgExecutionFail? = error
  val executionId: Long? = localExecutionId

  fun <T> withTransformResult(transform: (R) -> T): CallEngineStatus<T> =
    CallEngineStatus(result?.let(transform), problem, executionId)

  fun withTransformProblem(transform: (VcpkgExecutionFail) -> VcpkgExecutionFail): CallEngineStatus<R> =
    CallEngineStatus(result, problem?.let(transform), executionId)

  fun <T> withResult(newResult: T?): CallEngineStatus<T> = CallEngineStatus(newResult, problem, executionId)

  fun <T> plus(next: () -> CallEngineStatus<T>): CallEngineStatus<T> =
    if (problem != null) CallEngineStatus(null, problem, executionId) else next()

  fun <T> plusAssign(next: () -> CallEngineStatus<T>, combine: (R, T) -> R): CallEngineStatus<R> {
    if (problem != null || result == null) return this
    val other = next()
    val otherResult = other.result
    if (other.problem != null || otherResult == null) return CallEngineStatus(null, other.problem, other.executionId)
    return CallEngineStatus(combine(result, otherResult), null, other.executionId)
  }
}
