package environment

import com.alralin.nounsdk.api.utils.ApiSp

/** Preview-environment (PPE) names for the SDK and reward servers; kept, so they apply after a restart. */
object PpeEnvironmentConfig {
    private val sp get() = ApiSp.getInstance("noun_ppe_config")

    fun setPpe(env: String) = sp.put("ppe", env)

    fun setFePpe(env: String) = sp.put("fe_ppe", env)

    fun setRewardPpe(env: String) = sp.put("reward_ppe", env)

    fun setRewardFePpe(env: String) = sp.put("reward_fe_ppe", env)

    fun getNounFePpeEnv(): String = sp.getString("fe_ppe", "")

    fun getRewardPpeEnv(): String = sp.getString("reward_ppe", "")

    fun getRewardFePpeEnv(): String = sp.getString("reward_fe_ppe", "")
}
