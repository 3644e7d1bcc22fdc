package com.priravik.priravik.ui.widgets;

/**
 * A final class that declares no fields, constructors or methods.
 */
public final class WidgetUtils {
}
