/*
 * One policy entry mapped from JSON, with a page URL, an identifier name and display text.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class PolicyEntity(
    @SerializedName("h5_url")
    val h5Url: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("policy_text")
    val policyText: String
) {
    companion object
}
