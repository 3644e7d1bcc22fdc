/*
 * Contract that BaseConfirmDriverActivity casts its generated component to for injection.
 */
package com.priravik.priravik.feature.confirm_driver;

public interface ConfirmDriverActivityInjector {

    void injectActivity(ConfirmDriverActivity confirmDriverActivity);
}
