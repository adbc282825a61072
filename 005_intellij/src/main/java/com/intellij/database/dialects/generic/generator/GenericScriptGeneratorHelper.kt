/*
 * Picks, for each generic-dialect model element, the producer object that writes its script, with
 * one method each for create, drop and alter. Each method is a Kotlin when over the element's
 * runtime class. The first branch whose type check passes builds the matching Generic producer
 * from the shared ScriptingContext and the element. Anything left unmatched goes to the
 * ScriptGeneratorHelper superclass. The three methods cover different sets of types: drop routes
 * constraints through one GenericConstraint branch, and alter decides by the alteration's source
 * element only.
 */
package com.intellij.database.dialects.generic.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.generic.generator.producers.GenericAlterArgument
import com.intellij.database.dialects.generic.generator.producers.GenericAlterCheck
import com.intellij.database.dialects.generic.generator.producers.GenericAlterDatabase
import com.intellij.database.dialects.generic.generator.producers.GenericAlterForeignKey
import com.intellij.database.dialects.generic.generator.producers.GenericAlterIndex
import com.intellij.database.dialects.generic.generator.producers.GenericAlterKey
import com.intellij.database.dialects.generic.generator.producers.GenericAlterPackage
import com.intellij.database.dialects.generic.generator.producers.GenericAlterRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericAlterSchema
import com.intellij.database.dialects.generic.generator.producers.GenericAlterSequence
import com.intellij.database.dialects.generic.generator.producers.GenericAlterTable
import com.intellij.database.dialects.generic.generator.producers.GenericAlterTableColumn
import com.intellij.database.dialects.generic.generator.producers.GenericAlterTrigger
import com.intellij.database.dialects.generic.generator.producers.GenericAlterView
import com.intellij.database.dialects.generic.generator.producers.GenericAlterViewColumn
import com.intellij.database.dialects.generic.generator.producers.GenericCreateCheck
import com.intellij.database.dialects.generic.generator.producers.GenericCreateDatabase
import com.intellij.database.dialects.generic.generator.producers.GenericCreateForeignKey
import com.intellij.database.dialects.generic.generator.producers.GenericCreateIndex
import com.intellij.database.dialects.generic.generator.producers.GenericCreateKey
import com.intellij.database.dialects.generic.generator.producers.GenericCreatePackage
import com.intellij.database.dialects.generic.generator.producers.GenericCreatePackageRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericCreateRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericCreateSchema
import com.intellij.database.dialects.generic.generator.producers.GenericCreateSequence
import com.intellij.database.dialects.generic.generator.producers.GenericCreateTable
import com.intellij.database.dialects.generic.generator.producers.GenericCreateTableColumn
import com.intellij.database.dialects.generic.generator.producers.GenericCreateTrigger
import com.intellij.database.dialects.generic.generator.producers.GenericCreateView
import com.intellij.database.dialects.generic.generator.producers.GenericCreateViewColumn
import com.intellij.database.dialects.generic.generator.producers.GenericDropConstraint
import com.intellij.database.dialects.generic.generator.producers.GenericDropDatabase
import com.intellij.database.dialects.generic.generator.producers.GenericDropIndex
import com.intellij.database.dialects.generic.generator.producers.GenericDropPackage
import com.intellij.database.dialects.generic.generator.producers.GenericDropRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericDropSchema
import com.intellij.database.dialects.generic.generator.producers.GenericDropSequence
import com.intellij.database.dialects.generic.generator.producers.GenericDropTable
import com.intellij.database.dialects.generic.generator.producers.GenericDropTableColumn
import com.intellij.database.dialects.generic.generator.producers.GenericDropTrigger
import com.intellij.database.dialects.generic.generator.producers.GenericDropView
import com.intellij.database.dialects.generic.model.GenericArgument
import com.intellij.database.dialects.generic.model.GenericCheck
import com.intellij.database.dialects.generic.model.GenericConstraint
import com.intellij.database.dialects.generic.model.GenericDatabase
import com.intellij.database.dialects.generic.model.GenericForeignKey
import com.intellij.database.dialects.generic.model.GenericIndex
import com.intellij.database.dialects.generic.model.GenericKey
import com.intellij.database.dialects.generic.model.GenericPackage
import com.intellij.database.dialects.generic.model.GenericPackageRoutine
import com.intellij.database.dialects.generic.model.GenericRoutine
import com.intellij.database.dialects.generic.model.GenericSchema
import com.intellij.database.dialects.generic.model.GenericSequence
import com.intellij.database.dialects.generic.model.GenericTable
import com.intellij.database.dialects.generic.model.GenericTableColumn
import com.intellij.database.dialects.generic.model.GenericTrigger
import com.intellij.database.dialects.generic.model.GenericView
import com.intellij.database.dialects.generic.model.GenericViewColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

/**
 * Keeps no state of its own beyond what the base class receives through dbms, and each matched
 * branch builds a new producer on every call.
 */
class GenericScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * Returns a producer that creates element. Package routines and view columns have their own
   * producers here. GenericArgument and GenericConstraint have no branch, so they reach super
   * unless the element also matches a listed type. Example: a GenericTable that is none of the
   * five earlier types yields GenericCreateTable(context, element).
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    // Branch order matters because when stops at the first is-check that passes. An element whose
    // class satisfies two listed types gets the producer of the earlier one, so a new branch must
    // sit above any broader type it should win over.
    return when (element) {
      is GenericDatabase -> GenericCreateDatabase(context, element)
      is GenericSchema -> GenericCreateSchema(context, element)
      is GenericSequence -> GenericCreateSequence(context, element)
      is GenericRoutine -> GenericCreateRoutine(context, element)
      is GenericView -> GenericCreateView(context, element)
      is GenericTable -> GenericCreateTable(context, element)
      is GenericIndex -> GenericCreateIndex(context, element)
      is GenericKey -> GenericCreateKey(context, element)
      is GenericForeignKey -> GenericCreateForeignKey(context, element)
      is GenericCheck -> GenericCreateCheck(context, element)
      is GenericTrigger -> GenericCreateTrigger(context, element)
      is GenericTableColumn -> GenericCreateTableColumn(context, element)
      is GenericViewColumn -> GenericCreateViewColumn(context, element)
      is GenericPackage -> GenericCreatePackage(context, element)
      is GenericPackageRoutine -> GenericCreatePackageRoutine(context, element)
      else -> super.createProducerImpl(context, element)
    }
  }

  /**
   * Returns a producer that drops element. One GenericConstraint branch stands where create has
   * separate key, foreign key and check branches. Any element that is a GenericConstraint
   * therefore gets GenericDropConstraint whatever its narrower type, unless it is also a
   * GenericDatabase or GenericSchema. View columns, package routines and arguments have no branch
   * here and go to super.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    // GenericConstraint is tested before GenericIndex and GenericTableColumn, so an element
    // matching both a constraint type and one of those gets the constraint drop.
    return when (element) {
      is GenericDatabase -> GenericDropDatabase(context, element)
      is GenericSchema -> GenericDropSchema(context, element)
      is GenericConstraint -> GenericDropConstraint(context, element)
      is GenericIndex -> GenericDropIndex(context, element)
      is GenericTableColumn -> GenericDropTableColumn(context, element)
      is GenericRoutine -> GenericDropRoutine(context, element)
      is GenericTable -> GenericDropTable(context, element)
      is GenericSequence -> GenericDropSequence(context, element)
      is GenericView -> GenericDropView(context, element)
      is GenericPackage -> GenericDropPackage(context, element)
      is GenericTrigger -> GenericDropTrigger(context, element)
      else -> super.createDropProducerImpl(context, element)
    }
  }

  /**
   * Returns a producer that turns an existing element into its altered form, as described by
   * elements. Only elements.sourceElement is checked; the other side of the alteration is not
   * inspected here. GenericArgument has an alter branch though it has none for create or drop.
   * GenericPackageRoutine has none, so it falls to super unless it also matches an earlier type.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    // Binding the subject to element lets each branch see it smart-cast. elements.cast<T>(element)
    // then gives the producer the alteration typed by the same T as the branch, keeping the two in
    // step. Example: for a table change sourceElement is a GenericTable, the fourth branch
    // matches, and GenericAlterTable receives elements.cast<GenericTable>(element).
    return when (val element = elements.sourceElement) {
      is GenericDatabase -> GenericAlterDatabase(context, elements.cast<GenericDatabase>(element))
      is GenericSchema -> GenericAlterSchema(context, elements.cast<GenericSchema>(element))
      is GenericSequence -> GenericAlterSequence(context, elements.cast<GenericSequence>(element))
      is GenericTable -> GenericAlterTable(context, elements.cast<GenericTable>(element))
      is GenericTableColumn -> GenericAlterTableColumn(context, elements.cast<GenericTableColumn>(element))
      is GenericKey -> GenericAlterKey(context, elements.cast<GenericKey>(element))
      is GenericCheck -> GenericAlterCheck(context, elements.cast<GenericCheck>(element))
      is GenericArgument -> GenericAlterArgument(context, elements.cast<GenericArgument>(element))
      is GenericForeignKey -> GenericAlterForeignKey(context, elements.cast<GenericForeignKey>(element))
      is GenericIndex -> GenericAlterIndex(context, elements.cast<GenericIndex>(element))
      is GenericTrigger -> GenericAlterTrigger(context, elements.cast<GenericTrigger>(element))
      is GenericView -> GenericAlterView(context, elements.cast<GenericView>(element))
      is GenericViewColumn -> GenericAlterViewColumn(context, elements.cast<GenericViewColumn>(element))
      is GenericRoutine -> GenericAlterRoutine(context, elements.cast<GenericRoutine>(element))
      is GenericPackage -> GenericAlterPackage(context, elements.cast<GenericPackage>(element))
      else -> super.createAlterProducerImpl(context, elements)
    }
  }
}
