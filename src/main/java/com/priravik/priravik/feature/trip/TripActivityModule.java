/*
 * An empty final class with no fields, methods or bindings.
 */
package com.priravik.priravik.feature.trip;

public final class TripActivityModule {

}
