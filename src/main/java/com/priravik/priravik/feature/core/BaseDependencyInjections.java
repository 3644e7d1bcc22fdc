/*
 * Static setters, one per BaseActivity field, each writing a single dependency into the activity.
 * No setter reads another field, so calls can run in any order, and the last write to a field
 * wins. Several target fields carry an m prefix that the setter name drops, so read the body to
 * find the field.
 */
package com.priravik.priravik.feature.core;

import app.data.LocalDataSource;
import app.interactor.PushRepository;
import app.interactor.SettingsRepository;
import app.interactor.SocketMessagesInteractor;
import app.network.NetworkManager;
import app.prefs.AppPreferences;
import app.ui2.NotificationCenter;

import api.hosts.HostsRepository;

import auth.AuthPresenter;

import com.priravik.priravik.api.ParamsProvider;
import com.priravik.priravik.api.SocketApi;

import cache.PictureCache;
import cache.UserPreferencesCache;

import debug.DebugManager;

import location.LocationCenter;

import strings.RemoteStringManager;

import storage.KeyValueStore;

/**
 * Setters for BaseActivity fields, called during injection. Several names differ from their types
 * (setAuthPresenter takes AuthPresenter, setBitmapLoader takes UserPreferencesCache), so go by the
 * parameter type. Each one overwrites the field without checking it.
 */
public final class BaseDependencyInjections {

    public static void setAuthPresenter(BaseActivity activity, AuthPresenter authPresenter) {
        activity.authPresenter = authPresenter;
    }

    public static void setDebugManager(BaseActivity activity, DebugManager debugManager) {
        activity.debugManager = debugManager;
    }

    /**
     * Takes a HostsRepository and writes hostManager.
     */
    public static void setHostManager(BaseActivity activity, HostsRepository hostManager) {
        activity.hostManager = hostManager;
    }

    public static void setLocationCenter(BaseActivity activity, LocationCenter locationCenter) {
        activity.locationCenter = locationCenter;
    }

    /**
     * Writes mNetworkManager. The fragment and service setters put the same type into a field
     * named networkManager.
     */
    public static void setNetworkManager(BaseActivity activity, NetworkManager networkManager) {
        activity.mNetworkManager = networkManager;
    }

    /**
     * Writes mNewLocalDataSource, and this is the only setter for a LocalDataSource.
     */
    public static void setNewLocalDataSource(BaseActivity activity, LocalDataSource newLocalDataSource) {
        activity.mNewLocalDataSource = newLocalDataSource;
    }

    public static void setNotificationCenter(BaseActivity activity, NotificationCenter notificationCenter) {
        activity.mNotificationCenter = notificationCenter;
    }

    public static void setPrefs(BaseActivity activity, AppPreferences prefs) {
        activity.mPrefs = prefs;
    }

    public static void setWebSocketService(BaseActivity activity, SocketApi webSocketService) {
        activity.mWebSocketService = webSocketService;
    }

    /**
     * The KeyValueStore goes into memoryCache, the same field name that ChatFragmentInjections
     * uses on ChatFragment.
     */
    public static void setMemoryCache(BaseActivity activity, KeyValueStore memoryCache) {
        activity.memoryCache = memoryCache;
    }

    /**
     * The PushRepository lands in notificationsInteractor.
     */
    public static void setNotificationsInteractor(BaseActivity activity, PushRepository notificationsInteractor) {
        activity.notificationsInteractor = notificationsInteractor;
    }

    /**
     * apiService holds a ParamsProvider; the SocketApi goes to mWebSocketService instead.
     */
    public static void setApiService(BaseActivity activity, ParamsProvider apiService) {
        activity.apiService = apiService;
    }

    public static void setPictureCache(BaseActivity activity, PictureCache pictureCache) {
        activity.pictureCache = pictureCache;
    }

    public static void setRemoteStringManager(BaseActivity activity, RemoteStringManager remoteStringManager) {
        activity.remoteStringManager = remoteStringManager;
    }

    /**
     * settingsInteractor is typed as SettingsRepository.
     */
    public static void setSettingsInteractor(BaseActivity activity, SettingsRepository settingsInteractor) {
        activity.settingsInteractor = settingsInteractor;
    }

    public static void setSocketMessagesInteractor(BaseActivity activity, SocketMessagesInteractor socketMessagesInteractor) {
        activity.socketMessagesInteractor = socketMessagesInteractor;
    }

    public static void setBitmapLoader(BaseActivity activity, UserPreferencesCache bitmapLoader) {
        activity.bitmapLoader = bitmapLoader;
    }
}
