// Stand-in for the rd library's id: the 64-bit number that names a type or an entity on the wire.
package com.jetbrains.rd.framework

data class RdId(val hash: Long)
