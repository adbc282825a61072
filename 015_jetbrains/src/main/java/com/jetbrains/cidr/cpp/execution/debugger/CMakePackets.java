/*
 * Defines the packet kinds of the cmake debug connection and their binary form, with a cursor for
 * reading that form and a builder for writing it. Reading goes from a body's bytes through a
 * Payload into one of the static read functions, which fill a packet class field by field. Writing
 * goes the other way: each packet appends the same fields in the same order to a PayloadWriter in
 * writePayload, and writeToStream then prefixes the 8-byte header. Enum fields travel as ordinals,
 * and a packet's toString, built from describe, is its log line.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.cidr.cpp.execution.debugger.CMakeDebugConstants.HEADER_SIZE;
import static com.jetbrains.cidr.cpp.execution.debugger.CMakeDebugConstants.PROTOCOL_VERSION;

/**
 * Packets of the Sysprogs debug protocol. A packet is a header (type, payload size) and a payload; ints are 32-bit
 * little-endian, strings an int byte count followed by UTF-8 bytes, lists an int count followed by the items.
 * Packets named Sc go from cmake to the IDE, Cs from the IDE to cmake.
 */
final class CMakePackets {
  private CMakePackets() {
  }

  /** Wire numbers are the ordinals. */
  enum CMakePacketType {
    /**
     * Ordinal 0, so scHandshake is 1 and csTerminate is 19. Inserting, removing or reordering a
     * constant renumbers every constant after it on the wire.
     */
    Invalid,
    scHandshake,
    csHandshake,
    scTargetStopped,
    scTargetRunning,
    csContinue,
    csStepIn,
    csStepOut,
    csStepOver,
    csSetNextStatement,
    scDebugMessage,
    csBreakIn,
    csCreateExpression,
    scExpressionCreated,
    scError,
    csQueryExpressionChildren,
    scExpressionChildrenQueried,
    csSetExpressionValue,
    scExpressionUpdated,
    csTerminate,
    csCreateBreakpoint,
    scBreakpointCreated,
    csUpdateBreakpoint,
    scBreakpointUpdated,
    csDeleteBreakpoint,
    csCreateFunctionBreakpoint,
    csCreateDomainSpecificBreakpoint,
    scTargetExited,
    csVarsIn,
    scVarsOut,
  }

  /**
   * Sent as an ordinal, the first int of a stop packet. enumValue accepts 0 (InitialBreakIn) up to
   * 6 (SetNextStatement).
   */
  enum CMakeTargetStopReason {
    InitialBreakIn,
    Breakpoint,
    BreakInRequested,
    StepComplete,
    UnspecifiedEvent,
    Exception,
    SetNextStatement,
  }

  /**
   * Sent as an ordinal inside an expression packet; values 0 to 3 are accepted, and enumValue
   * rejects anything else.
   */
  enum CMakeExpressionType {
    Variable,
    Environment,
    Cache,
    Target,
  }

  /** The kinds of a cmake target, in cmake's own order. */
  enum CMakeTargetType {
    /**
     * Executable is 0 and Invalid is 9; the exprSubType of a target expression carries one of
     * these numbers as a plain int.
     */
    Executable,
    StaticLibrary,
    SharedLibrary,
    ModuleLibrary,
    ObjectLibrary,
    Utility,
    GlobalTarget,
    InterfaceLibrary,
    UnknownLibrary,
    Invalid,
  }

  /**
   * A checked parse failure. enumValue throws it and attaches a hex dump of the payload for the
   * log.
   */
  static final class CMakeParsePacketException extends Exception {
    private final @Nullable String myPayload;

    /**
     * Leaves out the payload dump, so getPayload then returns null.
     */
    CMakeParsePacketException(String message, Throwable cause) {
      this(message, null, cause);
    }

    CMakeParsePacketException(String message, @Nullable String payload, Throwable cause) {
      super(message, cause);
      myPayload = payload;
    }

    @Nullable String getPayload() {
      return myPayload;
    }
  }

  /** Reads the fields of one payload in order. */
  static final class Payload {
    /**
     * -1 when the payload was built without a type; it appears only in formatPayload's text.
     */
    private final int myType;
    /**
     * Wraps the array without copying it, in little-endian order. Each read advances the position,
     * and reading past the end throws the buffer's unchecked BufferUnderflowException rather than
     * CMakeParsePacketException.
     */
    private final ByteBuffer myBuffer;

    Payload(byte @NotNull [] data) {
      this(-1, data);
    }

    Payload(int type, byte @NotNull [] data) {
      myType = type;
      myBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    int readInt() {
      return myBuffer.getInt();
    }

    /**
     * The int count comes first, then that many bytes decoded as UTF-8. A count of 0 gives an
     * empty string, never null.
     */
    @NotNull String readString() {
      byte[] bytes = new byte[readInt()];
      myBuffer.get(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Copies the bytes from the current position to the end, leaving nothing unread. On a fresh
     * Payload, that is the whole body.
     */
    byte @NotNull [] rest() {
      byte[] bytes = new byte[myBuffer.remaining()];
      myBuffer.get(bytes);
      return bytes;
    }

    /** The packet type and the payload bytes in hex, for the log. */
    @NotNull String formatPayload() {
      // Dumps the whole backing array, not only the unread part, so the log shows the full body
      // however far parsing got. A type 27 payload of 01 00 00 00 prints as "type 27, payload 01
      // 00 00 00".
      StringBuilder sb = new StringBuilder("type ").append(myType).append(", payload");
      byte[] data = myBuffer.array();
      for (byte b : data) sb.append(String.format(" %02x", b));
      return sb.toString();
    }
  }

  /** Collects the fields of one payload in order. */
  static final class PayloadWriter {
    /**
     * Holds the appended fields; writeToStream reads it to learn the body length for the header.
     */
    private final ByteArrayOutputStream myBytes = new ByteArrayOutputStream();

    /**
     * Four little-endian bytes, lowest first: 300 becomes 2c 01 00 00.
     */
    PayloadWriter writeInt(int value) {
      myBytes.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
      return this;
    }

    PayloadWriter writeString(@Nullable String value) {
      // Null and empty both go out as a zero count with no bytes, so the reader gets an empty
      // string back. readTargetStopped turns an empty function name back into null.
      byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
      writeInt(bytes.length);
      myBytes.writeBytes(bytes);
      return this;
    }

    /**
     * No length prefix: the bytes are copied as they are, which lets a generic packet resend its
     * body unchanged.
     */
    PayloadWriter writeBytes(byte @NotNull [] bytes) {
      myBytes.writeBytes(bytes);
      return this;
    }
  }

  static byte @NotNull [] readFully(@NotNull InputStream in, int size) throws IOException {
    // readNBytes blocks until size bytes arrive or the stream ends. A shorter array means the
    // stream ended inside a packet, which is reported as EOFException.
    byte[] buf = in.readNBytes(size);
    if (buf.length != size) throw new EOFException("Expected " + size + " bytes, got " + buf.length);
    return buf;
  }

  /**
   * Base of every packet: the type fixes the header's first int, and subclasses add their fields
   * through writePayload and their log text through describe.
   */
  abstract static class CMakePacket {
    final @NotNull CMakePacketType type;

    CMakePacket(@NotNull CMakePacketType type) {
      this.type = type;
    }

    /**
     * No fields by default, so packets such as csContinue go out as a bare header whose size is 0.
     */
    void writePayload(@NotNull PayloadWriter out) {
    }

    final void writeToStream(@NotNull OutputStream out) throws IOException {
      // The body is built before anything is written, since the header needs its length. csStepIn
      // therefore goes out as the ints 6 and 0, eight bytes in all.
      PayloadWriter payload = new PayloadWriter();
      writePayload(payload);
      byte[] body = payload.myBytes.toByteArray();
      // Header and body are two writes with no flush here, so the caller's stream decides when the
      // bytes leave.
      out.write(ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(type.ordinal()).putInt(body.length).array());
      out.write(body);
    }

    /** The fields for the log. */
    String describe() {
      return "";
    }

    @Override
    public String toString() {
      // With empty fields the name stands alone, as in "csStepIn"; otherwise a space joins the
      // name and the fields, as in "scTargetExited exit code 1".
      String fields = describe();
      return type.name() + (fields.isEmpty() ? "" : " " + fields);
    }
  }

  static final class CMakeGenericPacket extends CMakePacket {
    /**
     * The body exactly as received, without the header.
     */
    final byte[] payload;

    CMakeGenericPacket(@NotNull CMakePacketType type, byte @NotNull [] payload) {
      super(type);
      this.payload = payload;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeBytes(payload);
    }

    @Override
    String describe() {
      return payload.length + " bytes";
    }
  }

  /**
   * The handshake from cmake: a single int, its protocol version.
   */
  static final class CMakePacketScHandshake extends CMakePacket {
    final int protocolVersion;

    CMakePacketScHandshake(int protocolVersion) {
      super(CMakePacketType.scHandshake);
      this.protocolVersion = protocolVersion;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(protocolVersion);
    }

    @Override
    String describe() {
      return "version " + protocolVersion;
    }
  }

  static final class CMakePacketCsHandshake extends CMakePacket {
    final String token;

    CMakePacketCsHandshake(@NotNull String token) {
      super(CMakePacketType.csHandshake);
      this.token = token;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      // Always sends PROTOCOL_VERSION first, then the caller's token as a length-prefixed string.
      out.writeInt(PROTOCOL_VERSION).writeString(token);
    }
  }

  /** One frame of a stop: innermost first. */
  static final class CMakeBacktraceEntry {
    final int frameId;
    /**
     * Null stands for an empty name on the wire, as readTargetStopped maps it; writing null sends
     * the empty string back.
     */
    final @Nullable String function;
    final @NotNull String file;
    /**
     * 1-based, as on the wire.
     */
    final int line1;
    final @NotNull List<String> args;

    CMakeBacktraceEntry(int frameId, @Nullable String function, @NotNull String file, int line1, @NotNull List<String> args) {
      this.frameId = frameId;
      this.function = function;
      this.file = file;
      this.line1 = line1;
      this.args = args;
    }

    @Override
    public String toString() {
      // A top-level frame with no arguments prints as "#0 null[] at CMakeLists.txt:12", because
      // the null function and the list are concatenated as they are.
      return "#" + frameId + " " + function + args + " at " + file + ":" + line1;
    }
  }

  static final class CMakePacketScTargetStopped extends CMakePacket {
    final CMakeTargetStopReason stopReason;
    /** The breakpoint id of a Breakpoint stop. */
    final int intArg;
    /** The error text of an Exception stop. */
    final String strArg;
    final List<CMakeBacktraceEntry> backtrace;

    CMakePacketScTargetStopped(CMakeTargetStopReason stopReason, int intArg, String strArg, List<CMakeBacktraceEntry> backtrace) {
      super(CMakePacketType.scTargetStopped);
      this.stopReason = stopReason;
      this.intArg = intArg;
      this.strArg = strArg;
      this.backtrace = backtrace;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      // The field order must match readTargetStopped: reason ordinal, intArg, strArg and frame
      // count, then for each frame its id, function, file, line and argument count, followed by
      // the arguments.
      out.writeInt(stopReason.ordinal()).writeInt(intArg).writeString(strArg).writeInt(backtrace.size());
      for (CMakeBacktraceEntry entry : backtrace) {
        out.writeInt(entry.frameId).writeString(entry.function).writeString(entry.file).writeInt(entry.line1).writeInt(entry.args.size());
        for (String arg : entry.args) out.writeString(arg);
      }
    }

    @Override
    String describe() {
      return stopReason + " " + intArg + " " + strArg + " " + backtrace;
    }
  }

  static final class CMakePacketScTargetRunning extends CMakePacket {
    CMakePacketScTargetRunning() {
      super(CMakePacketType.scTargetRunning);
    }
  }

  static final class CMakePacketScTargetExited extends CMakePacket {
    final int exitCode;

    CMakePacketScTargetExited(int exitCode) {
      super(CMakePacketType.scTargetExited);
      this.exitCode = exitCode;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(exitCode);
    }

    @Override
    String describe() {
      return "exit code " + exitCode;
    }
  }

  static final class CMakePacketDebugMessage extends CMakePacket {
    final String message;

    CMakePacketDebugMessage(String message) {
      super(CMakePacketType.scDebugMessage);
      this.message = message;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeString(message);
    }

    @Override
    String describe() {
      return message;
    }
  }

  static final class CMakePacketScError extends CMakePacket {
    final String details;

    CMakePacketScError(String details) {
      super(CMakePacketType.scError);
      this.details = details;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeString(details);
    }

    @Override
    String describe() {
      return details;
    }
  }

  static final class CMakePacketScExpressionCreated extends CMakePacket {
    /**
     * cmake's id for the expression, which csQueryExpressionChildren sends back to ask for its
     * children.
     */
    final int exprId;
    final String name;
    final String value;
    final CMakeExpressionType exprType;
    /** For a target: the ordinal of its {@link CMakeTargetType}. */
    final int exprSubType;
    final int childCount;

    CMakePacketScExpressionCreated(int exprId, String name, String value, CMakeExpressionType exprType, int exprSubType, int childCount) {
      super(CMakePacketType.scExpressionCreated);
      this.exprId = exprId;
      this.name = name;
      this.value = value;
      this.exprType = exprType;
      this.exprSubType = exprSubType;
      this.childCount = childCount;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      // Writes in the same order that readScExpressionCreated reads, which also lets a children
      // packet write each child with this method.
      out.writeInt(exprId).writeString(name).writeString(value).writeInt(exprType.ordinal()).writeInt(exprSubType).writeInt(childCount);
    }

    @Override
    String describe() {
      return "#" + exprId + " " + name + "=" + value + " " + exprType + "/" + exprSubType + " children " + childCount;
    }
  }

  static final class CMakePacketScExpressionChildrenQueried extends CMakePacket {
    private final List<CMakePacketScExpressionCreated> myChildren;

    CMakePacketScExpressionChildrenQueried(List<CMakePacketScExpressionCreated> children) {
      super(CMakePacketType.scExpressionChildrenQueried);
      myChildren = children;
    }

    /** A modifiable list: callers sort it. */
    List<CMakePacketScExpressionCreated> getChildren() {
      return myChildren;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(myChildren.size());
      // The children follow the count back to back, each without a header of its own, as
      // readScExpressionChildrenQueried expects.
      for (CMakePacketScExpressionCreated child : myChildren) child.writePayload(out);
    }

    @Override
    String describe() {
      return myChildren.toString();
    }
  }

  static final class CMakePacketScBreakpointCreated extends CMakePacket {
    /**
     * cmake's id for a new breakpoint; csDeleteBreakpoint sends this same number, and a Breakpoint
     * stop carries it in intArg.
     */
    final int breakpointId;

    CMakePacketScBreakpointCreated(int breakpointId) {
      super(CMakePacketType.scBreakpointCreated);
      this.breakpointId = breakpointId;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(breakpointId);
    }

    @Override
    String describe() {
      return "#" + breakpointId;
    }
  }

  static final class CMakePacketScBreakpointUpdated extends CMakePacket {
    CMakePacketScBreakpointUpdated() {
      super(CMakePacketType.scBreakpointUpdated);
    }
  }

  /** A variable written in a frame: its name, value and the 1-based line of the write. */
  static final class CMakeVarValue {
    final String varName;
    /**
     * May be null. Writing sends null as an empty string, so reading it back gives an empty value.
     */
    final String varValue;
    final int line1;

    CMakeVarValue(@NotNull String varName, @Nullable String varValue, int line1) {
      this.varName = varName;
      this.varValue = varValue;
      this.line1 = line1;
    }

    @Override
    public String toString() {
      return varName + "=" + varValue + "@" + line1;
    }
  }

  static final class CMakePacketScVarsOut extends CMakePacket {
    final List<CMakeVarValue> vars;

    CMakePacketScVarsOut(List<CMakeVarValue> vars) {
      super(CMakePacketType.scVarsOut);
      this.vars = vars;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(vars.size());
      // For each variable: the name, the value, then the line, which is the order readVarsOut
      // reads them in.
      for (CMakeVarValue v : vars) out.writeString(v.varName).writeString(v.varValue).writeInt(v.line1);
    }

    @Override
    String describe() {
      return vars.toString();
    }
  }

  /**
   * This packet and the five below it carry no fields: each is an 8-byte header with size 0.
   */
  static final class CMakePacketCsContinue extends CMakePacket {
    CMakePacketCsContinue() {
      super(CMakePacketType.csContinue);
    }
  }

  static final class CMakePacketCsStepIn extends CMakePacket {
    CMakePacketCsStepIn() {
      super(CMakePacketType.csStepIn);
    }
  }

  static final class CMakePacketCsStepOut extends CMakePacket {
    CMakePacketCsStepOut() {
      super(CMakePacketType.csStepOut);
    }
  }

  static final class CMakePacketCsStepOver extends CMakePacket {
    CMakePacketCsStepOver() {
      super(CMakePacketType.csStepOver);
    }
  }

  static final class CMakePacketCsBreakIn extends CMakePacket {
    CMakePacketCsBreakIn() {
      super(CMakePacketType.csBreakIn);
    }
  }

  static final class CMakePacketCsTerminate extends CMakePacket {
    CMakePacketCsTerminate() {
      super(CMakePacketType.csTerminate);
    }
  }

  static final class CMakePacketCsCreateExpression extends CMakePacket {
    /**
     * A frameId as given in a stop's backtrace entries.
     */
    final int frameId;
    final String expression;

    CMakePacketCsCreateExpression(int frameId, @NotNull String expression) {
      super(CMakePacketType.csCreateExpression);
      this.frameId = frameId;
      this.expression = expression;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(frameId).writeString(expression);
    }

    @Override
    String describe() {
      return "#" + frameId + " " + expression;
    }
  }

  static final class CMakePacketCsQueryExpressionChildren extends CMakePacket {
    /**
     * An exprId that cmake gave in an expression packet.
     */
    final int exprId;

    CMakePacketCsQueryExpressionChildren(int exprId) {
      super(CMakePacketType.csQueryExpressionChildren);
      this.exprId = exprId;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(exprId);
    }

    @Override
    String describe() {
      return "#" + exprId;
    }
  }

  static final class CMakePacketCsCreateBreakpoint extends CMakePacket {
    final String file;
    final int line1;

    CMakePacketCsCreateBreakpoint(@NotNull String file, int line1) {
      super(CMakePacketType.csCreateBreakpoint);
      this.file = file;
      this.line1 = line1;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeString(file).writeInt(line1);
    }

    @Override
    String describe() {
      return file + ":" + line1;
    }
  }

  static final class CMakePacketCsDeleteBreakpoint extends CMakePacket {
    final int breakpointId;

    CMakePacketCsDeleteBreakpoint(int breakpointId) {
      super(CMakePacketType.csDeleteBreakpoint);
      this.breakpointId = breakpointId;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      out.writeInt(breakpointId);
    }

    @Override
    String describe() {
      return "#" + breakpointId;
    }
  }

  /** Asks for the variables written in a frame between two 1-based lines. */
  static final class CMakePacketCsVarsIn extends CMakePacket {
    final int frameId;
    final int fromLine1;
    final int toLine1;

    CMakePacketCsVarsIn(int frameId, int fromLine1, int toLine1) {
      super(CMakePacketType.csVarsIn);
      this.frameId = frameId;
      this.fromLine1 = fromLine1;
      this.toLine1 = toLine1;
    }

    @Override
    void writePayload(@NotNull PayloadWriter out) {
      // The frame comes first, then the two bounds, each as a 1-based line.
      out.writeInt(frameId).writeInt(fromLine1).writeInt(toLine1);
    }

    @Override
    String describe() {
      return "#" + frameId + " lines " + fromLine1 + ".." + toLine1;
    }
  }

  private static <E extends Enum<E>> E enumValue(E[] values, int ordinal, @NotNull Payload payload) throws CMakeParsePacketException {
    // Checked before indexing, so a bad number becomes a parse error with the payload dump rather
    // than an array index error. A stop reason of 7 is past the last of seven constants and gives
    // "Unknown CMakeTargetStopReason 7".
    if (ordinal < 0 || ordinal >= values.length) {
      throw new CMakeParsePacketException("Unknown " + values.getClass().getComponentType().getSimpleName() + " " + ordinal,
                                          payload.formatPayload(), null);
    }
    return values[ordinal];
  }

  /**
   * A single int: the version cmake reports.
   */
  static @NotNull CMakePacket readHandshake(@NotNull Payload payload) {
    return new CMakePacketScHandshake(payload.readInt());
  }

  static @NotNull CMakePacket readTargetStopped(@NotNull Payload payload) throws CMakeParsePacketException {
    CMakeTargetStopReason reason = enumValue(CMakeTargetStopReason.values(), payload.readInt(), payload);
    int intArg = payload.readInt();
    String strArg = payload.readString();
    int count = payload.readInt();
    // The count sizes the list up front; each entry is read in the order the writer sends it.
    List<CMakeBacktraceEntry> backtrace = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      int frameId = payload.readInt();
      String function = payload.readString();
      String file = payload.readString();
      int line1 = payload.readInt();
      int argCount = payload.readInt();
      List<String> args = new ArrayList<>(argCount);
      for (int a = 0; a < argCount; a++) args.add(payload.readString());
      // An empty function name becomes null, the form CMakeBacktraceEntry uses for no function.
      backtrace.add(new CMakeBacktraceEntry(frameId, function.isEmpty() ? null : function, file, line1, args));
    }
    return new CMakePacketScTargetStopped(reason, intArg, strArg, backtrace);
  }

  /**
   * Returns the concrete type because readScExpressionChildrenQueried reuses this reader for each
   * child.
   */
  static @NotNull CMakePacketScExpressionCreated readScExpressionCreated(@NotNull Payload payload) throws CMakeParsePacketException {
    int exprId = payload.readInt();
    String name = payload.readString();
    String value = payload.readString();
    CMakeExpressionType exprType = enumValue(CMakeExpressionType.values(), payload.readInt(), payload);
    int exprSubType = payload.readInt();
    int childCount = payload.readInt();
    return new CMakePacketScExpressionCreated(exprId, name, value, exprType, exprSubType, childCount);
  }

  static @NotNull CMakePacket readScExpressionChildrenQueried(@NotNull Payload payload) throws CMakeParsePacketException {
    int count = payload.readInt();
    List<CMakePacketScExpressionCreated> children = new ArrayList<>(count);
    // Each child is read as a whole expression body, so a bad ordinal in any one child fails the
    // whole packet.
    for (int i = 0; i < count; i++) children.add(readScExpressionCreated(payload));
    return new CMakePacketScExpressionChildrenQueried(children);
  }

  static @NotNull CMakePacket readScError(@NotNull Payload payload) {
    return new CMakePacketScError(payload.readString());
  }

  static @NotNull CMakePacket readDebugMessage(@NotNull Payload payload) {
    return new CMakePacketDebugMessage(payload.readString());
  }

  static @NotNull CMakePacket readBreakpointCreated(@NotNull Payload payload) {
    return new CMakePacketScBreakpointCreated(payload.readInt());
  }

  /**
   * These packets have no payload to read, so the readers take no Payload.
   */
  static @NotNull CMakePacket readBreakpointUpdated() {
    return new CMakePacketScBreakpointUpdated();
  }

  static @NotNull CMakePacket readTargetRunning() {
    return new CMakePacketScTargetRunning();
  }

  static @NotNull CMakePacket readTargetExited(@NotNull Payload payload) {
    return new CMakePacketScTargetExited(payload.readInt());
  }

  static @NotNull CMakePacket readVarsOut(@NotNull Payload payload) {
    int count = payload.readInt();
    List<CMakeVarValue> vars = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      String name = payload.readString();
      String value = payload.readString();
      // The line follows the name and value on the wire, so it is read last.
      vars.add(new CMakeVarValue(name, value, payload.readInt()));
    }
    return new CMakePacketScVarsOut(vars);
  }

  static @NotNull CMakePacket readGenericPacket(int packetType, @NotNull Payload payload) {
    // Keeps whatever the payload has not yet read, which for a fresh Payload is the whole body;
    // the type number indexes CMakePacketType directly.
    return new CMakeGenericPacket(CMakePacketType.values()[packetType], payload.rest());
  }
}
