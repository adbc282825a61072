// Stand-in for the platform's Promises: promises that are already resolved or rejected.
@file:JvmName("Promises")
package org.jetbrains.concurrency

fun <T> resolvedPromise(result: T): Promise<T> = AsyncPromise<T>().apply { setResult(result) }

fun <T> rejectedPromise(error: String = "rejected"): Promise<T> = AsyncPromise<T>().apply { setError(IllegalStateException(error)) }
