/*
 * Carries an account id, name and expiry time as a response model over Object; each field is
 * written only by its setter and read back unchanged by its getter.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

/**
 * Holds account fields on top of ResponseModel over Object.
 */
public class AccountInfo extends ResponseModel<Object> {

    private String accountId;
    private String accountName;
    /**
     * Boxed Long, so it stays null until setExpireTime is called.
     */
    private Long expireTime;

    public void setExpireTime(Long time) {
        this.expireTime = time;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }
}
