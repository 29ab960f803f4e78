/*
 * Process-wide map of services by string key; empty keys are ignored and a repeated key replaces
 * the earlier entry.
 */
package app.common

object ServiceRegistry {
    private val services: HashMap<String, Service> = HashMap<String, Service>()
    fun register(key: String, service: Service) {
        if (0 == key.length) {
            return
        }
        services.put(key, service)
    }
}
