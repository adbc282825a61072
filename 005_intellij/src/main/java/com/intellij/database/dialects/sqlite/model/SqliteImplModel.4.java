package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteFunctionType;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Light model implementation of the SqliteModel.
 */
final class SqliteImplModel extends BaseModel implements SqliteModel {

    /**
     * This model meta ties the SQLite Dbms to LightRoot.META and builds the model through the
     * SqliteImplModel constructor.
     */
    public static final BasicMetaModel<SqliteModel> META =
            new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

    static final class LightRoot extends LightBaseRoot implements SqliteRoot {

        static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

        /**
         * The root lists collations, modules, routines and schemas as its child meta objects.
         */
        static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(
                ObjectKind.ROOT,
                SqliteRoot.class,
                LightRoot::new,
                LightRoot::importProperties,
                LightRoot._PROPERTIES,
                LightRoot._REFERENCES,
                new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META, LightSchema.META}
        );

        private int myHashCode;

        static final class LightModule extends LightBaseRegularElement implements SqliteModule {

            /**
             * Each entry pairs a property with its default, getter and setter. The defaults (null
             * comment, NO_NAME, false) must match what importProperties sets for absent keys and
             * what exportProperties leaves out.
             */
            static final BasicMetaProperty<SqliteModule, ?>[] _PROPERTIES = {
                    new BasicMetaProperty<>(
                            LightModule.COMMENT,
                            null,
                            BasicNamedElement::getComment,
                            BasicModNamedElement::setComment, 2),
                    new BasicMetaProperty<>(
                            LightModule.NAME,
                            ModelConsts.NO_NAME,
                            BasicNamedElement::getName,
                            BasicModNamedElement::setName, 0),
                    new BasicMetaProperty<>(
                            LightModule.NAME_QUOTED,
                            false,
                            BasicNamedElement::isNameQuoted,
                            BasicModNamedElement::setNameQuoted, 0),
                    new BasicMetaProperty<>(
                            LightModule.NAME_SCRIPTED,
                            false,
                            BasicNamedElement::isNameScripted,
                            BasicModNamedElement::setNameScripted, 0),
                    new BasicMetaProperty<>(
                            LightModule.NAME_SURROGATE,
                            false,
                            BasicNamedElement::isNameSurrogate,
                            BasicModNamedElement::setNameSurrogate, 0),
                    new BasicMetaProperty<>(
                            LightModule.OUTDATED,
                            false,
                            BasicElement::isOutdated,
                            BasicModElement::setOutdated, 1),
            };

            static final BasicMetaProperty<SqliteModule, ?>[] _REFERENCES = null;

            /**
             * A module is listed as a PACKAGE kind and has no child meta objects, which agrees
             * with hasChildren returning false.
             */
            static BasicMetaObject<SqliteModule> META = new BasicMetaObject<>(
                    ObjectKind.PACKAGE,
                    SqliteModule.class,
                    LightModule::new,
                    LightModule::importProperties,
                    _PROPERTIES,
                    _REFERENCES,
                    null
            );

            private int myHashCode;

            LightModule(@NotNull BasicMetaObject<SqliteModule> meta) {
                // The constructor takes its meta only as a check: it must be this class's META,
                // and the check only runs when assertions are enabled.
                assert META == meta : "Invalid meta passed";
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
                // The hash code is kept exactly as it was passed in, and getStoredHashCode returns
                // that same value.
                myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
                return myHashCode;
            }

            @Override
            public @Nullable Root getParent() {
                // A module reports no parent, schema or parent family. Code that walks up the tree
                // from a module stops here.
                return null;
            }

            @Override
            public @Nullable ModNamingFamily<SqliteModule> getParentFamily() {
                return null;
            }

            @Override
            public BasicSchema getSchema() {
                return null;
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
                return SqliteGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull
            boolean isElementSurrogate() {
                return SqliteGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull
            int getDisplayOrder(@NotNull BasicElement other) {
                // An element of another kind compares as 0, the same as an equal display order, so
                // ordering is only defined between modules.
                if (!(other instanceof SqliteModule)) return 0;
                return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteModule) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
                return SqliteGeneratedModelUtil.getDisplayName(this);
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
            public boolean isAutoCreated() {
                return SqliteGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public boolean hasChildren() {
                return false;
            }

            /**
             * All five module flags share this one byte, one bit each: bit 0 (mask 1) is outdated,
             * bit 1 (mask 2) name quoted, bit 2 (mask 4) name scripted and bit 3 (mask 8) name
             * surrogate. A new flag needs a free bit, and its shift and mask must match in the
             * initialiser, getter and setter. Every bit starts false, matching the import
             * defaults.
             */
            private byte _compact0 = (byte)(
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public @NotNull String getName() {
                return myName;
            }

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public void setName(@NotNull String name) {
                // checkFrozen runs before the field is changed, so an element that fails the check
                // is left untouched.
                checkFrozen();
                // Names go through deduplicate, both here and in the field initialiser, so equal
                // names can share one instance.
                myName = SqliteGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public boolean isNameQuoted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public void setNameQuoted(boolean nameQuoted) {
                checkFrozen();
                // The setter rewrites only bit 1 of the shared byte, and the other flags keep
                // their values. The (byte) cast keeps only the low 8 bits, so no field may use a
                // mask above 128.
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameQuoted),
                        1, 2);
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public boolean isNameScripted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public void setNameScripted(boolean nameScripted) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameScripted),
                        2, 4);
            }

            /**
             * Whether name is surrogate.
             */
            @Override
            public boolean isNameSurrogate() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            /**
             * Whether name is surrogate.
             */
            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameSurrogate),
                        3, 8);
            }

            /**
             * Whether model element is outdated.
             */
            @Override
            public boolean isOutdated() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            /**
             * Whether model element is outdated.
             */
            @Override
            public void setOutdated(boolean outdated) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(outdated),
                        0, 1);
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                String _name = getName();
                // Properties equal to their defaults are not exported: the name when it is
                // NO_NAME, and each flag when it is false. importProperties puts the same defaults
                // back when a key is absent, so a round trip keeps the value. If a default
                // changes, change it here, in importProperties, in _PROPERTIES and in the field
                // initialisers, or elements will not survive a round trip.
                if (_name != null && !SqliteGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) {
                    consumer.accept("Name", PropertyConverter.export(_name));
                }
                boolean _name_quoted = isNameQuoted();
                if (_name_quoted) {
                    consumer.accept("NameQuoted", PropertyConverter.export(_name_quoted));
                }
                boolean _name_scripted = isNameScripted();
                if (_name_scripted) {
                    consumer.accept("NameScripted", PropertyConverter.export(_name_scripted));
                }
                boolean _name_surrogate = isNameSurrogate();
                if (_name_surrogate) {
                    consumer.accept("NameSurrogate", PropertyConverter.export(_name_surrogate));
                }
                boolean _outdated = isOutdated();
                if (_outdated) {
                    consumer.accept("Outdated", PropertyConverter.export(_outdated));
                }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
                importProperties(this, _properties);
            }

            /**
             * Every property is read first and then every setter is called, including for keys
             * that are absent. Importing into an existing object therefore resets any property
             * missing from the input to its default instead of keeping the current value.
             */
            static void importProperties(@NotNull SqliteModule obj, @NotNull NameValueGetter<String> _properties) {
                final String _p_name = _properties.get("Name");
                final String _p_name_quoted = _properties.get("NameQuoted");
                final String _p_name_scripted = _properties.get("NameScripted");
                final String _p_name_surrogate = _properties.get("NameSurrogate");
                final String _p_outdated = _properties.get("Outdated");
                // A missing "Name" becomes NO_NAME, not null, which keeps the @NotNull contract of
                // setName.
                obj.setName(_p_name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(_p_name));
                obj.setNameQuoted(_p_name_quoted == null ? false : PropertyConverter.importBoolean(_p_name_quoted));
                obj.setNameScripted(_p_name_scripted == null ? false : PropertyConverter.importBoolean(_p_name_scripted));
                obj.setNameSurrogate(_p_name_surrogate == null ? false : PropertyConverter.importBoolean(_p_name_surrogate));
                obj.setOutdated(_p_outdated == null ? false : PropertyConverter.importBoolean(_p_outdated));
            }

            @Override
            public @NotNull BasicMetaObject<SqliteModule> getMetaObject() {
                return META;
            }
        }

        static final class LightRoutine extends LightBaseRegularElement implements SqliteRoutine {

            static BasicMetaObject<SqliteRoutine> META = new BasicMetaObject<>(
                    ObjectKind.ROUTINE,
                    SqliteRoutine.class,
                    LightRoutine::new,
                    LightRoutine::importProperties,
                    LightRoutine._PROPERTIES,
                    LightRoutine._REFERENCES,
                    new BasicMetaObject[]{LightArgument.META}
            );

            private int myHashCode;

            LightRoutine(@NotNull BasicMetaObject<SqliteRoutine> meta) {
                // The constructor takes its meta only as a check: it must be this class's META,
                // and the check only runs when assertions are enabled.
                assert META == meta : "Invalid meta passed";
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
                myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
                return myHashCode;
            }

            @Override
            public @Nullable Root getParent() {
                // A routine reports no parent, schema or parent family. Code that walks up the
                // tree from a routine stops here.
                return null;
            }

            @Override
            public @Nullable ModNamingFamily<SqliteRoutine> getParentFamily() {
                return null;
            }

            @Override
            public BasicSchema getSchema() {
                return null;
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
                return SqliteGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull
            boolean isElementSurrogate() {
                return SqliteGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull
            int getDisplayOrder(@NotNull BasicElement other) {
                // An element of another kind compares as 0, the same as an equal display order, so
                // ordering is only defined between routines.
                if (!(other instanceof SqliteRoutine)) return 0;
                return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteRoutine) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
                return SqliteGeneratedModelUtil.getDisplayName(this);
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
                return SqliteGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
                SqliteGeneratedModelUtil.setErrors(this, errors);
            }

            @Override
            public void setErrors(SourceError... errors) {
                // Zero arguments give an empty list. Arrays.asList returns a fixed-size view
                // backed by the array, and passing a null array throws NullPointerException.
                setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isInvalid() {
                return SqliteGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
                SqliteGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
                return SqliteGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
                SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public @NotNull DasRoutine.Kind getRoutineKind() {
                // Every SQLite routine reports FUNCTION, whatever was set before.
                return DasRoutine.Kind.FUNCTION;
            }

            /**
             * The argument is ignored on purpose, so the kind always stays FUNCTION.
             */
            @Override
            public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            }

            @Override
            public @Nullable CompositeText getSourceText() {
                return SqliteGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText sourceText) {
                SqliteGeneratedModelUtil.setSourceText(this, sourceText);
            }

            @Override
            public boolean isWithDebugInfo() {
                return SqliteGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
                SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public boolean isAutoCreated() {
                return SqliteGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public @NotNull ModPositioningNamingFamily<SqliteArgument> getArguments() {
                // Routines keep no arguments. The shared empty family is returned, even though
                // LightArgument is listed as a child meta object.
                return NullFamily.INSTANCE;
            }

            /**
             * The routine byte packs several fields. Bits 0 and 1 (mask 3) hold the function type,
             * so SqliteFunctionType can have at most four values. Bit 3 (mask 8) is deterministic,
             * bit 5 (mask 32) name quoted, bit 6 (mask 64) name scripted and bit 7 (mask 128) name
             * surrogate. The initial enum is SCALAR and every flag starts false.
             */
            private byte _compact0 = (byte)(
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(SqliteFunctionType.SCALAR), 0, 3));

            /**
             * Whether the function always returns the same result.
             */
            @Override
            public boolean isDeterministic() {
                // Deterministic is bit 3 of the shared byte. Bits 2 and 4 sit between it and the
                // function type and the name flags.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            /**
             * Whether the function always returns the same result.
             */
            @Override
            public void setDeterministic(boolean deterministic) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(deterministic),
                        3, 8);
            }

            /**
             * Function type.
             */
            @Override
            public @NotNull SqliteFunctionType getFunctionType() {
                // The function type is decoded from the same two bits that setFunctionType writes,
                // using the SQLite converter to turn the number back into a constant.
                return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), SqlitePropertyConverter.T_SQLITE_FUNCTION_TYPE);
            }

            /**
             * Function type.
             */
            @Override
            public void setFunctionType(@NotNull SqliteFunctionType functionType) {
                checkFrozen();
                // The enum is stored in two bits (shift 0, mask 3). A constant whose compact form
                // is above 3 would not fit in this field.
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactEnum(functionType),
                        0, 3);
            }

            private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public @NotNull String getName() {
                return myName;
            }

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public void setName(@NotNull String name) {
                checkFrozen();
                myName = SqliteGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public boolean isNameQuoted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public void setNameQuoted(boolean nameQuoted) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameQuoted),
                        5, 32);
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public boolean isNameScripted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public void setNameScripted(boolean nameScripted) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameScripted),
                        6, 64);
            }

            /**
             * Whether name is surrogate.
             */
            @Override
            public boolean isNameSurrogate() {
                // Mask 128 is the top bit of a signed byte, so the stored byte is negative
                // whenever the surrogate flag is set. Reads still work because they go through the
                // same shift and mask.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
            }

        }
    }
}
