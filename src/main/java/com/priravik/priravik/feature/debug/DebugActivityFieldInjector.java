/*
 * Static setters that each copy one dependency into a DebugActivity field, overwriting the
 * previous value. The field names do not always follow the parameters: settings goes into
 * localDataSource and apiClient into webSocketService.
 */
package com.priravik.priravik.feature.debug;

import api.hosts.HostsRepository;

import com.priravik.priravik.api.SocketApi;

import app.data.LocalDataSource;

import debug.DebugManager;

public final class DebugActivityFieldInjector {
  public static void setDebugActivityDebugManager(DebugActivity instance, DebugManager debugManager) {
    instance.debugManager = debugManager;
  }

  public static void setDebugActivityHostsRepository(DebugActivity instance,
      HostsRepository hostsRepository) {
    // The repository is stored in the field named hostManager.
    instance.hostManager = hostsRepository;
  }

  public static void setDebugActivitySettings(DebugActivity instance,
      LocalDataSource settings) {
    instance.localDataSource = settings;
  }

  public static void setDebugActivityApiClient(DebugActivity instance, SocketApi apiClient) {
    instance.webSocketService = apiClient;
  }
}
