// Stand-in for the rd library's marker of a value of a type this side does not know, kept with its type id.
package com.jetbrains.rd.framework

interface IUnknownInstance {
  val unknownId: RdId
}
