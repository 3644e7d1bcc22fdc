/*
 * Static setters that each write one dependency into a BaseActivity2 field. These fields are
 * separate from the BaseActivity fields set in BaseDependencyInjections. The setters only assign
 * and may run in any order.
 */
package com.priravik.priravik.feature.core;

import com.priravik.tools.remoteconfig.RemoteConfigManager;

import app.analytics3.NetworkListener;
import app.analytics3.PushAnalytics;
import app.captcha2.CaptchaManager;
import app.interactor.PaymentsInteractor;
import app.interactor.PushMessageStore;
import app.ui2.SoundPlayer;

/** @see BaseActivity2 */
public final class CoreActivityInjections {

    /**
     * Setters for BaseActivity2 fields. setSoundManager takes a SoundPlayer and
     * setUniversalDialogAnalytics takes a PushAnalytics, so go by the types.
     */
    public static void setBaseActivityAnalytics(BaseActivity2 activity, NetworkListener baseActivityAnalytics) {
        // The NetworkListener is stored as baseActivityAnalytics.
        activity.baseActivityAnalytics = baseActivityAnalytics;
    }

    public static void setCaptchaManager(BaseActivity2 activity, CaptchaManager captchaManager) {
        activity.captchaManager = captchaManager;
    }

    public static void setPaymentsInteractor(BaseActivity2 activity, PaymentsInteractor paymentsInteractor) {
        activity.paymentsInteractor = paymentsInteractor;
    }

    /**
     * A PushMessageStore goes into pushMessagesInteractor.
     */
    public static void setPushMessagesInteractor(BaseActivity2 activity, PushMessageStore pushMessagesInteractor) {
        activity.pushMessagesInteractor = pushMessagesInteractor;
    }

    /**
     * The same RemoteConfigManager type is also set on BaseViewFragment by CoreFragmentInjections.
     */
    public static void setRemoteConfigManager(BaseActivity2 activity, RemoteConfigManager remoteConfigManager) {
        activity.remoteConfigManager = remoteConfigManager;
    }

    public static void setSoundManager(BaseActivity2 activity, SoundPlayer soundManager) {
        activity.soundManager = soundManager;
    }

    public static void setUniversalDialogAnalytics(BaseActivity2 activity, PushAnalytics universalDialogAnalytics) {
        activity.universalDialogAnalytics = universalDialogAnalytics;
    }
}
