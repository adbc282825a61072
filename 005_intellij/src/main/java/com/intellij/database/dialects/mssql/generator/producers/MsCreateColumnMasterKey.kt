/*
 * Generates the SQL Server `create column master key` statement for an MsColumnMasterKey. The
 * provider name and key path go into a parenthesised `with` list as N-prefixed literals, and an
 * enclave clause is added when the key has a signature.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnMasterKey
import com.intellij.database.script.generator.ScriptingCapabilities

class MsCreateColumnMasterKey(context: ScriptingContext, element: MsColumnMasterKey) :
  CreateProducerBase<MsColumnMasterKey>(context, element) {

  override fun produceCreate() {
    val signature = element.signature

    newCoding {
      +"create column master key" + fqName()
      withNewLines(true) {
        +"with"
        +"("
        indenting {
          +"key_store_provider_name = N'${element.keyStoreProviderName}'" - ","
          +"key_path = N'${element.keyPath}'" - (if (signature != null) "," else "")
          // The enclave_computations item is emitted only for a non-null signature, matching the
          // comma choice above.
          element.signature?.let {
            +"enclave_computations (signature = $it)"
          }
        }
        -")"
      }
    }
  }

  /**
   * Returns UNSUPPORTED, so this producer offers no comment support for column master keys.
   */
  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

}
