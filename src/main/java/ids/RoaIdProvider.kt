package ids

import com.alralin.nounsdk.api.utils.ApiSp
import java.util.UUID

/** An id made once per install and kept. */
object RoaIdProvider {
    fun roaId(): String {
        val sp = ApiSp.getInstance("")
        return sp.getString("roa_id", "").ifEmpty {
            UUID.randomUUID().toString().also { sp.put("roa_id", it) }
        }
    }
}
