/*
 * Throwable subclass with a nullable message and a nullable cause.
 */
package app.error

class AppException(msg: String?, caught: Throwable?) : Throwable(msg, caught)
