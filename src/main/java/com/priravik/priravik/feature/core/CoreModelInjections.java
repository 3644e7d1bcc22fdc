/*
 * Static setters for BaseService fields, each assigning one dependency with no checks. Field names
 * mix styles: the notification center, picture cache and socket client go to m-prefixed fields,
 * while authPresenter and networkManager do not, so match the body rather than the setter name.
 */
package com.priravik.priravik.feature.core;

import app.network.NetworkManager;

import auth.AuthPresenter;

import app.ui2.NotificationCenter;

import cache.PictureCache;

import com.priravik.priravik.api.SocketApi;

public final class CoreModelInjections {

    public static void setAuthPresenter(BaseService service, AuthPresenter authPresenter) {
        service.authPresenter = authPresenter;
    }

    public static void setNotificationCenter(BaseService service, NotificationCenter notificationCenter) {
        service.mNotificationCenter = notificationCenter;
    }

    public static void setPictureCache(BaseService service, PictureCache pictureCache) {
        service.mPictureCache = pictureCache;
    }

    public static void setWebSocketService(BaseService service, SocketApi webSocketService) {
        service.mWebSocketService = webSocketService;
    }

    public static void setNetworkManager(BaseService service, NetworkManager networkManager) {
        service.networkManager = networkManager;
    }
}
