// Stand-in for the app's server: `java stubs/server/PayCallServer.java PORT DATAFILE`, on 127.0.0.1. Entry, check
// and invite give the data file's next "ENDPOINT FUID JSON" answer (the last repeats); messages are acknowledged.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCallServer {

    public static void main(String[] args) throws IOException {
        Map<String, List<String>> answers = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length == 3 && !parts[0].startsWith("#")) {
                answers.computeIfAbsent(parts[0] + " " + parts[1], k -> new ArrayList<>()).add(parts[2]);
            }
        }
        Map<String, Integer> served = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/paycall/", exchange -> {
            Map<String, String> form = readForm(exchange.getRequestBody().readAllBytes());
            String key = exchange.getRequestURI().getPath().substring("/paycall/".length()) + " " + form.get("fuid");
            System.out.println(key + " " + form);
            List<String> list = answers.get(key);
            int next = served.merge(key, 1, Integer::sum) - 1;
            reply(exchange, list == null ? "{\"success\":false,\"code\":404}"
                    : list.get(Math.min(next, list.size() - 1)));
        });
        server.createContext("/message/send", exchange -> {
            String msg = readForm(exchange.getRequestBody().readAllBytes()).get("msg");
            System.out.println("message " + msg);
            reply(exchange, msg == null ? "{\"success\":false,\"code\":400}" : "{\"success\":true,\"code\":0}");
        });
        server.start();
        System.out.println("listening on 127.0.0.1:" + args[0]);
    }

    static Map<String, String> readForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void reply(com.sun.net.httpserver.HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
