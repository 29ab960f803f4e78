package annotation

/** A payment-page bridge method, called by the page under [name] (e.g. "ttcjpay.setTitle"). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsbMethod(val name: String)

/** A bridge method parameter read from the page's params under [name]; a missing int is [defaultValue]. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsbArg(val name: String, val defaultValue: Int = 0)

/** The parameter that gets the call's callback. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsbCallbackArg
