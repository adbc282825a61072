/*
 * Declares a fixed collection of named input relations as one Kotlin object extending RelationSet.
 * Each property is built by a createRelationN call whose N equals its number of type arguments, so
 * RmlRelation3<S, V, T> gets three columns. The object is initialized once, on first access, and
 * its initializers run in declaration order, so relations join the set in the order they are
 * listed. Other code can reach a relation through its property, and the string passed to each call
 * repeats that property name.
 */
package com.jetbrains.cidr.lang.dfa.analyzes.input

import com.intellij.rml.dfa.analyzes.input.B
import com.intellij.rml.dfa.analyzes.input.C
import com.intellij.rml.dfa.analyzes.input.F
import com.intellij.rml.dfa.analyzes.input.I
import com.intellij.rml.dfa.analyzes.input.M
import com.intellij.rml.dfa.analyzes.input.N
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.STR
import com.intellij.rml.dfa.analyzes.input.T
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.dsl.lang.RelationSet
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation1
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation3
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation5

// Each createRelationN call builds the relation and registers it in this set.
object GlobalInput : RelationSet() {
  /**
   * The name string is kept equal to the property name by hand, and nothing in this file checks
   * that the two match, so a rename must update both.
   */
  val ReceiverContentsType: RmlRelation3<S, V, T> =
    createRelation3<S, V, T>("ReceiverContentsType")
  val ReferenceBoxing: RmlRelation3<S, V, C> =
    createRelation3<S, V, C>("ReferenceBoxing")
  val LocalReference: RmlRelation2<C, B> =
    createRelation2<C, B>("LocalReference")
  val GSLLocalReference: RmlRelation1<C> =
    createRelation1<C>("GSLLocalReference")
  val VarLocalReference: RmlRelation2<C, V> =
    createRelation2<C, V>("VarLocalReference")
  val FreeStandingCondition: RmlRelation2<S, O> =
    createRelation2<S, O>("FreeStandingCondition")
  /**
   * Both columns have the same type I, so the compiler cannot catch swapped arguments. The same
   * holds for LoopConditionEntryNode, LoopNode and LoopBackEdge.
   */
  val NodeJump: RmlRelation2<I, I> =
    createRelation2<I, I>("NodeJump")
  /**
   * StartNode and ExitNode have the same (M, I) signature, so only the name string tells them
   * apart. Passing one where the other is meant still compiles.
   */
  val StartNode: RmlRelation2<M, I> =
    createRelation2<M, I>("StartNode")
  val ExitNode: RmlRelation2<M, I> =
    createRelation2<M, I>("ExitNode")
  val GlobalStmt: RmlRelation1<S> =
    createRelation1<S>("GlobalStmt")
  val ShortCuttedBranch: RmlRelation1<O> =
    createRelation1<O>("ShortCuttedBranch")
  val SwitchCondition: RmlRelation1<O> =
    createRelation1<O>("SwitchCondition")
  val ContextInfo: RmlRelation2<I, S> =
    createRelation2<I, S>("ContextInfo")
  val CatchNode: RmlRelation1<I> =
    createRelation1<I>("CatchNode")
  val GetVarReferenceExpression: RmlRelation3<S, V, B> =
    createRelation3<S, V, B>("GetVarReferenceExpression")
  val GetFieldReferenceExpression: RmlRelation3<S, V, F> =
    createRelation3<S, V, F>("GetFieldReferenceExpression")
  val ArrayVarIndexExpr: RmlRelation3<S, V, O> =
    createRelation3<S, V, O>("ArrayVarIndexExpr")
  val ArrayConstIndexExpr: RmlRelation3<S, C, O> =
    createRelation3<S, C, O>("ArrayConstIndexExpr")
  val ArrayVar: RmlRelation3<S, V, O> =
    createRelation3<S, V, O>("ArrayVar")
  val ArrayExpr: RmlRelation2<C, O> =
    createRelation2<C, O>("ArrayExpr")
  val MemoryAllocation: RmlRelation3<S, C, O> =
    createRelation3<S, C, O>("MemoryAllocation")
  val MemoryRelease: RmlRelation3<S, V, O> =
    createRelation3<S, V, O>("MemoryRelease")
  val MallocCall: RmlRelation2<S, C> =
    createRelation2<S, C>("MallocCall")
  val SafeCall: RmlRelation2<S, O> =
    createRelation2<S, O>("SafeCall")
  val AssertCondition: RmlRelation1<O> =
    createRelation1<O>("AssertCondition")
  val UnknownVarUsage: RmlRelation3<S, V, B> =
    createRelation3<S, V, B>("UnknownVarUsage")
  val StatementRange: RmlRelation2<I, O> =
    createRelation2<I, O>("StatementRange")
  val StringLiteral: RmlRelation2<C, STR> =
    createRelation2<C, STR>("StringLiteral")
  val NoReturnFunction: RmlRelation1<M> =
    createRelation1<M>("NoReturnFunction")
  val CallExpressionRaw: RmlRelation3<S, M, O> =
    createRelation3<S, M, O>("CallExpressionRaw")
  /**
   * This relation shares its leading O, N and V columns with CallFieldArgumentByReference, which
   * adds an F and a trailing O.
   */
  val CallVarArgumentByReference: RmlRelation3<O, N, V> =
    createRelation3<O, N, V>("CallVarArgumentByReference")
  val CallFieldArgumentByReference: RmlRelation5<O, N, V, F, O> =
    createRelation5<O, N, V, F, O>("CallFieldArgumentByReference")
  val UnreachableCallExpression: RmlRelation3<S, M, O> =
    createRelation3<S, M, O>("UnreachableCallExpression")
  val UnknownCallRaw: RmlRelation2<S, O> =
    createRelation2<S, O>("UnknownCallRaw")
  val ReadRaw: RmlRelation3<S, V, O> =
    createRelation3<S, V, O>("ReadRaw")
  /**
   * FieldWrite and WriteRaw both have four columns starting with S and V, but they differ after
   * that: F then O here, and O then B in WriteRaw.
   */
  val FieldWrite: RmlRelation4<S, V, F, O> =
    createRelation4<S, V, F, O>("FieldWrite")
  val DeclRefExpr: RmlRelation1<V> =
    createRelation1<V>("DeclRefExpr")
  val ImplicitRead: RmlRelation1<V> =
    createRelation1<V>("ImplicitRead")
  val ImplicitInitializer: RmlRelation1<O> =
    createRelation1<O>("ImplicitInitializer")
  val VarMutation: RmlRelation3<S, V, B> =
    createRelation3<S, V, B>("VarMutation")
  val WriteRaw: RmlRelation4<S, V, O, B> =
    createRelation4<S, V, O, B>("WriteRaw")
  val LambdaDefaultCaptureByRef: RmlRelation1<S> =
    createRelation1<S>("LambdaDefaultCaptureByRef")
  val LoopConditionVar: RmlRelation3<I, V, O> =
    createRelation3<I, V, O>("LoopConditionVar")
  val LoopConditionEntryNode: RmlRelation2<I, I> =
    createRelation2<I, I>("LoopConditionEntryNode")
  val LoopNode: RmlRelation2<I, I> =
    createRelation2<I, I>("LoopNode")
  val LoopBackEdge: RmlRelation2<I, I> =
    createRelation2<I, I>("LoopBackEdge")
  val LoopWithPostCondition: RmlRelation1<I> =
    createRelation1<I>("LoopWithPostCondition")
  val CompileConstCondition: RmlRelation1<O> =
    createRelation1<O>("CompileConstCondition")
  val FunctionExit: RmlRelation1<O> =
    createRelation1<O>("FunctionExit")
  val ReturnVoidStmt: RmlRelation2<S, O> =
    createRelation2<S, O>("ReturnVoidStmt")
  /**
   * The second column uses the same T type as the last column of ReceiverContentsType.
   */
  val LocalVar: RmlRelation2<V, T> =
    createRelation2<V, T>("LocalVar")
  val NonInitializedDeclarator: RmlRelation3<S, V, O> =
    createRelation3<S, V, O>("NonInitializedDeclarator")
  val BindingDecl: RmlRelation2<V, O> =
    createRelation2<V, O>("BindingDecl")
  val TemplateValueParameter: RmlRelation1<V> =
    createRelation1<V>("TemplateValueParameter")
  val EndOfScope: RmlRelation2<S, V> =
    createRelation2<S, V>("EndOfScope")
  val GlobalInitializer: RmlRelation2<V, C> =
    createRelation2<V, C>("GlobalInitializer")
  /**
   * This is declared last, so it is the final relation created and registered when the object
   * initializes.
   */
  val InitializedField: RmlRelation1<F> =
    createRelation1<F>("InitializedField")
}
