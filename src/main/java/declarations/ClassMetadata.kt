/*
 * Metadata for a classifier that also carries member modifiers and type parameters. It collects
 * the class's constructors, functions, properties, fields, nested names and companion metadata.
 * isObjectMethodOverride reads isFun to decide whether to check a member at all. isObjectParameter
 * reads fqName to recognise java.lang.Object.
 */
package declarations

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

interface ClassMetadata : ClassifierDeclaration, MemberModifiers, TypeParameterOwner {
    val constructors: Collection<PropertyDescriptor>
    val isInline: Boolean
    val isFun: Boolean
    val kind: DeclarationOrigin?
    val nestedClassNames: Collection<Name>
    val functions: Collection<FunctionDescriptor>
    val properties: Collection<ClassTypeDescriptor>
    val fqName: FqName?
    val nestedTypeAliases: Collection<CallableDeclaration>
    val companionObjectMetadata: ClassMetadata?
    val fields: Collection<ReceiverDescriptor>
    val memberProperties: Collection<ClassTypeDescriptor>
    val isData: Boolean
    val isInterface: Boolean
    val isValue: Boolean
    val isExpect: Boolean
}
