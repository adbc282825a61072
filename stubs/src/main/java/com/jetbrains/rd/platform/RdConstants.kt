// Stand-in for the rd platform's constants: the protocol context of the remote-development client id, under which the
// per-client values of a model are kept.
package com.jetbrains.rd.platform

import com.jetbrains.rd.framework.RdContext

object RdConstants {
  val clientIdContext: RdContext<String> = RdContext("ClientId")
}
