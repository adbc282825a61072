package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for SQLite metadata. The nested Light classes keep their state in plain fields and
 * delegate the shared behaviour to SqliteGeneratedModelUtil.
 */
final class SqliteImplModel extends BaseModel implements SqliteModel {

  final static class LightRoot extends LightBaseRoot implements SqliteRoot {

    final static BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * A schema's name starts as the deduplicated NO_NAME, so it is never null, even before a name
     * is set.
     */
    final static class LightSchema extends LightBaseRegularElement implements SqliteSchema {

      private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      final static BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * View element. Simple flags live in one packed byte, the name and source length in their
       * own fields, and the other properties go through SqliteGeneratedModelUtil.
       */
      final static class LightView extends LightBaseRegularElement implements SqliteView {
        /**
         * Checks, columns and triggers all return the same shared NullFamily.INSTANCE, which fits
         * hasChildren always returning false.
         */
        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(4);
          return family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<SqliteViewColumn> getColumns() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(5);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteTrigger> getTriggers() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(6);
          return family;
        }

        @Override
        public @Nullable String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) $$$reportNull$$$0(7);
          return predecessors;
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Any element that is not a SqliteView gets order 0, so it ties with every other such
         * element.
         */
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement obj) {
          if (obj == null) $$$reportNull$$$0(8);
          if (!(obj instanceof SqliteView)) return 0;
          return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteView)obj);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String identity = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (identity == null) $$$reportNull$$$0(9);
          return identity;
        }

        @Override
        @NotNull
        public String getDisplayName() {
          String name = SqliteGeneratedModelUtil.getDisplayName(this);
          if (name == null) $$$reportNull$$$0(10);
          return name;
        }

        @Override
        public @Nullable String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          List errors = SqliteGeneratedModelUtil.getErrors(this);
          if (errors == null) $$$reportNull$$$0(11);
          return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          if (errors == null) $$$reportNull$$$0(12);
          SqliteGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList wraps the caller's array without copying it, so later writes to that array
         * show through the list. A null array throws before setErrors is reached.
         */
        @Override
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isObfuscated() {
          return SqliteGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean value) {
          SqliteGeneratedModelUtil.setObfuscated(this, value);
        }

        @Override
        public @Nullable CompositeText getSourceText() {
          return SqliteGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText compositeText) {
          SqliteGeneratedModelUtil.setSourceText(this, compositeText);
        }

        @Override
        public boolean isTemporary() {
          return SqliteGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean value) {
          SqliteGeneratedModelUtil.setTemporary(this, value);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SqliteGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean value) {
          SqliteGeneratedModelUtil.setWithDebugInfo(this, value);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        // packed flags: bit 0 Invalid, 1 System, 2 Outdated, 3 NameQuoted, 4 NameScripted, 5 NameSurrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1 << 5) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1 << 1) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

        /**
         * Each flag's bit index and mask must agree: bit 3 pairs with 1 << 3 = 8. A byte has room
         * for bits 0 to 7 only, so more flags need another field.
         */
        @Override
        public boolean isInvalid() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        /**
         * Every setter calls checkFrozen before it writes. If that check throws, the field keeps
         * its old value.
         */
        @Override
        public void setInvalid(boolean invalid) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 0, 1);
        }


        /**
         * The name is always stored through deduplicate, both here and in setName, so equal names
         * can share one string.
         */
        private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          String name = myName;
          if (name == null) $$$reportNull$$$0(13);
          return name;
        }

        @Override
        public void setName(@NotNull String name) {
          if (name == null) $$$reportNull$$$0(14);
          checkFrozen();
          myName = SqliteGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 1 << 3);
        }


        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 1 << 4);
        }


        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 1 << 5);
        }


        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 1 << 2);
        }


        /**
         * Any int is stored as given. Only 0 counts as the default, and only 0 is left out of
         * export.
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
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 1, 1 << 1);
        }


        /**
         * A view in this model reports no children, in line with the three families above.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written: false flags, a name equal to
         * NO_NAME and a length of 0 are left out. importProperties restores exactly these defaults
         * for missing keys, so a round trip gives back the same state. Change a default in one
         * place only together with the field initializers, importProperties and _PROPERTIES.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
          if (_properties == null) $$$reportNull$$$0(15);
          boolean invalid = isInvalid();
          if (invalid) {
            _properties.accept("Invalid", PropertyConverter.export(invalid));
          }
          String name = getName();
          // The null test never fires, because getName never returns null. The NO_NAME test is
          // what keeps an unnamed view from writing a Name entry.
          if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            _properties.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _properties.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _properties.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = getSourceTextLength();
          // A length of 0 is omitted; import turns a missing SourceTextLength back into 0.
          if (sourceTextLength != 0) {
            _properties.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = isSystem();
          if (system) {
            _properties.accept("System", PropertyConverter.export(system));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) $$$reportNull$$$0(16);
          // The work is in the static overload, so any SqliteView, not just a LightView, can be
          // filled from stored properties.
          importProperties(this, _properties);
        }

        /**
         * All keys are read before any setter runs. A missing key resets its property to the
         * default instead of keeping the current value, so importing replaces the whole exported
         * state. Comment, errors, source text, temporary and debug info are not in this set;
         * _PROPERTIES lists them.
         */
        static void importProperties(@NotNull final SqliteView _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) $$$reportNull$$$0(17);
          if (_properties == null) $$$reportNull$$$0(18);
          String invalid = _properties.get("Invalid");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          // Each setter runs checkFrozen, so importing into a frozen view fails at the first
          // setter, here with Invalid.
          _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }

        /**
         * Metadata for every view property: its default, its getter and its setter. These defaults
         * must match the field initializers and the fallbacks in importProperties, for example
         * NAME defaults to NO_NAME and SOURCE_TEXT_LENGTH to 0.
         */
        final static BasicMetaProperty<SqliteView, ?>[] _PROPERTIES = { //
          new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), //
          new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (obj, value) -> ((BasicModSourceAware)obj).setErrors((List<SourceError>)value), 3), //
          new BasicMetaProperty<>(LightView.INVALID, Boolean.FALSE, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1), //
          new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), //
          new BasicMetaProperty<>(LightView.NAME_QUOTED, Boolean.FALSE, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), //
          new BasicMetaProperty<>(LightView.NAME_SCRIPTED, Boolean.FALSE, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), //
          new BasicMetaProperty<>(LightView.NAME_SURROGATE, Boolean.FALSE, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), //
          new BasicMetaProperty<>(LightView.OBFUSCATED, Boolean.FALSE, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3), //
          new BasicMetaProperty<>(LightView.OUTDATED, Boolean.FALSE, BasicElement::isOutdated, BasicModElement::setOutdated, 1), //
          new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2), //
          new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1), //
          new BasicMetaProperty<>(LightView.SYSTEM, Boolean.FALSE, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1), //
          new BasicMetaProperty<>(LightView.TEMPORARY, Boolean.FALSE, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2), //
          new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, Boolean.FALSE, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3), //
        };

        /**
         * Views declare no reference properties. The array is null, not empty.
         */
        final static BasicMetaProperty<SqliteView, ?>[] _REFERENCES = null;
      }
    }
  }
}
