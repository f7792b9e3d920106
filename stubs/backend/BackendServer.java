// Stands in for the app's logic server (the other end of unnamed.HttpLogicHandler) and for Google's directions service, on loopback.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jp.co.velsalio.timesapps.logic.Key;
import jp.co.velsalio.timesapps.logic.LogicConstants;
import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.csv.CsvConverter;

/**
 * POST /logic: the app's logic calls (command=&lt;Interface minus "Logic"&gt;.&lt;method&gt;&amp;&lt;Key&gt;=&lt;value&gt;...),
 * answered "0" and the result in CsvConverter's form, or an error code alone.
 * GET /maps/api/directions/json: see Directions.
 * POST /admin/reset: reloads the data file and clears all state. GET /admin/mail?to=ADDRESS: the last mail sent there, 404 when none.
 * POST /admin/news (form newsId, date, title, text, linkTitle, linkUrl, as a news line of data.txt): publishes that news
 * item, replacing the one with the same newsId (for tests).
 * Requests are handled one at a time on the server's dispatcher thread (no executor).
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    private static final String LOGIC_PACKAGE = "jp.co.velsalio.timesapps.logic.";

    private final Store store;
    private final Map<Class<?>, Object> logics = new HashMap<>();
    private final CsvConverter converter = new CsvConverter();

    private BackendServer(Store store) {
        this.store = store;
        for (Object impl : new Object[] {new SmartPhoneIdLogicImpl(store), new Ti4bizAuthLogicImpl(store),
                new Ti4bizMyTimesLogicImpl(store), new Ti4bizUserInfoLogicImpl(store), new BukLogicImpl(store),
                new NewsLogicImpl(store)}) {
            logics.put(impl.getClass().getInterfaces()[0], impl);
        }
    }

    /** java -cp target/classes backend.BackendServer [port]; the data file is -Dbackend.data=PATH (default stubs/backend/data.txt). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Starts a server on loopback:port with the data file loaded; it runs on its own thread. */
    public static HttpServer start(int port) throws IOException {
        BackendServer b = new BackendServer(new Store(Path.of(System.getProperty("backend.data", "stubs/backend/data.txt"))));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/logic", b::logic);
        server.createContext("/maps/api/directions/json", b::directions);
        server.createContext("/admin/reset", b::reset);
        server.createContext("/admin/mail", b::mail);
        server.createContext("/admin/news", b::news);
        server.start();
        return server;
    }

    /** For tests and the start command: unless something listens on localhost:18080, starts the server in this JVM as a daemon. */
    public static synchronized void ensureRunning() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), DEFAULT_PORT), 1000);
            return;
        } catch (IOException nothingListens) {
            // start one below
        }
        // Started from a daemon thread, the server's dispatcher thread is a daemon too and does not keep the JVM alive.
        FutureTask<HttpServer> task = new FutureTask<>(() -> start(DEFAULT_PORT));
        Thread t = new Thread(task, "backend-start");
        t.setDaemon(true);
        t.start();
        try {
            task.get();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    private void logic(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "POST only");
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String command = null;
        String reply;
        int status = 200;
        try {
            Map<String, String> form = query(body);
            command = form.remove(LogicConstants.COMMAND);
            reply = call(command, form);
        } catch (LogicException e) {
            reply = e.getErrorCode() + "\r\n";
        } catch (UnsupportedOperationException e) {
            status = 501;
            reply = "not implemented by the stand-in: " + command;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = e.toString();
        }
        System.out.println("LOGIC " + command + " -> " + (status == 200 ? reply.split("\r\n", 2)[0] : status));
        send(ex, status, reply);
    }

    /** Finds <Name>Logic.<method> whose @Key names are exactly the form's keys, decodes, invokes and encodes. */
    private String call(String command, Map<String, String> form) {
        int dot = command == null ? -1 : command.indexOf('.');
        Class<?> itf;
        try {
            itf = Class.forName(LOGIC_PACKAGE + (dot < 0 ? "" : command.substring(0, dot)) + "Logic");
        } catch (ClassNotFoundException e) {
            throw Store.err(LogicConstants.ILLEGAL_PARAMETER);
        }
        Object impl = logics.get(itf);
        if (impl == null) {
            throw new UnsupportedOperationException(command);
        }
        String name = command.substring(dot + 1);
        for (Method m : itf.getMethods()) {
            Parameter[] ps = m.getParameters();
            List<String> keys = new ArrayList<>();
            for (Parameter p : ps) {
                keys.add(p.getAnnotation(Key.class).value());
            }
            if (!m.getName().equals(name) || keys.size() != form.size() || !form.keySet().containsAll(keys)) {
                continue;
            }
            Object[] args = new Object[ps.length];
            for (int i = 0; i < ps.length; i++) {
                args[i] = decode(form.get(keys.get(i)), ps[i].getParameterizedType());
            }
            Object result;
            try {
                result = m.invoke(impl, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            StringWriter out = new StringWriter();
            PrintWriter pw = new PrintWriter(out);
            pw.write(LogicConstants.OK + "\r\n");
            converter.objectToString(pw, m.getGenericReturnType(), result);
            pw.flush();
            return out.toString();
        }
        throw Store.err(LogicConstants.ILLEGAL_PARAMETER);
    }

    /**
     * CsvConverter's own reading of a sent value. The app sends null and an empty list alike as "": CsvConverter reads
     * "" as a null String (kept) but as a List holding one "" (here made the empty list, as sent).
     */
    private Object decode(String value, Type type) {
        try {
            Object o = converter.stringToObject(new BufferedReader(new StringReader(value)), type);
            return o instanceof List<?> && value.isEmpty() ? new ArrayList<String>() : o;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void directions(HttpExchange ex) throws IOException {
        String json = Directions.answer(query(ex.getRequestURI().getRawQuery()));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, 200, json);
    }

    private void reset(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "POST only");
            return;
        }
        try {
            store.load();
            send(ex, 200, "reset\n");
        } catch (IOException e) {
            send(ex, 500, e.toString());
        }
    }

    private void mail(HttpExchange ex) throws IOException {
        String text = store.mails.get(query(ex.getRequestURI().getRawQuery()).get("to"));
        send(ex, text == null ? 404 : 200, text == null ? "no mail\n" : text + "\n");
    }

    private void news(HttpExchange ex) throws IOException {
        Map<String, String> f = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] n = {f.get("newsId"), f.get("date"), f.get("title"), f.get("text"), f.getOrDefault("linkTitle", ""),
                f.getOrDefault("linkUrl", "")};
        store.news.removeIf(old -> old[Store.NEWS_ID].equals(n[Store.NEWS_ID]));
        store.news.add(n);
        send(ex, 200, "news\n");
    }

    /** Decodes a form body or query string. */
    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
