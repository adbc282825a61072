package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicElement
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function object bound to a BaseAffectedObjectAnalyzer receiver; invoking it returns
 * getEnclosingFragmentObject of the given element.
 */
internal class BaseAffectedObjectAnalyzerAdjustObjectCandidateClosure7(receiver: Any?) : FunctionReferenceImpl(1, receiver, BaseAffectedObjectAnalyzer::class.java, "getEnclosingFragmentObject", "getEnclosingFragmentObject(Lcom/intellij/database/model/basic/BasicElement;)Lcom/intellij/database/model/basic/BasicElement;", 0), Function1<BasicElement, BasicElement?> {
  override fun invoke(p1: BasicElement): BasicElement? = (receiver as BaseAffectedObjectAnalyzer).`getEnclosingFragmentObject`(p1)
}
