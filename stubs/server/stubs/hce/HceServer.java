/*
 * Stand-in for the HCE SOAP web service (…/hceconnect/hcews) that controllers.HCEConnectController
 * calls, which can't be reached from here. A small HTTP server on the loopback interface that
 * answers its three operations (getRegistroVacunas, getSumarioClinicoPaciente,
 * getDiagnosticosActivosPaciente) from stubs/data/hce.json, in the XML shapes the controller's
 * parsers read, and an unknown CIA with a SOAP fault (HTTP 500) whose detail says success=false.
 *
 * Run:  mvn -q test-compile exec:java -Dexec.mainClass=stubs.hce.HceServer -Dexec.classpathScope=test [-Dexec.args=PORT]
 */
package stubs.hce;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class HceServer {

    public static final String PATH = "/hceconnect/hcews";
    private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";

    private final HttpServer http;
    private final JsonObject patients;

    public HceServer(int port) throws IOException {
        patients = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("elbelix.hce.data", "stubs/data/hce.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
    }

    public static void main(String[] args) throws IOException {
        HceServer server = new HceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8448);
        server.start();
        System.out.println("HCE SOAP stand-in on " + server.url());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the elbelix.hceUrl setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String operation = null;
        String cia = null;
        try {
            Element body = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
                    .getElementsByTagName("soapenv:Body").item(0);
            for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    operation = n.getNodeName().substring(n.getNodeName().indexOf(':') + 1);
                    cia = ((Element) n).getElementsByTagName("cia").item(0).getTextContent();
                }
            }
        } catch (Exception e) {
            reply(exchange, 500, fault("Petición no válida", ""));
            return;
        }
        JsonObject patient = patients.has(cia) ? patients.getAsJsonObject(cia) : null;
        if (patient == null) {
            reply(exchange, 500, fault("Paciente no encontrado: " + escape(cia),
                    "<success>false</success><dosisAdministradas>0</dosisAdministradas>"));
            return;
        }
        switch (String.valueOf(operation)) {
            case "getRegistroVacunas":
                reply(exchange, 200, response(operation, "<return>" + fields(patient.getAsJsonObject("registroVacunas"), "vacuna") + "</return>"));
                break;
            case "getSumarioClinicoPaciente": {
                JsonObject sumario = patient.getAsJsonObject("sumario");
                reply(exchange, 200, response(operation, "<return>"
                        + "<alergias>" + list(sumario, "alergias", "alergia") + "</alergias>"
                        + "<vacunas>" + list(sumario, "vacunas", "vacuna") + "</vacunas>"
                        + "<diagnosticosAbiertos>" + list(sumario, "diagnosticosAbiertos", "diagnosticoAbierto") + "</diagnosticosAbiertos>"
                        + "</return>"));
                break;
            }
            case "getDiagnosticosActivosPaciente":
                reply(exchange, 200, ENVELOPE_START + "<ns2:SalidaDiagnosticosActivosPaciente xmlns:ns2=\"http://servicios.salud.aragon.es/\">"
                        + list(patient, "diagnosticos", "diagnostico") + "</ns2:SalidaDiagnosticosActivosPaciente>" + ENVELOPE_END);
                break;
            default:
                reply(exchange, 500, fault("Operación desconocida: " + escape(operation), ""));
        }
    }

    private static String response(String operation, String content) {
        return ENVELOPE_START + "<ns2:" + operation + "Response xmlns:ns2=\"http://servicios.salud.aragon.es/\">"
                + content + "</ns2:" + operation + "Response>" + ENVELOPE_END;
    }

    private static String fault(String message, String detail) {
        return ENVELOPE_START + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + message
                + "</faultstring><detail>" + detail + "</detail></soap:Fault>" + ENVELOPE_END;
    }

    /** Each plain field as an element; each array as a run of elements named item. */
    private static String fields(JsonObject o, String item) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonArray()) {
                sb.append(list(o, e.getKey(), item));
            } else {
                sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue().getAsString()))
                        .append("</").append(e.getKey()).append('>');
            }
        }
        return sb.toString();
    }

    private static String list(JsonObject o, String key, String item) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : o.getAsJsonArray(key)) {
            sb.append('<').append(item).append('>').append(fields(e.getAsJsonObject(), item)).append("</").append(item).append('>');
        }
        return sb.toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
