/*
 * Marker interface for objects held by ServiceRegistry; it declares no members.
 */
package app.common

interface Service {
    companion object
}
