package app.analytics3

import analytics2.AnalyticsSink

/**
 * The network tracker the application keeps for its whole life; it reports the same network
 * events as NetworkTracker.
 */
class NetworkAnalytics(analytics: AnalyticsSink) : NetworkListener by NetworkTracker(analytics)
