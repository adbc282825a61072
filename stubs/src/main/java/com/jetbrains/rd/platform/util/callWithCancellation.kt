// Stand-in for the rd platform's blocking call helper: sends a protocol request from a background thread and waits.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.framework.impl.RdCall

/** Sends [request] and waits for the answer. */
fun <TReq, TRes> RdCall<TReq, TRes>.callWithCancellation(request: TReq): TRes = sync(request)
