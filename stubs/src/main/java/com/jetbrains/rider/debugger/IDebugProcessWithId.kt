// Stand-in for the product debugger plug-in's debug process that the backend knows by an id.
package com.jetbrains.rider.debugger

interface IDebugProcessWithId {
  val id: Long
}
