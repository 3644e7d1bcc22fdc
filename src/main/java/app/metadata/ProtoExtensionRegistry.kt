/*
 * Bundles a protobuf ExtensionRegistryLite with the typed extensions that carry annotation lists,
 * an Int package value and a compile-time constant value on Kotlin metadata messages. Each
 * extension is keyed by the message it extends: packages, classes, constructors, functions,
 * properties and their accessors, enum entries, value parameters, types and type parameters. A
 * protobuf parser given the registry decodes these extension fields instead of leaving them
 * unknown. The extension objects are then the keys for reading those values from parsed messages.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Class
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Constructor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.EnumEntry
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Package
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.ValueParameter

/**
 * Open and holding only vals, so each instance fixes one set of extensions. Four of them are
 * nullable: fallback function, delegated property, backing field and delegate field annotations. A
 * registry may therefore omit them, and readers must handle null.
 */
open class ProtoExtensionRegistry(
    val extensionRegistry: ExtensionRegistryLite,
    val packageFqName: GeneratedMessageLite.GeneratedExtension<Package, Int>,
    val constructorAnnotation: GeneratedMessageLite.GeneratedExtension<Constructor, List<Annotation>>,
    val classAnnotation: GeneratedMessageLite.GeneratedExtension<Class, List<Annotation>>,
    val functionAnnotation: GeneratedMessageLite.GeneratedExtension<Function, List<Annotation>>,
    val fallbackFunctionAnnotations: GeneratedMessageLite.GeneratedExtension<Function, List<Annotation>>?,
    val propertyAnnotation: GeneratedMessageLite.GeneratedExtension<Property, List<Annotation>>,
    val propertyGetterAnnotation: GeneratedMessageLite.GeneratedExtension<Property, List<Annotation>>,
    val propertySetterAnnotation: GeneratedMessageLite.GeneratedExtension<Property, List<Annotation>>,
    val delegatedPropertyAnnotations: GeneratedMessageLite.GeneratedExtension<Property, List<Annotation>>?,
    val backingFieldAnnotations: GeneratedMessageLite.GeneratedExtension<Property, List<Annotation>>?,
    val delegateFieldAnnotations: GeneratedMessageLite.GeneratedExtension<Property, List<Annotation>>?,
    val enumEntryAnnotation: GeneratedMessageLite.GeneratedExtension<EnumEntry, List<Annotation>>,
    val compileTimeValue: GeneratedMessageLite.GeneratedExtension<Property, Annotation.Argument.Value>,
    val parameterAnnotation: GeneratedMessageLite.GeneratedExtension<ValueParameter, List<Annotation>>,
    val typeAnnotation: GeneratedMessageLite.GeneratedExtension<Type, List<Annotation>>,
    val typeParameterAnnotation: GeneratedMessageLite.GeneratedExtension<TypeParameter, List<Annotation>>
)
