/*
 * Function object that delegates to BasicMetaObject.children, returning a meta object's child
 * array.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.meta.BasicMetaObject

internal object DvTreeTransformLayerHandlerCheckDbmsHasProceduresAndFunctionsMetaElementsClosure : Function1<BasicMetaObject<*>, Array<out BasicMetaObject<*>>> by BasicMetaObject<*>::children
