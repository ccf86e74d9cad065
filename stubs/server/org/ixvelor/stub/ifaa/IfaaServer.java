package org.ixvelor.stub.ifaa;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement of the IFAA server (the app's IfaaBaseInfo.getUrl()), on this machine: one POST URL
 * taking the IFAA JSON requests the SDK builds ({action, version, transaction, ifaa:{userid, appid,
 * token, message, ...}}) and answering {action, version, transaction, ifaa:{code, message, token,
 * id}} with the codes of app.fingerprint.IfaaErrorCode. Data stays in memory.
 *
 * What it hands the IFAA device (org.ifaa.android.manager.IFAAManager) in ifaa.message, and reads
 * back, is Base64 of JSON:
 * command {"op": "register"|"auth"|"unregister", "userid", "token", "challenge": Base64 32 bytes};
 * the authenticator's answer {"challenge", "publicKey": Base64 X.509 EC key (register only),
 * "templateId", "signature": Base64 SHA256withECDSA over the challenge bytes followed by the UTF-8
 * templateId}. Register stores the device key for (appid, userid) and issues a token; auth checks the
 * signature with that key and that the template id is one recorded for the user (else code 8, which
 * request/addtemplateid mends with a signed answer); unregister revokes the token. The simple flow
 * (appid SIMPLE_APPID) starts with request/cap and is answered with the next step's command.
 */
public final class IfaaServer {
    /** The appid EtasSimpleManager puts in all its requests. */
    public static final String SIMPLE_APPID = "com.esaninfo.simpleIFAA";
    public static final int SUCCESS = 0, TOKEN_NOT_FOUND = 2, WRONG_PARAM = 3, NOT_MATCH = 4, INVALID_SIG = 5,
            WRONG_CHALLENGE = 7, WRONG_AUTHDATAINDEX = 8, APPID_NOT_FOUND = 11;

    /** One user's registered device key. */
    private static final class Registration {
        PublicKey key;
        String token;
        final List<String> templateIds = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Registration> registrations = new HashMap<>();   // appid|userid
    private final Map<String, String> challenges = new HashMap<>();            // appid|userid -> op|challenge
    private HttpServer http;

    /** Serves handle() on http://127.0.0.1:port/ (0 picks a free port); returns the URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            byte[] answer = handle(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers one IFAA request (JSON text) with the response JSON text. */
    public synchronized String handle(String body) {
        Map<String, Object> request = Json.object(body);
        Map<String, Object> ifaa = Json.child(request, "ifaa");
        String action = Json.string(request, "action");
        String appid = Json.string(ifaa, "appid");
        String userid = Json.string(ifaa, "userid");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (ifaa == null || action == null || userid == null) {
            answer.put("code", WRONG_PARAM);
            answer.put("message", "action, ifaa and ifaa.userid are required");
        } else if (appid == null || appid.isEmpty()) {
            answer.put("code", APPID_NOT_FOUND);
            answer.put("message", "appid missing");
        } else if (action.equals("request/cap") && appid.equals(SIMPLE_APPID)) {
            // The simple flow's cap asks for the next step: an auth command for a registered user, else a register one.
            Registration registration = registrations.get(appid + "|" + userid);
            action = registration == null ? "request/register" : "request/auth";
            command(registration == null ? "register" : "auth", appid + "|" + userid,
                    registration == null ? null : registration.token, userid, answer);
        } else {
            handle(action, appid + "|" + userid, ifaa, answer);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("version", Json.string(request, "version"));
        response.put("action", action);
        response.put("transaction", request == null ? null : request.get("transaction"));
        response.put("ifaa", answer);
        return Json.write(response);
    }

    private void handle(String action, String user, Map<String, Object> ifaa, Map<String, Object> answer) {
        Registration registration = registrations.get(user);
        String token = Json.string(ifaa, "token");
        switch (action) {
            case "request/cap":
                answer.put("code", registration == null ? TOKEN_NOT_FOUND : SUCCESS);
                answer.put("token", registration == null ? null : registration.token);
                return;
            case "request/register":
                command("register", user, null, Json.string(ifaa, "userid"), answer);
                return;
            case "request/auth":
            case "request/unregister":
                if (registration == null || !registration.token.equals(token)) {
                    answer.put("code", TOKEN_NOT_FOUND);
                    answer.put("message", "token not found");
                    return;
                }
                if (action.equals("request/unregister")) {
                    registrations.remove(user);
                    challenges.remove(user);
                }
                command(action.substring("request/".length()), user, token, Json.string(ifaa, "userid"), answer);
                return;
            case "response/register":
            case "response/auth":
            case "request/addtemplateid":
                break;
            default:
                answer.put("code", WRONG_PARAM);
                answer.put("message", "unknown action " + action);
                return;
        }
        Map<String, Object> reply = Json.object(decode(Json.string(ifaa, "message")));
        String challenge = Json.string(reply, "challenge");
        String templateId = Json.string(reply, "templateId");
        if (reply == null || challenge == null || Json.string(reply, "signature") == null) {
            answer.put("code", WRONG_PARAM);
            answer.put("message", "message is not an authenticator answer");
            return;
        }
        if (action.equals("response/register")) {
            if (!("register|" + challenge).equals(challenges.get(user))) {
                answer.put("code", WRONG_CHALLENGE);
                answer.put("message", "no such register challenge");
                return;
            }
            PublicKey key;
            try {
                key = KeyFactory.getInstance("EC").generatePublic(
                        new X509EncodedKeySpec(Base64.getMimeDecoder().decode(Json.string(reply, "publicKey"))));
            } catch (GeneralSecurityException | RuntimeException e) {
                answer.put("code", WRONG_PARAM);
                answer.put("message", "bad public key");
                return;
            }
            if (!verified(key, reply)) {
                answer.put("code", INVALID_SIG);
                answer.put("message", "signature check failed");
                return;
            }
            challenges.remove(user);
            registration = new Registration();
            registration.key = key;
            registration.token = UUID.randomUUID().toString().replace("-", "");
            if (templateId != null) {
                registration.templateIds.add(templateId);
            }
            registrations.put(user, registration);
            answer.put("code", SUCCESS);
            answer.put("token", registration.token);
            answer.put("id", registration.token);
            return;
        }
        if (registration == null) {
            answer.put("code", TOKEN_NOT_FOUND);
            answer.put("message", "user not registered");
            return;
        }
        // An answer to addtemplateid is the one auth refused with code 8: it is checked like an auth.
        boolean update = action.equals("request/addtemplateid");
        if (!("auth|" + challenge).equals(challenges.get(user))) {
            answer.put("code", WRONG_CHALLENGE);
            answer.put("message", "no such auth challenge");
        } else if (!verified(registration.key, reply)) {
            answer.put("code", NOT_MATCH);
            answer.put("message", "signature does not match the registered key");
        } else if (update) {
            if (templateId != null && !registration.templateIds.contains(templateId)) {
                registration.templateIds.add(templateId);
            }
            challenges.remove(user);
            answer.put("code", SUCCESS);
            answer.put("token", registration.token);
        } else if (!registration.templateIds.isEmpty() && !registration.templateIds.contains(templateId)) {
            answer.put("code", WRONG_AUTHDATAINDEX);
            answer.put("message", "template " + templateId + " not registered");
        } else {
            challenges.remove(user);
            answer.put("code", SUCCESS);
            answer.put("token", registration.token);
            answer.put("id", registration.token);
        }
    }

    /** Issues a command with a new challenge for the device authenticator. */
    private void command(String op, String user, String token, String userid, Map<String, Object> answer) {
        byte[] challenge = new byte[32];
        random.nextBytes(challenge);
        String challengeText = Base64.getEncoder().encodeToString(challenge);
        challenges.put(user, op + "|" + challengeText);
        Map<String, Object> command = new LinkedHashMap<>();
        command.put("op", op);
        command.put("userid", userid);
        command.put("token", token);
        command.put("challenge", challengeText);
        answer.put("code", SUCCESS);
        answer.put("message", Base64.getEncoder().encodeToString(Json.write(command).getBytes(StandardCharsets.UTF_8)));
        answer.put("token", token);
    }

    private static boolean verified(PublicKey key, Map<String, Object> reply) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            signature.update(Base64.getMimeDecoder().decode(Json.string(reply, "challenge")));
            String templateId = Json.string(reply, "templateId");
            if (templateId != null) {
                signature.update(templateId.getBytes(StandardCharsets.UTF_8));
            }
            return signature.verify(Base64.getMimeDecoder().decode(Json.string(reply, "signature")));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Starts the server: java org.ixvelor.stub.ifaa.IfaaServer [port], default 8090. */
    public static void main(String[] args) throws IOException {
        String url = new IfaaServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("IFAA server replacement at " + url);
    }
}
