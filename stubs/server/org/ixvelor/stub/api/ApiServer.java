// Replacement of the app's API server (the real one cannot be had): a small HTTP server on this machine that does the
// work of each ApiService call (SMS codes, accounts, login, user info with the strategy a parent set, parents and
// binding codes, family numbers, app config, server time, uploads, object storage, server-sent events). Its data is a
// plain JSON file a person can edit; an edit (e.g. a new strategy) is pushed to the connected apps.
// Start: java -cp <test classpath> org.ixvelor.stub.api.ApiServer data.json 7000
package org.ixvelor.stub.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class ApiServer {
  static final int OK = 200, TOKEN_INVALID = 401, NOT_FOUND = 404, WRONG_CODE = 1001, WRONG_PASSWORD = 1002,
      UNKNOWN_BINDING_CODE = 1003;

  private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
  private final Path file;
  private final HttpServer http;
  private final SecureRandom random = new SecureRandom();
  /** Issued SMS codes by id: [phone, code]. */
  private final Map<String, String[]> codes = new HashMap<>();
  /** Open event streams: [userId, stream]. */
  private final List<Object[]> streams = new CopyOnWriteArrayList<>();
  private JsonObject data;
  private long loadedAt;

  public ApiServer(Path file, int port) throws IOException {
    this.file = file;
    load();
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.setExecutor(Executors.newCachedThreadPool());
    http.createContext("/api/", this::handle);
    Thread watcher = new Thread(this::watch, "data-watcher");
    watcher.setDaemon(true);
    watcher.start();
  }

  public static void main(String[] args) throws IOException {
    ApiServer server = new ApiServer(Path.of(args.length > 0 ? args[0] : "data.json"),
        args.length > 1 ? Integer.parseInt(args[1]) : 7000);
    server.start();
    System.out.println("API server on http://127.0.0.1:" + server.port() + "/api/ (app: -Dguard.api.url=...)");
  }

  public void start() {
    http.start();
  }

  public void stop() {
    http.stop(0);
  }

  public int port() {
    return http.getAddress().getPort();
  }

  /** The code issued under this id (also printed when issued), for a person or a test to log in with. */
  public synchronized String issuedCode(String id) {
    return codes.get(id)[1];
  }

  private synchronized void load() throws IOException {
    data = Files.exists(file) ? gson.fromJson(Files.readString(file), JsonObject.class) : new JsonObject();
    for (String key : new String[] {"children", "parents"}) {
      if (!data.has(key)) data.add(key, new JsonArray());
    }
    if (!data.has("config")) data.add("config", gson.toJsonTree(Map.of("childVersion", 7, "childMiniVersion", 7, "childNewVersionInfo", "")));
    loadedAt = Files.exists(file) ? Files.getLastModifiedTime(file).toMillis() : 0;
  }

  private synchronized void save() throws IOException {
    Files.writeString(file, gson.toJson(data));
    loadedAt = Files.getLastModifiedTime(file).toMillis();
  }

  /** A person edited the file: it is read again and every connected child gets its user and family numbers. */
  private void watch() {
    while (true) {
      try {
        Thread.sleep(300);
        if (Files.exists(file) && Files.getLastModifiedTime(file).toMillis() != loadedAt) {
          load();
          for (Object[] stream : streams) {
            push((Long) stream[0], "user", gson.toJson(userView(child((Long) stream[0]), null)));
            push((Long) stream[0], "family", gson.toJson(array(child((Long) stream[0]), "familyNumbers")));
          }
        }
      } catch (Exception e) {
        System.out.println("data file: " + e);
      }
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath().substring("/api/".length());
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      if (path.startsWith("oss/")) {
        Path target = file.toAbsolutePath().getParent().resolve("oss").resolve(path.substring(4)).normalize();
        Files.createDirectories(target.getParent());
        Files.write(target, exchange.getRequestBody().readAllBytes());
        reply(exchange, OK, "success", target.getFileName().toString());
        return;
      }
      synchronized (this) {
        switch (path) {
          case "sms/send": sendSms(exchange); return;
          case "user/login": login(exchange); return;
          case "user/loginByEmail": loginByEmail(exchange); return;
          case "time": reply(exchange, OK, "success", System.currentTimeMillis()); return;
          case "app/config": reply(exchange, OK, "success", data.get("config")); return;
          default:
        }
      }
      JsonObject child = childByToken(exchange.getRequestHeaders().getFirst("token"));
      if (child == null) {
        reply(exchange, TOKEN_INVALID, "token invalid", null);
        return;
      }
      long userId = child.get("userId").getAsLong();
      if (path.equals("child/events")) {
        events(exchange, userId);
        return;
      }
      synchronized (this) {
        switch (path) {
          case "user/info": reply(exchange, OK, "success", userView(child, null)); return;
          case "child/parents": reply(exchange, OK, "success", parentsOf(child)); return;
          case "child/family": reply(exchange, OK, "success", array(child, "familyNumbers")); return;
          case "child/bind":
          case "child/unbind": bind(exchange, child, query.getOrDefault("code", ""), path.endsWith("/bind")); return;
          case "child/usage":
          case "child/status":
          case "child/apps":
            JsonElement body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
            if (path.endsWith("usage")) array(child, "usage").addAll(body.getAsJsonArray());
            else child.add(path.substring(6), body);
            save();
            reply(exchange, OK, "success", true);
            return;
          default: reply(exchange, NOT_FOUND, "unknown call " + path, null);
        }
      }
    } catch (RuntimeException e) {
      reply(exchange, 400, "bad request: " + e, null);
    }
  }

  private void sendSms(HttpExchange exchange) throws IOException {
    JsonObject body = body(exchange);
    String id = UUID.randomUUID().toString();
    String code = String.format("%04d", random.nextInt(10_000));
    codes.put(id, new String[] {body.get("phone").getAsString(), code});
    System.out.println("SMS code for " + body.get("phone").getAsString() + ": " + code);
    reply(exchange, OK, "success", Map.of("id", id));
  }

  private void login(HttpExchange exchange) throws IOException {
    JsonObject body = body(exchange);
    String phone = body.get("phone").getAsString();
    String[] issued = body.has("id") ? codes.get(body.get("id").getAsString()) : null;
    if (issued == null || !issued[0].equals(phone) || !body.has("code") || !issued[1].equals(body.get("code").getAsString())) {
      reply(exchange, WRONG_CODE, "wrong code", null);
      return;
    }
    codes.remove(body.get("id").getAsString());
    JsonObject child = find("children", "phone", phone);
    if (child == null) {
      child = new JsonObject();
      child.addProperty("userId", data.getAsJsonArray("children").size() + 1L);
      child.addProperty("phone", phone);
      child.addProperty("info", phone);
      child.addProperty("guardType", 0);
      data.getAsJsonArray("children").add(child);
    }
    loggedIn(exchange, child);
  }

  private void loginByEmail(HttpExchange exchange) throws IOException {
    JsonObject body = body(exchange);
    JsonObject child = find("children", "email", body.get("email").getAsString());
    if (child == null || !body.has("passwd") || !child.has("passwd") || !child.get("passwd").equals(body.get("passwd"))) {
      reply(exchange, WRONG_PASSWORD, "wrong e-mail or password", null);
      return;
    }
    loggedIn(exchange, child);
  }

  private void loggedIn(HttpExchange exchange, JsonObject child) throws IOException {
    String token = UUID.randomUUID().toString();
    array(child, "tokens").add(token);
    save();
    reply(exchange, OK, "success", userView(child, token));
  }

  private void bind(HttpExchange exchange, JsonObject child, String code, boolean bind) throws IOException {
    JsonObject parent = null;
    for (JsonElement p : data.getAsJsonArray("parents")) {
      if (p.getAsJsonObject().get("bindingCode").getAsString().equalsIgnoreCase(code)) parent = p.getAsJsonObject();
    }
    if (parent == null) {
      reply(exchange, UNKNOWN_BINDING_CODE, "unknown binding code", null);
      return;
    }
    JsonArray parents = array(child, "parents");
    parents.remove(parent.get("id"));
    if (bind) parents.add(parent.get("id"));
    save();
    reply(exchange, OK, "success", true);
    push(child.get("userId").getAsLong(), "user", gson.toJson(userView(child, null)));
  }

  private void events(HttpExchange exchange, long userId) throws IOException {
    exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
    exchange.sendResponseHeaders(200, 0);
    OutputStream stream = exchange.getResponseBody();
    stream.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
    stream.flush();
    streams.add(new Object[] {userId, stream});
  }

  /** Sends a PushMessageResponse {type, data} to the child's open streams; a closed stream is dropped. */
  private void push(long userId, String type, String payload) {
    String event = "data: " + new Gson().toJson(Map.of("type", type, "data", payload)) + "\n\n";
    for (Object[] stream : streams) {
      if ((Long) stream[0] != userId) continue;
      try {
        OutputStream out = (OutputStream) stream[1];
        out.write(event.getBytes(StandardCharsets.UTF_8));
        out.flush();
      } catch (IOException e) {
        streams.remove(stream);
      }
    }
  }

  /** The user as the app reads it (UserInfo): no password or tokens, parents in full. */
  private JsonObject userView(JsonObject child, String token) {
    JsonObject user = new JsonObject();
    for (String key : new String[] {"userId", "info", "guardType", "strategies"}) {
      if (child.has(key)) user.add(key, child.get(key));
    }
    if (token != null) user.addProperty("token", token);
    user.add("bindedParent", parentsOf(child));
    return user;
  }

  private JsonArray parentsOf(JsonObject child) {
    JsonArray result = new JsonArray();
    for (JsonElement id : array(child, "parents")) {
      JsonObject parent = find("parents", "id", id.getAsString());
      if (parent != null) result.add(parent);
    }
    return result;
  }

  private synchronized JsonObject child(long userId) {
    return find("children", "userId", String.valueOf(userId));
  }

  private synchronized JsonObject childByToken(String token) {
    for (JsonElement c : data.getAsJsonArray("children")) {
      if (token != null && array(c.getAsJsonObject(), "tokens").contains(new com.google.gson.JsonPrimitive(token))) return c.getAsJsonObject();
    }
    return null;
  }

  private JsonObject find(String list, String key, String value) {
    for (JsonElement e : data.getAsJsonArray(list)) {
      JsonObject o = e.getAsJsonObject();
      if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
    }
    return null;
  }

  private static JsonArray array(JsonObject o, String key) {
    if (!o.has(key)) o.add(key, new JsonArray());
    return o.getAsJsonArray(key);
  }

  private JsonObject body(HttpExchange exchange) {
    return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> result = new HashMap<>();
    if (raw == null) return result;
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    return result;
  }

  private void reply(HttpExchange exchange, int code, String msg, Object payload) throws IOException {
    JsonObject envelope = new JsonObject();
    envelope.addProperty("code", code);
    envelope.addProperty("msg", msg);
    envelope.add("data", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
    byte[] bytes = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }
}
