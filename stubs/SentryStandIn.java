// A stand-in for the Sentry server that SentryLogger reports to, since none can be had here: it takes the
// store requests on 127.0.0.1 port 80, prints each event's JSON on one line and answers 200.
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class SentryStandIn {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/api/", exchange -> {
			InputStream body = exchange.getRequestBody();
			if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
				body = new GZIPInputStream(body);
			}
			System.out.println(new String(body.readAllBytes(), StandardCharsets.UTF_8).replace('\n', ' '));
			// Always answers 200 with no body, unlike Sentry, which returns the stored event's id
			// as JSON.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("Sentry stand-in listening on 127.0.0.1:80");
	}
}
