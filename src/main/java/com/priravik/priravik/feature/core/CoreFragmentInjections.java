/*
 * Static setters, one per BaseViewFragment field, that hand each injected dependency to the
 * fragment. They never read the fragment or check arguments, so their order does not matter.
 * Unlike several BaseActivity counterparts, these fields have no m prefix. They cover auth,
 * debugging, location, networking, sockets, pictures, remote config and remote strings.
 */
package com.priravik.priravik.feature.core;

import app.network.NetworkManager;

import auth.AuthPresenter;

import com.priravik.tools.remoteconfig.RemoteConfigManager;
import com.priravik.priravik.api.SocketApi;

import cache.PictureCache;

import debug.DebugManager;

import strings.RemoteStringManager;

import location.LocationCenter;

/**
 * Setters for BaseViewFragment fields, applied on the fragment's first attach. Each one only
 * assigns, so the fields stay unset until injectOnce has run. setAuthPresenter takes an AuthPresenter
 * and setWebSocketService takes a SocketApi.
 */
public final class CoreFragmentInjections {

    /**
     * Public no-arg constructor; all setters are static, so no instance is needed to call them.
     */
    public CoreFragmentInjections() {}

    public static void setAuthPresenter(BaseViewFragment baseViewFragment, AuthPresenter authPresenter) {
        baseViewFragment.authPresenter = authPresenter;
    }

    public static void setDebugManager(BaseViewFragment baseViewFragment, DebugManager debugManager) {
        baseViewFragment.debugManager = debugManager;
    }

    public static void setLocationCenter(BaseViewFragment baseViewFragment, LocationCenter locationCenter) {
        baseViewFragment.locationCenter = locationCenter;
    }

    /**
     * Writes networkManager, whereas the BaseActivity setter writes mNetworkManager.
     */
    public static void setNetworkManager(BaseViewFragment baseViewFragment, NetworkManager networkManager) {
        baseViewFragment.networkManager = networkManager;
    }

    public static void setWebSocketService(BaseViewFragment baseViewFragment, SocketApi webSocketService) {
        baseViewFragment.webSocketService = webSocketService;
    }

    public static void setPictureCache(BaseViewFragment baseViewFragment, PictureCache pictureCache) {
        baseViewFragment.pictureCache = pictureCache;
    }

    /**
     * CoreActivityInjections also sets this RemoteConfigManager type on BaseActivity2.
     */
    public static void setRemoteConfigManager(BaseViewFragment baseViewFragment, RemoteConfigManager remoteConfigManager) {
        baseViewFragment.remoteConfigManager = remoteConfigManager;
    }

    public static void setRemoteStringManager(BaseViewFragment baseViewFragment, RemoteStringManager remoteStringManager) {
        baseViewFragment.remoteStringManager = remoteStringManager;
    }
}
