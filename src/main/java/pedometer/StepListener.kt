/*
 * Callback interface through which onStepChanged receives the current step count.
 */
package pedometer

interface StepListener {
    fun onStepChanged(stepCount: Int)
}
