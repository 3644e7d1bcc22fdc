/*
 * Empty final class with no members, state or behavior.
 */
package com.priravik.priravik.feature.login;

public final class LoginModuleStub {}
