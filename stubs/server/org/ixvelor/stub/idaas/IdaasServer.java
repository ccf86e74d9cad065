package org.ixvelor.stub.idaas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.ixvelor.stub.ifaa.IfaaServer;
import org.ixvelor.stub.ifaa.Json;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain stand-in of the identity (IDaaS "doraemon") server that DoraemonServiceImpl calls at
 * https://idaas-auth.aliyuncs.com/api/doraemon/v1/..., plus the host app's access-token endpoint
 * (POST /access_token, where DoraemonManager.accessTokenUrl points). It knows a fixed set of app ids
 * with their app keys, checks the HMAC-SHA256 hex signature of every signed parameter block
 * (mobileExtendParamsJson / clientExtendParamsJson, keyed by the appId inside it), issues access
 * tokens and wants one as "Authorization: Bearer" on the other calls, and answers each call from
 * its request: ID tokens name the user (and phone number), IFAA messages (etasSDKString,
 * registrationContext) are handed to an IfaaServer and its answer returned. Data stays in memory.
 */
public final class IdaasServer {
    private static final String API = "/api/doraemon/v1";

    private final Map<String, String> appKeys;
    private final IfaaServer ifaa;
    private final Set<String> accessTokens = new HashSet<>();
    private HttpServer http;

    public IdaasServer(Map<String, String> appKeys, IfaaServer ifaa) {
        this.appKeys = appKeys;
        this.ifaa = ifaa;
    }

    /** Serves on http://127.0.0.1:port (0 picks a free port); returns that base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            byte[] answer = Json.write(answer(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized Map<String, Object> answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> data = new LinkedHashMap<>();
        if (path.equals("/access_token")) {
            Map<String, Object> request = Json.object(body);
            if (!signed(Json.string(request, "mobileExtendParamsJson"), Json.string(request, "mobileExtendParamsJsonSign"))) {
                return failure("Operation.Failure.InvalidSignature", "invalid signature", null);
            }
            String token = UUID.randomUUID().toString();
            accessTokens.add(token);
            data.put("access_token", token);
            // Access tokens stay in accessTokens until the server stops and never expire here,
            // although expires_in announces a lifetime of 7200 seconds in the OAuth 2.0 sense; the
            // refresh_token is issued, but no call here ever accepts it.
            data.put("expires_in", 7200);
            data.put("refresh_token", UUID.randomUUID().toString());
            return success(data);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !accessTokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            return failure("Operation.Failure.Unauthorized", "invalid access token", null);
        }
        Map<String, String> form = form(exchange.getRequestMethod().equals("GET") ? exchange.getRequestURI().getRawQuery() : body);
        String userId = form.get("userId");
        switch (path) {
            case API + "/service/obtain_app_service_code": {
                List<Object> codes = new ArrayList<>();
                for (String appId : appKeys.keySet()) {
                    if (!appId.equals(form.get("applicationExternalId"))) {
                        codes.add(Map.of("serviceCode", appId));
                    }
                }
                data.put("serviceCodesInfo", codes);
                return success(data);
            }
            case API + "/service/new/obtain_app_service_key": {
                String key = appKeys.get(form.get("serviceCode"));
                if (key == null) {
                    return failure("Operation.Failure.NotFound", "no service " + form.get("serviceCode"), null);
                }
                data.put("serviceKey", key);
                return success(data);
            }
            case API + "/authenticator/register/init": {
                byte[] challenge = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
                data.put("challengeBase64", Base64.getEncoder().encodeToString(challenge));
                data.put("options", Map.of("etasSDKString", ifaa.handle(form.get("registrationContext"))));
                return success(data);
            }
            case API + "/authenticator/register/verify":
                return relay(form.get("registrationContext"), "etasResponseSting", data);
            case API + "/authenticator/deregister":
                return relay(form.get("registrationContext"), "serviceInvokeResp", data);
            default:
                break;
        }
        boolean invoke = path.equals(API + "/service/invoke");
        String signedParams = form.get(invoke ? "mobileExtendParamsJson" : "clientExtendParamsJson");
        if (!signed(signedParams, form.get(invoke ? "mobileExtendParamsJsonSign" : "clientExtendParamsJsonSign"))) {
            return failure("Operation.Failure.InvalidSignature", "invalid signature", null);
        }
        Map<String, Object> params = Json.object(decode(Json.string(Json.object(decode(signedParams)), "base64EncodedJsonParams")));
        String etasSDKString = Json.string(params, "etasSDKString");
        switch (invoke ? form.get("serviceCode") + "/" + form.get("action") : path) {
            case "PHONE_VERIFICATION/ObtainPhoneNumber":
            case "PHONE_VERIFICATION/VerifyPhoneNumber":
                if (Json.string(params, "accessToken") == null) {
                    return failure("Operation.Failure.InvalidParameter", "accessToken missing", null);
                }
                data.put("id_token", idToken(userId, Json.string(params, "phoneNumber")));
                return success(data);
            case "IFAA/CheckStatus":
                return relay(etasSDKString, "serviceInvokeResp", data);
            case "IFAA/Update":
                data.put("id_token", idToken(userId, null));
                return relay(etasSDKString, "serviceInvokeResp", data);
            case API + "/userauthenticate/createUserAuthenticateOptions":
                data.put("options", Json.write(Map.of("etasSDKString", ifaa.handle(etasSDKString))));
                return success(data);
            case API + "/userauthenticate/verifyUserAuthentication":
                data.put("idToken", idToken(userId, null));
                return relay(etasSDKString, "etasSDKString", data);
            default:
                return failure("Operation.Failure.NotFound", "no such call " + path, null);
        }
    }

    /** Hands an IFAA message to the IFAA server; its code decides success, its answer goes in data. */
    private Map<String, Object> relay(String message, String name, Map<String, Object> data) {
        String reply = ifaa.handle(message);
        Object code = Json.child(Json.object(reply), "ifaa").get("code");
        if (!Long.valueOf(0).equals(code)) {
            Map<String, Object> failed = new LinkedHashMap<>();
            failed.put("serviceInvokeResp", Json.object(reply));
            return failure("Operation.Failure.Ifaa." + code, "IFAA code " + code, failed);
        }
        data.put(name, reply);
        return success(data);
    }

    private boolean signed(String params, String sign) {
        String key = appKeys.get(Json.string(Json.object(decode(params)), "appId"));
        if (key == null || sign == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = HexFormat.of().formatHex(mac.doFinal(params.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
            return MessageDigest.isEqual(expected, sign.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static String idToken(String userId, String phoneNumber) {
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", userId);
        claims.put("phone_number", phoneNumber);
        claims.put("iat", System.currentTimeMillis() / 1000);
        claims.put("jti", UUID.randomUUID().toString());
        // The ID token is only the Base64url of the claims JSON, with no header or signature part,
        // unlike an OpenID Connect ID token, which is a signed JWT of three dot-separated parts.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int equals = pair.indexOf('=');
            form.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static Map<String, Object> success(Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("code", "200");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> failure(String code, String message, Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    /**
     * Starts the stand-in with an IFAA server behind it:
     * java org.ixvelor.stub.idaas.IdaasServer [port] [appId=appKey ...], default port 8091.
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> keys = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            keys.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        String url = new IdaasServer(keys, new IfaaServer()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Identity server stand-in at " + url + " (access tokens at " + url + "/access_token)");
    }
}
