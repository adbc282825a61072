/*
 * Defines shared column descriptions used to wrap single input values as typed column data. Each
 * has position 0 and an empty name and differs only in JDBC type, type name and Java class name.
 */
@file:JvmName("StatementParametersKt")

package com.intellij.database.dataSource.connection.statements

import com.intellij.database.datagrid.DataConsumer
import java.sql.Types

internal val BYTE_COLUMN = DataConsumer.Column(0, "", Types.TINYINT, "tinyint", Byte::class.java.name)
internal val SHORT_COLUMN = DataConsumer.Column(0, "", Types.SMALLINT, "smallint", Short::class.java.name)
internal val INT_COLUMN = DataConsumer.Column(0, "", Types.INTEGER, "int", Integer::class.java.name)
internal val LONG_COLUMN = DataConsumer.Column(0, "", Types.BIGINT, "bigint", Long::class.java.name)
internal val TEXT_COLUMN = DataConsumer.Column(0, "", Types.VARCHAR, "varchar", String::class.java.name)
/**
 * Types.OTHER with the Any class serves values whose type is not fixed here.
 */
internal val OBJECT_COLUMN = DataConsumer.Column(0, "", Types.OTHER, "unknown", Any::class.java.name)
