// Stand-in for the ad config server (AdConfig's ConfigUrl, http://ads.config.example/index.php, a
// name that resolves nowhere here). It answers AdConfig's request,
// GET /index.php?m=Api&c=Index&a=index&appkey=..&location=..&sdkver=..&platform=..,
// with {"code":200,"info":INFO}, INFO being the appkey's entry in configs.properties beside this
// file; an unknown appkey gets code 404, another route HTTP 404 with code 404.
// The SDK reaches it through Java's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
// Start from the project's root: java stubs/configserver/ConfigServer.java PORT [DATA_FILE]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String dataFile = args.length > 1 ? args[1] : "stubs/configserver/configs.properties";
        Properties configs = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            configs.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, configs));
        server.start();
        System.out.println("config server on 127.0.0.1:" + port + " with appkeys " + configs.stringPropertyNames());
    }

    private static void answer(HttpExchange exchange, Properties configs) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int status = 200;
        String body;
        if (!exchange.getRequestURI().getPath().equals("/index.php") || !"Api".equals(params.get("m"))
                || !"Index".equals(params.get("c")) || !"index".equals(params.get("a"))) {
            status = 404;
            body = "{\"code\":404,\"msg\":\"no such route\"}";
        } else if (configs.getProperty(String.valueOf(params.get("appkey"))) == null) {
            body = "{\"code\":404,\"msg\":\"unknown appkey\"}";
        } else {
            body = "{\"code\":200,\"info\":" + configs.getProperty(params.get("appkey")) + "}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + body.length() + " bytes");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
