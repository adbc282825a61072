// Stand-in for the platform's rd glue: answer a protocol call with a suspending handler.
package com.intellij.openapi.rd.util

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Each request is answered in a coroutine of the call's lifetime; a failing handler fails the call. */
fun <TReq, TRes> RdCall<TReq, TRes>.setSuspend(handler: suspend (Lifetime, TReq) -> TRes) {
  set { lifetime, request ->
    RdTask<TRes>().also { task ->
      lifetime.coroutineScope.launch {
        try {
          task.set(handler(lifetime, request))
        }
        catch (e: Throwable) {
          task.fail(e)
        }
      }
    }
  }
}

/** Like [setSuspend], with the handler run in [context]. */
fun <TReq, TRes> RdCall<TReq, TRes>.setSuspend(context: CoroutineContext, handler: suspend (Lifetime, TReq) -> TRes) {
  set { lifetime, request ->
    RdTask<TRes>().also { task ->
      lifetime.coroutineScope.launch(context) {
        try {
          task.set(handler(lifetime, request))
        }
        catch (e: Throwable) {
          task.fail(e)
        }
      }
    }
  }
}
