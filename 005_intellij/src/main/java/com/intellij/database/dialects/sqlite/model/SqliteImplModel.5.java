package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.dialects.sqlite.model.properties.SqliteFunctionType;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightRoutine extends BaseModel.LightBaseRegularElement implements SqliteRoutine {
      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        // Each flag lives in one bit of the shared _compact0 byte; this one uses shift 7 and mask
        // 128. Setting it makes the byte negative after the cast, so reads must go through
        // extractCompact with the same shift and mask, never through plain comparisons.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
      }

      @Override
      public boolean isOutdated() {
        // Bit 4 (mask 16) of _compact0; it must stay the same in the getter and setter, or the
        // flag reads back wrong.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
      }

      /**
       * Starts at 0, the same default that export skips and import falls back to.
       */
      private int mySourceTextLength = 0;
      @Override
      public int getSourceTextLength() {
        return mySourceTextLength;
      }

      @Override
      public void setSourceTextLength(int sourceTextLength) {
        checkFrozen();
        mySourceTextLength = sourceTextLength;
      }

      @Override
      public boolean isVariadic() {
        // Bit 2 (mask 4) of _compact0; it must not overlap the shift and mask pair of any other
        // flag in the same byte.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setVariadic(boolean variadic) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(variadic), 2, 4);
      }

      @Override
      public boolean hasChildren() {
        // Routines carry no child elements in this model.
        return false;
      }

      /**
       * Writes only values that differ from their defaults, in name order. Each skipped default
       * must equal the fallback in importProperties, or a round trip changes the element. For
       * example, a SCALAR function type is omitted here and restored as SCALAR on import.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          // @formatter:off
          $$$reportNull$$$0(14);
          // @formatter:on
        }

        boolean deterministic = isDeterministic();
        if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));
        SqliteFunctionType functionType = getFunctionType();
        if (functionType != null && !SqliteGeneratedModelUtil.eq(functionType, SqliteFunctionType.SCALAR)) consumer.accept("FunctionType", PropertyConverter.export(functionType));
        String name = getName();
        if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int sourceTextLength = getSourceTextLength();
        if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
        boolean variadic = isVariadic();
        if (variadic) consumer.accept("Variadic", PropertyConverter.export(variadic));
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> properties) {
        if (properties == null) {
          // @formatter:off
          $$$reportNull$$$0(15);
          // @formatter:on
        }

        // Delegates to the static form, so this element and any other SqliteRoutine are imported
        // the same way.
        importProperties(this, properties);
      }

      /**
       * Every listed property is set, even when its key is absent. A missing key resets that
       * property to its default rather than keeping the current value, so an import replaces state
       * instead of merging into it.
       */
      static void importProperties(@NotNull SqliteRoutine obj, @NotNull NameValueGetter<String> properties) {
        if (obj == null) {
          // @formatter:off
          $$$reportNull$$$0(16);
          // @formatter:on
        }
        if (properties == null) {
          // @formatter:off
          $$$reportNull$$$0(17);
          // @formatter:on
        }

        // All values are read before any setter runs, so the getter sees no partly imported
        // object.
        String deterministic = properties.get("Deterministic");
        String functionType = properties.get("FunctionType");
        String name = properties.get("Name");
        String nameQuoted = properties.get("NameQuoted");
        String nameScripted = properties.get("NameScripted");
        String nameSurrogate = properties.get("NameSurrogate");
        String outdated = properties.get("Outdated");
        String sourceTextLength = properties.get("SourceTextLength");
        String variadic = properties.get("Variadic");

        obj.setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
        obj.setFunctionType(functionType != null ? SqlitePropertyConverter.importSqliteFunctionType(functionType) : SqliteFunctionType.SCALAR);
        obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
        obj.setVariadic(variadic != null ? PropertyConverter.importBoolean(variadic) : false);
      }

      /**
       * One entry per property, sorted by name. Each entry holds a default, a getter and a setter,
       * and the defaults here must match those in exportProperties and importProperties.
       */
      static final BasicMetaProperty<SqliteRoutine, ?>[] _PROPERTIES = {
        new BasicMetaProperty<>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 0),
        new BasicMetaProperty<>(LightRoutine.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (given0, given1) -> ((BasicModSourceAware)given0).setErrors((List)given1), 3),
        new BasicMetaProperty<>(LightRoutine.FUNCTION_TYPE, SqliteFunctionType.SCALAR, SqliteRoutine::getFunctionType, SqliteRoutine::setFunctionType, 0),
        new BasicMetaProperty<>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
        new BasicMetaProperty<>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
        new BasicMetaProperty<>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 2),
        new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
        new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
        new BasicMetaProperty<>(LightRoutine.VARIADIC, false, SqliteRoutine::isVariadic, SqliteRoutine::setVariadic, 0),
        new BasicMetaProperty<>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
      };

      /**
       * Routines have no reference properties, so both this table and the root's are null.
       */
      static final BasicMetaProperty<SqliteRoutine, ?>[] _REFERENCES = null;

    }
  }
}
