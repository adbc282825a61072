/*
 * Declares one shared RelationSet object whose properties are named relations. Each is built once,
 * when the object is first accessed, by createRelation1 for one-column relations or
 * createRelation2 for two-column ones. Each gets a string name equal to its property name, so
 * renaming a property without its string makes the two disagree. Nothing here adds tuples; the
 * object only fixes each relation's name and column types.
 */
package com.jetbrains.cidr.lang.dfa.analyzes.input

import com.intellij.rml.dfa.analyzes.input.C
import com.intellij.rml.dfa.analyzes.input.F
import com.intellij.rml.dfa.analyzes.input.M
import com.intellij.rml.dfa.analyzes.input.N
import com.intellij.rml.dfa.analyzes.input.R
import com.intellij.rml.dfa.analyzes.input.T
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.dsl.lang.RelationSet
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation1
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2

object GlobalInputGlobal : RelationSet() {
  /**
   * Binary relations list their column types in order, here V first and T second.
   */
  val GlobalVarTypeCpp: RmlRelation2<V, T> = createRelation2<V, T>("GlobalVarTypeCpp")
  val PrivateGlobalVarRaw: RmlRelation1<V> = createRelation1<V>("PrivateGlobalVarRaw")
  val FunctionPointerUse: RmlRelation1<M> = createRelation1<M>("FunctionPointerUse")
  /**
   * Both columns have type M, so the type parameters do not fix which column is which.
   */
  val CallGraph: RmlRelation2<M, M> = createRelation2<M, M>("CallGraph")
  val Union: RmlRelation1<R> = createRelation1<R>("Union")
  val FieldTypeCpp: RmlRelation2<F, T> = createRelation2<F, T>("FieldTypeCpp")
  val ClassWithOutsideFunctions: RmlRelation1<R> = createRelation1<R>("ClassWithOutsideFunctions")
  val PrivateField: RmlRelation1<F> = createRelation1<F>("PrivateField")
  val ConstField: RmlRelation1<F> = createRelation1<F>("ConstField")
  val FieldInitializer: RmlRelation2<F, C> = createRelation2<F, C>("FieldInitializer")
  val FieldDefaultInit: RmlRelation1<F> = createRelation1<F>("FieldDefaultInit")
  val VirtualMethod: RmlRelation1<M> = createRelation1<M>("VirtualMethod")
  val Destructor: RmlRelation1<M> = createRelation1<M>("Destructor")
  val FunctionReturnTypeCpp: RmlRelation2<M, T> = createRelation2<M, T>("FunctionReturnTypeCpp")
  val VoidFunction: RmlRelation1<M> = createRelation1<M>("VoidFunction")
  val ImplicitFunction: RmlRelation1<M> = createRelation1<M>("ImplicitFunction")
  /**
   * Like CallGraph, this pairs M with M.
   */
  val FunctionRedeclaration: RmlRelation2<M, M> = createRelation2<M, M>("FunctionRedeclaration")
  val PrivateFunctionRaw: RmlRelation1<M> = createRelation1<M>("PrivateFunctionRaw")
  val ThisParameter: RmlRelation2<M, N> = createRelation2<M, N>("ThisParameter")
  /**
   * From here to UnsignedIntType every relation has one T column.
   */
  val ConstType: RmlRelation1<T> = createRelation1<T>("ConstType")
  val VolatileType: RmlRelation1<T> = createRelation1<T>("VolatileType")
  val ArrayType: RmlRelation1<T> = createRelation1<T>("ArrayType")
  val PointerType: RmlRelation1<T> = createRelation1<T>("PointerType")
  val ReferenceType: RmlRelation1<T> = createRelation1<T>("ReferenceType")
  val ComplexType: RmlRelation1<T> = createRelation1<T>("ComplexType")
  val UnsignedIntType: RmlRelation1<T> = createRelation1<T>("UnsignedIntType")
  /**
   * Unlike the type relations above, this one is binary, pairing T with R.
   */
  val RecordType: RmlRelation2<T, R> = createRelation2<T, R>("RecordType")
}
