/*
 * Offers a deprecated extension that turns an asynchronous rd protocol call into a blocking one,
 * choosing the mechanism by whether the caller is on the UI dispatch thread.
 */
package com.jetbrains.cidr.radler.util

import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rdclient.util.idea.callSynchronously

/**
 * Calls a protocol request, dissolving asynchronous call into a synchronous one in the
 * platform-dependent way:
 * - on EDT it's a [com.jetbrains.rdclient.util.idea.callSynchronously] call
 * - on BGT it's a [com.jetbrains.rd.platform.util.callWithCancellation] normal call
 */
@Deprecated(
    message = """
  This method is very dangerous and should be avoided by any means.
  It freezes the UI when called on EDT until the protocol call is finished.

  PLEASE, PLEASE, PLEASE, DO NOT USE IT!

  Consider the following instead:
  1. If you are sure your code is *not* running on EDT, please use `com.jetbrains.rd.platform.util.callWithCancellation` instead. It's a safe alternative to use on BGT.

  2. If you are sure your code must be running on EDT:
     - Consider refactoring it somehow - turn into suspend function and use `startSuspending`, or move your operation to background thread.
     - You can use `callSynchronously` in test code or scenarios where UI freezes are acceptable.
     - Otherwise, you still can use `callSynchronously` but *you are responsible for UI freezes*.
     
  3. If you code can be run both on EDT and BGT, handle both cases explicitly carefully considering what's written above.

"""
)
fun <TData, TResult> RdCall<TData, TResult>.callSomehow(params: TData, proto: IProtocol): TResult {
  // On the dispatch thread the result of callSynchronously is force-unwrapped, so a null result
  // throws NullPointerException instead of being returned.
  return if (application.isDispatchThread) {
    this.callSynchronously(params, proto)!!
  }
  else {
    // This branch does not use proto; the protocol argument matters only on the dispatch-thread
    // branch.
    this.callWithCancellation(params)
  }
}
