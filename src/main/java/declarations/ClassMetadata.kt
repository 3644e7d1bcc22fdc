package declarations

import qh.c_2
import qh.f_2

/**
 * isFun gates isObjectMethodOverride. kind, fqName and companionObjectMetadata are nullable;
 * isObjectParameter treats a null fqName as not Object.
 */
interface ClassMetadata : ClassifierDeclaration, MemberModifiers, TypeParameterOwner {
    val constructors: Collection<PropertyDescriptor>
    val isInline: Boolean
    val isFun: Boolean
    val kind: DeclarationOrigin?
    val nestedClassNames: Collection<f_2>
    val functions: Collection<FunctionDescriptor>
    val properties: Collection<ClassTypeDescriptor>
    val fqName: c_2?
    val nestedTypeAliases: Collection<CallableDeclaration>
    val companionObjectMetadata: ClassMetadata?
    val fields: Collection<ReceiverDescriptor>
    val memberProperties: Collection<ClassTypeDescriptor>
    val isData: Boolean
    val isInterface: Boolean
    val isValue: Boolean
    val isExpect: Boolean
}
