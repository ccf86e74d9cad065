package auth;

import com.valmeza.etas.IfaaBaseInfo;

/** A command for the device authenticator: type 2 register, 3 authenticate, 4 unregister. */
public class AuthRequest {
    public final int type;
    /** The server's command for the device (decoded from the reply's Base64 message). */
    public String message;
    public String userId;
    public String transactionType;
    public IfaaBaseInfo.IFAAAuthTypeEnum authType;

    public AuthRequest(int type) {
        this.type = type;
    }
}
