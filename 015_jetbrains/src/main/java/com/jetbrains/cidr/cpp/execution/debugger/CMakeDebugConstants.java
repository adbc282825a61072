package com.jetbrains.cidr.cpp.execution.debugger;

/**
 * Constants of the Sysprogs debug protocol spoken with a cmake started with --debug-server-port.
 */
final class CMakeDebugConstants {
  private CMakeDebugConstants() {
  }

  /** The protocol version the client sends in its handshake. */
  static final int PROTOCOL_VERSION = 1;

  /** Bytes of a packet header: the packet type and the payload size, each a little-endian int. */
  static final int HEADER_SIZE = 8;
}
