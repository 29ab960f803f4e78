/*
 * Status response model over StatusData; a response counts as successful only if the superclass
 * check passes and the status field is 0.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import app.entity.StatusData;

/**
 * 状态数据。
 */
public class StatusPayload extends ResponseModel<StatusData> {

    private int status;

    /**
     * 仅当状态为 0 时视为成功。
     */
    @Override
    public boolean isSuccess() {
        // For example, status 3 makes this false even when the superclass reports success.
        return super.isSuccess() && !(status != 0L);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
