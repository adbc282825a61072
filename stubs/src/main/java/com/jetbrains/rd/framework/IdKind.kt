// Stand-in for the rd library's IdKind: which side of a connection makes an id.
package com.jetbrains.rd.framework

enum class IdKind { Client, Server }
