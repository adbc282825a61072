// Stand-in for the thin client's synchronous protocol call: waits on the calling thread for the answer (the UI
// thread too, which freezes it meanwhile).
package com.jetbrains.rdclient.util.idea

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

fun <TReq, TRes> RdCall<TReq, TRes>.callSynchronously(request: TReq, protocol: IProtocol): TRes? = sync(request)
