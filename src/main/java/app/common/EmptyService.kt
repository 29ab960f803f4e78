/*
 * Open base implementation of Service with no members, meant for subclassing.
 */
package app.common

open class EmptyService : Service {
}
