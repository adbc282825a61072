// Stand-in for the rd library's signals: a source that can be fired; an async one may be fired from any thread.
package com.jetbrains.rd.util.reactive

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

/** A source whose values may come on any thread. */
interface IAsyncSource<out T> : ISource<T>

interface IAsyncSignal<T> : ISignal<T>, IAsyncSource<T>

fun ISignal<Unit>.fire() = fire(Unit)
