/*
 * Extra tree node exposing an integer orderNum alongside the DvExtraNode contract.
 */
package com.intellij.database.view.structure

interface DvOrderedExtraNode : DvExtraNode {
  val orderNum : Int
}
