/*
 * Stand-in for the two outside servers that ZenbeTro talks to, for this machine only (JDK only):
 *  - the catalog API: GET /reciters and GET /suwar?language=eng|ar, answered from the app's catalog
 *    data files (src/main/assets/catalog);
 *  - the sync server, a sign-in and storage service: POST /pair gives a code and the URL of a
 *    confirm page, which takes an email; GET /pair/{id} answers the poll; GET and PUT /backup read
 *    and write one backup per account, with a version that each write increments; POST /logout.
 * Run: java stubs/org/zenbetro/stubs/ServerStandIn.java [port] [catalog folder]
 */
package org.zenbetro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class ServerStandIn {
    private static final class Pairing { String code; String email; String token; }
    private static final class Account { int version; String data = "null"; }

    private final Path catalog;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Pairing> pairings = new HashMap<>();
    private final Map<String, String> emailsByToken = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private String base;

    private ServerStandIn(Path catalog) { this.catalog = catalog; }

    /** Starts the stand-in on 127.0.0.1 (port 0 takes a free one). */
    public static HttpServer start(int port, Path catalog) throws IOException {
        ServerStandIn stand = new ServerStandIn(catalog);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stand.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            try {
                stand.handle(exchange);
            } catch (RuntimeException e) {
                stand.send(exchange, 400, "{\"error\":\"Requête invalide\"}", "application/json");
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, Path.of(args.length > 1 ? args[1] : "src/main/assets/catalog"));
        System.out.println("ServerStandIn listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (method.equals("GET") && path.equals("/reciters")) {
            file(exchange, "reciters.json");
        } else if (method.equals("GET") && path.equals("/suwar")) {
            file(exchange, "ar".equals(query.get("language")) ? "suwar-ar.json" : "suwar-eng.json");
        } else if (method.equals("POST") && path.equals("/pair")) {
            Pairing pairing = new Pairing();
            pairing.code = String.format("%06d", random.nextInt(1_000_000));
            String id = token();
            pairings.put(id, pairing);
            json(exchange, 200, "{\"pair\":\"" + id + "\",\"code\":\"" + pairing.code + "\",\"url\":\"" + base + "confirm?code=" + pairing.code + "\"}");
        } else if (method.equals("GET") && path.equals("/confirm")) {
            send(exchange, 200, "<form method=\"post\" action=\"/confirm\"><p>Code " + escape(query.getOrDefault("code", ""))
                + "</p><input type=\"hidden\" name=\"code\" value=\"" + escape(query.getOrDefault("code", ""))
                + "\"><input name=\"email\" type=\"email\"><button>Confirmer</button></form>", "text/html; charset=utf-8");
        } else if (method.equals("POST") && path.equals("/confirm")) {
            Map<String, String> fields = form(body);
            Pairing pairing = pairings.values().stream().filter(p -> p.code.equals(fields.get("code")) && p.token == null).findFirst().orElse(null);
            String email = fields.getOrDefault("email", "").trim();
            if (pairing == null || email.isEmpty()) {
                send(exchange, 400, "<p>Code ou email invalide</p>", "text/html; charset=utf-8");
                return;
            }
            pairing.email = email;
            pairing.token = token();
            emailsByToken.put(pairing.token, email);
            accounts.computeIfAbsent(email, e -> new Account());
            send(exchange, 200, "<p>Appareil lié à " + escape(email) + "</p>", "text/html; charset=utf-8");
        } else if (method.equals("GET") && path.startsWith("/pair/")) {
            Pairing pairing = pairings.get(path.substring("/pair/".length()));
            if (pairing == null) json(exchange, 404, "{\"error\":\"Liaison inconnue / ربط غير معروف\"}");
            else if (pairing.token == null) json(exchange, 200, "{\"confirmed\":false}");
            else json(exchange, 200, "{\"confirmed\":true,\"email\":\"" + quote(pairing.email) + "\",\"token\":\"" + pairing.token + "\"}");
        } else {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String email = auth == null ? null : emailsByToken.get(auth.replaceFirst("^Bearer ", ""));
            if (email == null) {
                json(exchange, 401, "{\"error\":\"Session expirée / انتهت الجلسة\"}");
            } else if (method.equals("GET") && path.equals("/backup")) {
                Account account = accounts.get(email);
                json(exchange, 200, "{\"version\":" + account.version + ",\"data\":" + account.data + "}");
            } else if (method.equals("PUT") && path.equals("/backup")) {
                String trimmed = body.trim();
                if (!trimmed.startsWith("{\"data\":") || !trimmed.endsWith("}")) throw new IllegalArgumentException(trimmed);
                Account account = accounts.get(email);
                account.data = trimmed.substring("{\"data\":".length(), trimmed.length() - 1);
                account.version++;
                json(exchange, 200, "{\"version\":" + account.version + "}");
            } else if (method.equals("POST") && path.equals("/logout")) {
                emailsByToken.values().removeIf(email::equals);
                json(exchange, 200, "{}");
            } else {
                json(exchange, 404, "{\"error\":\"Introuvable\"}");
            }
        }
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        send(exchange, 200, Files.readString(catalog.resolve(name)), "application/json");
    }

    private void json(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text, "application/json");
    }

    private void send(HttpExchange exchange, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new HashMap<>();
        if (raw == null || raw.isEmpty()) return fields;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String quote(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
