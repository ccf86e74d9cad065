/*
 * Turns raw request bytes into a TLV tree held in body and rejects trees that are empty or
 * invalid. Registration and authentication requests are parsed from the array directly, while
 * deregistration requests are read through a ByteCursor. Any failure clears body and throws
 * AuthException.
 */
package auth.request;

import base.BaseMessage;

import cursor.ByteCursor;

import errors.AuthException;
import errors.TlvException;

import app.tlv.TlvNode;

public final class RequestMessage extends BaseMessage {

    // i: 1 = registration request, 2 = deregistration request, otherwise authentication request
    public RequestMessage(byte[] bArr, int i) throws AuthException {
        super(10);
        if (i == 1) {
            this.body = new TlvNode(0);
            try {
                ((TlvNode) this.body).parse(bArr);
            } catch (TlvException e) {
                e.printStackTrace();
                // Parse failures in every branch are wrapped with code 1001.
                throw new AuthException(1001, e);
            }
            TlvNode tlvNode = (TlvNode) this.body;
            // A tree is kept only with a nonzero length, a non-empty value and isValid true;
            // otherwise body is reset to null so no half-parsed tree stays on the message.
            if (tlvNode.length == 0 || tlvNode.value.length == 0 || !tlvNode.isValid()) {
                this.body = null;
                throw new AuthException(1001, "regRequest is null");
            }
        } else if (i == 2) {
            ByteCursor byteCursor = new ByteCursor(bArr);
            this.body = new TlvNode(0);
            try {
                ((TlvNode) this.body).readFrom(byteCursor);
            } catch (TlvException e2) {
                e2.printStackTrace();
                throw new AuthException(1001, e2);
            }
            TlvNode tlvNode2 = (TlvNode) this.body;
            if (tlvNode2.length == 0 || tlvNode2.value.length == 0 || !tlvNode2.isValid()) {
                this.body = null;
                // Unlike the registration branch, this rejection and the authentication one below
                // carry no explicit error code.
                throw new AuthException("unRegRequest is null");
            }
        } else {
            this.body = new TlvNode(0);
            try {
                ((TlvNode) this.body).parse(bArr);
            } catch (TlvException e3) {
                e3.printStackTrace();
                throw new AuthException(1001, e3);
            }
            TlvNode tlvNode3 = (TlvNode) this.body;
            if (tlvNode3.length == 0 || tlvNode3.value.length == 0 || !tlvNode3.isValid()) {
                this.body = null;
                throw new AuthException("authRequest is null");
            }
        }
    }
}
