// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.messaging

enum class EventType { SESSION_START, SESSION_STOP, CUSTOM, REVENUE, METRIX_MESSAGE }

enum class SendPriority { IMMEDIATE, WHENEVER }

enum class RevenueCurrency { IRR, USD, EUR }

enum class MetrixMessage { FCM_TOKEN, DEEPLINK_RE_ATTRIBUTION }
