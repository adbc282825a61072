// Stand-in for the rd library's reactive source: something handlers can subscribe to for a lifetime.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)

  /** Like [advise], with each value handled on [scheduler]. */
  fun adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (T) -> Unit) = advise(lifetime) { value -> scheduler.queue { handler(value) } }
}

/** Runs [action] each time the value becomes true, with a lifetime that ends when it turns false or [lifetime] ends. */
fun ISource<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) = viewNotNull(lifetime) { lt: Lifetime, value: Boolean ->
  if (value) action(lt)
}

/** Gives [handler] each value that is not null, with a lifetime that ends when the next value comes or [lifetime] ends. */
fun <T : Any> ISource<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = null
    if (value != null) handler(lifetime.createNested().also { current = it }, value)
  }
}

/** Gives [handler] the first value only. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val once = lifetime.createNested()
  advise(once) { value ->
    if (once.isAlive) {
      once.terminate()
      handler(value)
    }
  }
}

/** Sets each value, as [converter] turns it, into [target] while [lifetime] lives. */
fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<R>, converter: (T) -> R) = advise(lifetime) { target.set(converter(it)) }
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<T>) = flowInto(lifetime, target) { it }
fun <T, R : Any> ISource<T>.flowInto(lifetime: Lifetime, target: IOptProperty<R>, converter: (T) -> R) = advise(lifetime) { target.set(converter(it)) }
fun <T : Any> ISource<T>.flowInto(lifetime: Lifetime, target: IOptProperty<T>) = flowInto(lifetime, target) { it }
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: ISignal<T>) = advise(lifetime) { target.fire(it) }

/** Gives [handler] each value until it answers true. */
fun <T> ISource<T>.adviseUntil(lifetime: Lifetime, handler: (T) -> Boolean) {
  val until = lifetime.createNested()
  advise(until) { value -> if (until.isAlive && handler(value)) until.terminate() }
}

/** Gives [handler] each value for as long as the process runs. */
fun <T> ISource<T>.adviseEternal(handler: (T) -> Unit) = advise(Lifetime.Eternal, handler)

/** Runs [action] each time the value becomes false, with a lifetime that ends when it turns true or [lifetime] ends. */
fun ISource<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) = viewNotNull(lifetime) { lt: Lifetime, value: Boolean ->
  if (!value) action(lt)
}

/** Gives [handler] each value with the one before it ([Maybe.None] for the first). */
fun <T> ISource<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: com.jetbrains.rd.util.Maybe<T>, cur: T) -> Unit) {
  var prev: com.jetbrains.rd.util.Maybe<T> = com.jetbrains.rd.util.Maybe.None
  advise(lifetime) { value ->
    val before = prev
    prev = com.jetbrains.rd.util.Maybe.Just(value)
    handler(before, value)
  }
}
