package com.priravik.priravik.feature.voip;

/**
 * A final class that declares no fields, constructors or methods.
 */
public final class VoIpHelpers {
}
