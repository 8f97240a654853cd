/*
 * State and answers of the ElbeLix REST backend stand-in (see BackendServer). The state is the
 * seed file's JSON, kept in memory and changed by the requests: booking takes a slot, cancelling
 * frees it, a changed PIN is the PIN from then on, SMS codes and jwts are issued and checked.
 * Relative dates in the seed ("@+3 09:30" = in three days at 09:30) are read against today.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    private static final String SEED = System.getProperty("elbelix.stub.data", "stubs/data/backend.json");
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String RESULTADO_PROXIMA = "ERR_PROX";

    private final JsonObject state;
    private final Map<String, JsonObject> patients = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsFailures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence = 1000;

    public Backend(JsonObject state) {
        this.state = state;
        for (JsonElement e : state.getAsJsonArray("patients")) {
            JsonObject p = e.getAsJsonObject();
            patients.put(str(p, "cia"), p);
            for (String tipo : new String[] {"covid", "gripe"}) {
                for (JsonElement c : arr(obj(p, tipo), "citas")) {
                    if (str(c.getAsJsonObject(), "fecha").startsWith("@")) {
                        c.getAsJsonObject().addProperty("fecha", fmt(ms(c.getAsJsonObject().get("fecha")), "dd/MM/yyyy HH:mm"));
                    }
                }
            }
        }
    }

    public static Backend fromSeed() throws IOException {
        return new Backend(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The last SMS code sent to a patient's phone, as the patient would read it. */
    public synchronized String lastSms(String cia) {
        return smsCodes.get(cia);
    }

    /** The whole state, as the seed's JSON changed by the requests so far. */
    public synchronized JsonObject state() {
        return state;
    }

    public synchronized JsonObject patient(String cia) {
        return patients.get(cia);
    }

    synchronized boolean patientMatches(String cia, String nif, String fnac) {
        JsonObject p = patients.get(cia);
        return p != null && str(p, "nif").equalsIgnoreCase(nif == null ? "" : nif) && str(p, "fnac").equals(fnac);
    }

    /** The answer to a signed request, or null for an unknown name or the wrong kind of session. */
    synchronized JsonElement answer(String name, boolean user, String account, JsonObject b) {
        if (!user) {
            return device(name, account, b);
        }
        JsonObject p = patients.get(account);
        JsonObject auth = b.has("authDoble") ? b.getAsJsonObject("authDoble") : b;
        if (auth.has("cia") && !str(auth, "cia").equals(account)) {
            return respuesta("-4", "El paciente no es el de la sesión");
        }
        switch (name) {
            case "usuario": return usuario(p, true);
            case "tokenNotificaciones": return tokenNotificaciones(b, p);
            case "pinSanidad": return pinSanidad(p, b);
            case "pinSanidadDoble": return pinSanidadDoble(p, b);
            case "actualizarPin": return actualizarPin(p, b);
            case "getMensajesAvisoAtPrimaria": return mensajesAt(p);
            case "citas": return citas(p);
            case "disponibilidad": return disponibilidad(p, b);
            case "citarPost": return citar(p, b);
            case "anular": return anular(p, b);
            case "citasEspecializadas": return citasEspecializadas(p, b);
            case "modificarEspecializada": return modificarEspecializada(p, b);
            case "solicitarAnulacionBuzon": return anularBuzon(p, b);
            case "solicitudesLeq": return solicitudesLeq(p, b);
            case "anularLeq": return anularLeq(p, b);
            case "medicacion": return medicacion(p, b);
            case "getPdfMedicacion": return pdfMedicacion(p, b);
            case "getHistoriaClinica": return historiaClinica(p, auth);
            case "getInformes": return informes(p, auth, b);
            case "getDetalleInforme": return detalleInforme(p, auth, b);
            case "citasAgendasVacunaCovid": return citasVacunaCovid(p);
            case "primerHuecoVacunaCovid": return hueco(b, "agendasCovid", true);
            case "huecosDiaVacunaCovid": return hueco(b, "agendasCovid", false);
            case "citarVacunaCovid": return citarVacuna(p, b, "covid", "agendasCovid");
            case "anularCitasVacunaCovid": return anularVacuna(p, b, "covid", "iddosis1", "iddosis2");
            case "citasVacunaGripe": return citasVacunaGripe(p);
            case "primerHuecoVacunaGripe": return hueco(b, "agendasGripe", true);
            case "huecosDiaVacunaGripe": return hueco(b, "agendasGripe", false);
            case "citarVacunaGripe": return citarVacuna(p, b, "gripe", "agendasGripe");
            case "anularCitasVacunaGripe": return anularVacuna(p, b, "gripe", "iddosis", null);
            case "getCertificadoVacunacion": return certificado(p, "vacunacion");
            case "getCertificadoRecuperacion": return certificado(p, "recuperacion");
            case "getCertificadoPruebas": return certificado(p, "pruebas");
            case "tieneAutotestCovid": return respuesta(String.valueOf(p.has("autotest")), null);
            case "guardarAutotestCovid": return guardarAutotest(p, b);
            case "getCertificadoAutotestCovid": return certificado(p, "autotest");
            case "getCodigoRadarCovid": return codigoRadar(p, b);
            case "leerCuestionario": return leerCuestionario(b);
            case "grabarCuestionario": return grabarCuestionario(p, b);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- device-mode endpoints

    private JsonElement device(String name, String uuid, JsonObject b) {
        JsonObject consents = obj(state, "consentimientos");
        switch (name) {
            case "tokenNotificaciones":
                return uuid.equals(str(b, "token")) ? tokenNotificaciones(b, null) : respuesta("-3", "Token no válido");
            case "isAceptacionTokenUDP":
            case "isAceptacionTokenAI":
            case "isAceptacionUserUDP": {
                String key = name.substring(2) + ":" + (name.endsWith("UserUDP") ? str(b, "cia") : str(b, "token"));
                return respuesta(String.valueOf(consents.has(key)), null);
            }
            case "aceptacionTokenUDP":
            case "aceptacionTokenAI":
            case "aceptacionUserUDP": {
                String key = Character.toUpperCase(name.charAt(0)) + name.substring(1) + ":"
                        + (name.endsWith("UserUDP") ? str(b, "cia") : str(b, "token"));
                if (b.has("aceptacion") && b.get("aceptacion").getAsInt() == 1) {
                    consents.addProperty(key, ms("@0"));
                } else {
                    consents.remove(key);
                }
                return respuesta("0", null);
            }
            case "avisosPendientes": return avisosPendientes(b);
            default: return null;
        }
    }

    /** Registers a push token for some patients and kinds of notice. */
    private JsonElement tokenNotificaciones(JsonObject b, JsonObject p) {
        if (str(b, "token").isEmpty()) {
            return respuesta("-2", "Token nulo");
        }
        JsonObject registro = new JsonObject();
        registro.add("cias", b.has("cias") ? b.get("cias") : new JsonArray());
        registro.add("tipos", b.has("tiposNotificaciones") ? b.get("tiposNotificaciones") : new JsonArray());
        obj(state, "tokens").add(str(b, "token"), registro);
        JsonObject r = respuesta("0", null);
        if (p != null) {
            r.add("usuario", usuario(p, false));
        }
        return r;
    }

    private JsonElement avisosPendientes(JsonObject b) {
        JsonObject avisos = new JsonObject();
        List<String> tipos = strings(b.getAsJsonArray("tiposNotificaciones"));
        for (String cia : strings(b.getAsJsonArray("cias"))) {
            JsonObject p = patients.get(cia);
            JsonArray lista = new JsonArray();
            if (p != null) {
                for (String tipo : strings(p.getAsJsonArray("avisos"))) {
                    if (tipos.contains(tipo)) {
                        JsonObject aviso = new JsonObject();
                        aviso.addProperty("tipo", tipo);
                        lista.add(aviso);
                    }
                }
            }
            // only the patients that have notices of the asked kinds are answered
            if (lista.size() > 0) {
                avisos.add(cia, lista);
            }
        }
        JsonObject r = respuesta("0", null);
        r.add("avisos", avisos);
        return r;
    }

    // ---------------------------------------------------------------- patient, PIN and SMS

    private JsonObject usuario(JsonObject p, boolean todo) {
        JsonObject u = new JsonObject();
        for (String key : todo ? new String[] {"cia", "nif", "fnac", "nombre", "sexo", "movil", "centro", "profesionales"}
                : new String[] {"cia", "nif", "fnac", "nombre", "sexo"}) {
            if (p.has(key)) {
                u.add(key, p.get(key));
            }
        }
        return u;
    }

    private boolean credencialValida(JsonObject p, String credencial) {
        return !credencial.isEmpty() && (credencial.equals(str(p, "pin")) || strings(p.getAsJsonArray("jwts")).contains(credencial));
    }

    private boolean jwtValido(JsonObject p, String jwt) {
        return !jwt.isEmpty() && strings(p.getAsJsonArray("jwts")).contains(jwt);
    }

    /** Sends a new SMS code to the patient's mobile; null when there is no mobile. */
    private String enviarSms(JsonObject p) {
        if (str(p, "movil").isEmpty()) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(str(p, "cia"), code);
        smsFailures.remove(str(p, "cia"));
        System.out.println("SMS to " + str(p, "movil") + ": " + code);
        String movil = str(p, "movil");
        return "******" + movil.substring(Math.max(0, movil.length() - 3));
    }

    /** "0" for the right code, "-7" for a wrong one, "-10" once three were wrong. */
    private String comprobarSms(JsonObject p, String codigo) {
        String cia = str(p, "cia");
        if (smsCodes.get(cia) != null && smsCodes.get(cia).equals(codigo)) {
            smsCodes.remove(cia);
            return "0";
        }
        int fallos = smsFailures.merge(cia, 1, Integer::sum);
        if (fallos >= 3) {
            smsCodes.remove(cia);
            return "-10";
        }
        return "-7";
    }

    private JsonElement pinSanidad(JsonObject p, JsonObject b) {
        if (!str(b, "pin").equals(str(p, "pin"))) {
            return respuesta("-2", "PIN incorrecto");
        }
        String movil = enviarSms(p);
        if (movil == null) {
            return respuesta("-4", "Sin teléfono móvil");
        }
        JsonObject r = respuesta("0", movil);
        r.addProperty("idobjeto", movil);
        return r;
    }

    private JsonElement pinSanidadDoble(JsonObject p, JsonObject b) {
        if (!str(b, "pin").equals(str(p, "pin"))) {
            return respuesta("-2", "PIN incorrecto");
        }
        String sms = comprobarSms(p, str(b, "codigoSms"));
        if (!sms.equals("0")) {
            return respuesta(sms, "Código incorrecto");
        }
        String jwt = newId(32);
        arr(p, "jwts").add(jwt);
        JsonObject r = respuesta("0", null);
        r.addProperty("idobjeto", jwt);
        r.add("usuario", usuario(p, false));
        return r;
    }

    private JsonElement actualizarPin(JsonObject p, JsonObject b) {
        if (!str(b, "pin").equals(str(p, "pin"))) {
            return respuesta("-2", "PIN incorrecto");
        }
        String nuevo = str(b, "nuevoPin");
        if (nuevo.length() < 4 || nuevo.length() > 15) {
            return respuesta("-7", "PIN nuevo no válido");
        }
        p.addProperty("pin", nuevo);
        return respuesta("0", null);
    }

    private JsonElement mensajesAt(JsonObject p) {
        JsonObject r = new JsonObject();
        JsonArray mensajes = arr(p, "mensajesAt");
        r.addProperty("numeroAvisos", mensajes.size());
        r.addProperty("resultado", "0");
        r.add("listaMensajes", mensajes);
        return r;
    }

    // ---------------------------------------------------------------- primary care

    private JsonObject profesional(JsonObject p, String agenda) {
        for (JsonElement e : arr(p, "profesionales")) {
            if (str(e.getAsJsonObject(), "agenda").equals(agenda)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement citas(JsonObject p) {
        JsonArray proximas = new JsonArray();
        JsonArray pasadas = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(p, "citas")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject prof = profesional(p, str(c, "agenda"));
            JsonObject cita = new JsonObject();
            long fecha = ms(c.get("fecha"));
            cita.addProperty("idCita", str(c, "idCita"));
            cita.addProperty("fecha", fecha);
            cita.addProperty("idActo", str(c, "idActo"));
            cita.addProperty("idAgenda", str(c, "agenda"));
            cita.addProperty("nombreAgenda", prof == null ? "" : str(prof, "nombreAgenda"));
            cita.add("profesional", prof);
            cita.addProperty("iapp", prof == null ? "CITA" : str(prof, "iapp"));
            cita.addProperty("citable", true);
            cita.addProperty("pasada", fecha < now);
            if (c.has("vCLink")) {
                cita.add("vCLink", c.get("vCLink"));
                cita.addProperty("isAvailable", Math.abs(fecha - now) <= 30 * 60 * 1000L);
            }
            (fecha < now ? pasadas : proximas).add(cita);
        }
        JsonObject r = new JsonObject();
        r.addProperty("resultado", 0);
        r.add("citas", proximas);
        r.add("citasPasadas", pasadas);
        r.add("usuario", usuario(p, true));
        return r;
    }

    /** Free slots of an agenda from a day on: every hour of every working day that no appointment holds. */
    private List<long[]> huecosLibres(String agendaId, long desde) {
        JsonObject agenda = obj(state, "agendas").getAsJsonObject(agendaId);
        List<long[]> libres = new ArrayList<>();
        if (agenda == null) {
            return libres;
        }
        List<Long> ocupados = new ArrayList<>();
        for (JsonObject p : patients.values()) {
            for (JsonElement c : arr(p, "citas")) {
                if (c.getAsJsonObject().has("idTramo")) {
                    ocupados.add(c.getAsJsonObject().get("idTramo").getAsLong());
                }
            }
        }
        List<String> festivos = festivos(agenda);
        JsonArray horas = agenda.getAsJsonArray("horas");
        long base = agenda.get("numero").getAsLong() * 1000000L;
        for (int d = 1; d <= agenda.get("dias").getAsInt(); d++) {
            long dia = ms("@" + d);
            if (dia < startOfDay(desde) || !laborable(dia, festivos)) {
                continue;
            }
            for (int h = 0; h < horas.size(); h++) {
                long id = base + d * 100L + h;
                if (!ocupados.contains(id)) {
                    libres.add(new long[] {id, ms("@" + d + " " + horas.get(h).getAsString())});
                }
            }
        }
        return libres;
    }

    private List<String> festivos(JsonObject agenda) {
        List<String> festivos = new ArrayList<>();
        for (JsonElement f : arr(agenda, "festivos")) {
            festivos.add(fmt(ms(f), "dd/MM/yyyy"));
        }
        return festivos;
    }

    private static boolean laborable(long dia, List<String> festivos) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dia);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        return dow != Calendar.SATURDAY && dow != Calendar.SUNDAY && !festivos.contains(fmt(dia, "dd/MM/yyyy"));
    }

    private boolean tieneCitaProxima(JsonObject p, String agenda) {
        for (JsonElement e : arr(p, "citas")) {
            if (str(e.getAsJsonObject(), "agenda").equals(agenda) && ms(e.getAsJsonObject().get("fecha")) > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** A renewal is possible while some chronic prescription ends within 30 days. */
    private boolean renovacionPosible(JsonObject p) {
        for (JsonElement e : arr(p, "prescripciones")) {
            JsonObject pr = e.getAsJsonObject();
            if (pr.has("cronica") && pr.get("cronica").getAsBoolean() && ms(pr.get("fechaFin")) - System.currentTimeMillis() < 30 * DAY) {
                return true;
            }
        }
        return false;
    }

    private JsonElement disponibilidad(JsonObject p, JsonObject b) {
        JsonObject r = new JsonObject();
        String agendaId = str(b, "codAgenda");
        JsonObject agenda = obj(state, "agendas").getAsJsonObject(agendaId);
        if (profesional(p, agendaId) == null || agenda == null) {
            r.addProperty("resultado", -1);
            r.addProperty("descResultado", "Agenda desconocida");
            return r;
        }
        if (tieneCitaProxima(p, agendaId)) {
            r.addProperty("resultado", 1);
            return r;
        }
        if (str(b, "acto").equalsIgnoreCase("rencr") && !renovacionPosible(p)) {
            r.addProperty("resultado", 2);
            return r;
        }
        JsonArray tramos = new JsonArray();
        for (long[] hueco : huecosLibres(agendaId, parse(str(b, "fSolicitud"), "dd/MM/yyyy"))) {
            JsonObject t = new JsonObject();
            t.addProperty("idTramo", hueco[0]);
            t.addProperty("fecha", hueco[1]);
            t.addProperty("idActo", str(b, "acto"));
            tramos.add(t);
        }
        r.addProperty("resultado", 0);
        r.addProperty("recurso", str(agenda, "nombre"));
        r.add("tramosDisponibles", tramos);
        JsonArray festivos = new JsonArray();
        festivos(agenda).forEach(festivos::add);
        r.add("diasNoDisponibles", festivos);
        r.addProperty("numDiasConsulta", agenda.get("dias").getAsInt());
        r.add("mensajesInfo", agenda.get("mensajeInfo"));
        r.add("masInfoTexto", agenda.get("masInfoTexto"));
        r.add("masInfoEnlace", agenda.get("masInfoEnlace"));
        r.add("motivosCita", arr(agenda, "motivos"));
        return r;
    }

    private JsonElement citar(JsonObject p, JsonObject b) {
        long idTramo = b.has("idTramo") ? b.get("idTramo").getAsLong() : -1;
        for (JsonElement e : arr(p, "profesionales")) {
            JsonObject prof = e.getAsJsonObject();
            for (long[] hueco : huecosLibres(str(prof, "agenda"), 0)) {
                if (hueco[0] == idTramo) {
                    if (tieneCitaProxima(p, str(prof, "agenda"))) {
                        return respuesta("1", "Ya tiene una cita con este profesional");
                    }
                    JsonObject cita = new JsonObject();
                    cita.addProperty("idCita", "C" + (++sequence));
                    cita.addProperty("fecha", hueco[1]);
                    cita.addProperty("agenda", str(prof, "agenda"));
                    cita.addProperty("idActo", str(prof, "acto"));
                    cita.addProperty("idTramo", idTramo);
                    cita.addProperty("telefono", str(b, "telefono"));
                    cita.addProperty("motivo", new String(Base64.getDecoder().decode(str(b, "motivoCita")), StandardCharsets.UTF_8));
                    arr(p, "citas").add(cita);
                    JsonObject r = respuesta("0", null);
                    r.addProperty("idobjeto", str(cita, "idCita"));
                    return r;
                }
            }
        }
        return respuesta("-1", "El hueco ya no está libre");
    }

    private JsonElement anular(JsonObject p, JsonObject b) {
        JsonArray citas = arr(p, "citas");
        for (int i = 0; i < citas.size(); i++) {
            JsonObject c = citas.get(i).getAsJsonObject();
            if (str(c, "idCita").equals(str(b, "idcita")) && ms(c.get("fecha")) > System.currentTimeMillis()) {
                citas.remove(i);
                return respuesta("0", null);
            }
        }
        return respuesta("-1", "La cita no existe o ya ha pasado");
    }

    // ---------------------------------------------------------------- specialist care and waiting list

    private JsonElement citasEspecializadas(JsonObject p, JsonObject b) {
        JsonObject r = new JsonObject();
        if (!credencialValida(p, str(b, "pin"))) {
            r.addProperty("resultado", -2);
            return r;
        }
        JsonArray citas = new JsonArray();
        JsonArray buzon = new JsonArray();
        JsonArray pasadas = new JsonArray();
        for (JsonElement e : arr(p, "citasEsp")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("cia", str(p, "cia"));
            c.addProperty("estado", str(c, "estado"));
            if (!c.has("fechaCita") || c.get("fechaCita").isJsonNull()) {
                buzon.add(c);
                continue;
            }
            long fecha = ms(c.get("fechaCita"));
            c.addProperty("fechaCita", fecha);
            c.addProperty("pasada", fecha < System.currentTimeMillis());
            (fecha < System.currentTimeMillis() ? pasadas : citas).add(c);
        }
        r.addProperty("resultado", 0);
        r.add("citasEsp", citas);
        r.add("citasEspBuzon", buzon);
        r.add("citasEspPasadas", pasadas);
        return r;
    }

    private JsonObject citaEsp(JsonObject p, String key, String value) {
        for (JsonElement e : arr(p, "citasEsp")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement modificarEspecializada(JsonObject p, JsonObject b) {
        if (!credencialValida(p, str(b, "pin"))) {
            return respuesta("-2", "PIN incorrecto");
        }
        JsonObject cita = citaEsp(p, "idCita", str(b, "idcita"));
        String operacion = str(b, "operacion");
        if (cita == null || !cita.has("fechaCita") || cita.get("fechaCita").isJsonNull()
                || !(operacion.equals("C") || operacion.equals("M") || operacion.equals("W"))) {
            return respuesta("-1", "Cita no válida");
        }
        if (ms(cita.get("fechaCita")) - System.currentTimeMillis() < 2 * DAY) {
            return respuesta(RESULTADO_PROXIMA, "La cita es demasiado próxima");
        }
        cita.addProperty("estado", operacion.equals("C") ? "A" : operacion);
        cita.addProperty("observaciones", str(b, "texto"));
        return respuesta(operacion.equals("W") ? "OK_PENDT" : "OK_PEND" + operacion, null);
    }

    private JsonElement anularBuzon(JsonObject p, JsonObject b) {
        if (!credencialValida(p, str(b, "pin"))) {
            return respuesta("-2", "PIN incorrecto");
        }
        JsonObject cita = citaEsp(p, "numPeticion", str(b, "idcita"));
        if (cita == null) {
            return respuesta("-1", "Solicitud no encontrada");
        }
        cita.addProperty("estado", "C");
        return respuesta("OK_PENDC", null);
    }

    private JsonElement solicitudesLeq(JsonObject p, JsonObject b) {
        JsonObject r = new JsonObject();
        if (!credencialValida(p, str(b, "pin"))) {
            r.addProperty("resultado", -2);
            return r;
        }
        JsonArray lista = new JsonArray();
        for (JsonElement e : arr(p, "leq")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("cia", str(p, "cia"));
            s.addProperty("entrada", ms(s.get("entrada")));
            lista.add(s);
        }
        r.addProperty("resultado", 0);
        r.add("solicitudesLeq", lista);
        return r;
    }

    private JsonElement anularLeq(JsonObject p, JsonObject b) {
        if (!credencialValida(p, str(b, "pin"))) {
            return respuesta("-2", "PIN incorrecto");
        }
        for (JsonElement e : arr(p, "leq")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "his").equals(str(b, "his")) && str(s, "norden").equals(str(b, "norden"))) {
                s.addProperty("estadoSolicitudCancelacionAsociada", "P");
                s.addProperty("mostrarEstado", true);
                s.addProperty("anulable", false);
                return respuesta("0", null);
            }
        }
        return respuesta("-1", "Solicitud no encontrada");
    }

    // ---------------------------------------------------------------- prescriptions

    private JsonArray prescripciones(JsonObject p) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : arr(p, "prescripciones")) {
            JsonObject pr = fechasComoTexto(e.getAsJsonObject().deepCopy());
            JsonArray posologias = new JsonArray();
            for (JsonElement po : arr(pr, "posologias")) {
                posologias.add(fechasComoTexto(po.getAsJsonObject()));
            }
            pr.add("posologias", posologias);
            lista.add(pr);
        }
        return lista;
    }

    private JsonElement medicacion(JsonObject p, JsonObject b) {
        JsonObject r = new JsonObject();
        if (!credencialValida(p, str(b, "pin"))) {
            r.addProperty("resultado", -2);
            return r;
        }
        r.addProperty("resultado", 0);
        r.addProperty("cia", str(p, "cia"));
        r.add("prescripciones", prescripciones(p));
        return r;
    }

    private JsonElement pdfMedicacion(JsonObject p, JsonObject b) {
        JsonObject r = new JsonObject();
        if (!credencialValida(p, str(b, "pin"))) {
            r.addProperty("codigo", -2);
            return r;
        }
        List<String> lineas = new ArrayList<>();
        for (JsonElement e : prescripciones(p)) {
            JsonObject pr = e.getAsJsonObject();
            lineas.add(str(pr, "nomenclator") + " (" + str(pr, "fechaInicio") + " - " + str(pr, "fechaFin") + ")");
            for (JsonElement po : arr(pr, "posologias")) {
                lineas.add("    " + str(po.getAsJsonObject(), "texto"));
            }
        }
        r.addProperty("codigo", 0);
        r.addProperty("contenidoInforme", pdf("Hoja de tratamiento", p, lineas));
        return r;
    }

    // ---------------------------------------------------------------- clinical history (jwt)

    private JsonObject carpeta(JsonObject p, JsonObject auth) {
        JsonObject r = new JsonObject();
        r.addProperty("resultado", jwtValido(p, str(auth, "jwt")) ? "0" : "NOT_VALID");
        return r;
    }

    private JsonElement historiaClinica(JsonObject p, JsonObject auth) {
        JsonObject r = carpeta(p, auth);
        if (str(r, "resultado").equals("0")) {
            r.add("historiaClinica", arr(p, "historiaClinica"));
        }
        return r;
    }

    private JsonElement informes(JsonObject p, JsonObject auth, JsonObject b) {
        JsonObject r = carpeta(p, auth);
        if (str(r, "resultado").equals("0")) {
            JsonArray lista = new JsonArray();
            for (JsonElement e : arr(p, "informes")) {
                if (str(e.getAsJsonObject(), "seccion").equals(str(b, "seccionInformes"))) {
                    JsonObject informe = e.getAsJsonObject().deepCopy();
                    informe.addProperty("cia", str(p, "cia"));
                    informe.remove("texto");
                    lista.add(informe);
                }
            }
            r.add("informes", lista);
        }
        return r;
    }

    private JsonElement detalleInforme(JsonObject p, JsonObject auth, JsonObject b) {
        JsonObject r = carpeta(p, auth);
        if (!str(r, "resultado").equals("0")) {
            return r;
        }
        for (JsonElement e : arr(p, "informes")) {
            JsonObject informe = e.getAsJsonObject();
            if (str(informe, "idInforme").equals(str(b, "idInforme")) && str(informe, "seccion").equals(str(b, "seccionInformes"))) {
                JsonObject detalle = informe.deepCopy();
                detalle.remove("texto");
                detalle.addProperty("contenidoInforme", pdf(str(informe, "descripcion"), p,
                        List.of(str(informe, "fechaInforme"), str(informe, "texto"))));
                r.add("detalleInforme", detalle);
                return r;
            }
        }
        return respuesta("-1", "Informe no encontrado");
    }

    // ---------------------------------------------------------------- vaccines

    private JsonObject agendaVacuna(String lista, String idagenda) {
        for (JsonElement e : arr(state, lista)) {
            if (str(e.getAsJsonObject(), "idagenda").equals(idagenda)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Free hours ("HH:mm") of a vaccination agenda on a day ("yyyy-MM-dd"). */
    private List<String> horasLibres(JsonObject agenda, String dia, String tipo) {
        List<String> horas = new ArrayList<>();
        long fecha = parse(dia, "yyyy-MM-dd");
        if (fecha < ms("@1") || fecha > ms("@" + agenda.get("dias").getAsInt()) || !laborable(fecha, festivos(agenda))) {
            return horas;
        }
        for (JsonElement h : arr(agenda, "horas")) {
            String fechaHora = fmt(fecha, "dd/MM/yyyy") + " " + h.getAsString();
            boolean ocupada = false;
            for (JsonObject p : patients.values()) {
                for (JsonElement c : arr(obj(p, tipo), "citas")) {
                    ocupada |= str(c.getAsJsonObject(), "codagenda").equals(str(agenda, "idagenda"))
                            && str(c.getAsJsonObject(), "fecha").equals(fechaHora);
                }
            }
            if (!ocupada) {
                horas.add(h.getAsString());
            }
        }
        return horas;
    }

    private JsonObject multihueco(JsonObject agenda, String dia, List<String> horas) {
        JsonObject m = new JsonObject();
        m.addProperty("dia", dia);
        m.addProperty("diaDate", parse(dia, "yyyy-MM-dd"));
        JsonArray lista = new JsonArray();
        horas.forEach(lista::add);
        m.add("horasDia", lista);
        m.addProperty("resultado", "OK");
        m.addProperty("numDosis", agenda.has("intervalo") && agenda.get("intervalo").getAsInt() > 0 ? 2 : 1);
        m.addProperty("numDiasConsultados", agenda.get("dias").getAsInt());
        return m;
    }

    /** The first free day from the asked date (primerHueco) or that day's free hours (huecosDia). */
    private JsonElement hueco(JsonObject b, String lista, boolean primero) {
        JsonObject agenda = agendaVacuna(lista, str(b, "agenda"));
        if (agenda == null) {
            return respuesta("ERR", "Agenda desconocida");
        }
        String tipo = lista.equals("agendasCovid") ? "covid" : "gripe";
        String dia = str(b, "fecha");
        List<String> horas = horasLibres(agenda, dia, tipo);
        for (int d = 1; primero && horas.isEmpty() && d <= agenda.get("dias").getAsInt(); d++) {
            String candidato = fmt(ms("@" + d), "yyyy-MM-dd");
            if (candidato.compareTo(dia) >= 0) {
                horas = horasLibres(agenda, candidato, tipo);
                if (!horas.isEmpty()) {
                    dia = candidato;
                }
            }
        }
        JsonObject m = multihueco(agenda, dia, horas);
        int intervalo = agenda.has("intervalo") ? agenda.get("intervalo").getAsInt() : 0;
        if (intervalo > 0 && !horas.isEmpty()) {
            JsonArray siguientes = new JsonArray();
            long desde = parse(dia, "yyyy-MM-dd") + intervalo * DAY;
            for (int d = 0; d < 14; d++) {
                String otro = fmt(desde + d * DAY, "yyyy-MM-dd");
                JsonObject agendaSegunda = agenda.deepCopy();
                agendaSegunda.addProperty("dias", agenda.get("dias").getAsInt() + intervalo + 14);
                List<String> horasOtro = horasLibres(agendaSegunda, otro, tipo);
                if (!horasOtro.isEmpty()) {
                    siguientes.add(multihueco(agenda, otro, horasOtro));
                }
            }
            m.add("huecosSiguienteDosis", siguientes);
        }
        return m;
    }

    private JsonElement citasVacunaCovid(JsonObject p) {
        JsonObject covid = obj(p, "covid");
        JsonObject r = new JsonObject();
        r.add("citas", citasVacuna(covid));
        r.add("agendas", arr(state, "agendasCovid"));
        r.add("resultado", covid.get("estado"));
        r.add("registroVacunas", covid.get("registroVacunas"));
        r.add("detalleResultado", covid.get("detalleResultado"));
        r.addProperty("numresultados", arr(covid, "citas").size());
        return r;
    }

    private JsonElement citasVacunaGripe(JsonObject p) {
        JsonObject r = new JsonObject();
        r.add("citas", citasVacuna(obj(p, "gripe")));
        r.addProperty("resultado", "OK");
        return r;
    }

    private JsonArray citasVacuna(JsonObject tipo) {
        JsonArray citas = new JsonArray();
        for (JsonElement e : arr(tipo, "citas")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("fechaDate", parse(str(c, "fecha"), "dd/MM/yyyy HH:mm"));
            citas.add(c);
        }
        return citas;
    }

    private JsonElement citarVacuna(JsonObject p, JsonObject b, String tipo, String lista) {
        JsonObject agenda = agendaVacuna(lista, str(b, "agenda"));
        boolean covid = tipo.equals("covid");
        List<String> fechas = new ArrayList<>();
        for (String key : covid ? new String[] {"fechadosis1", "fechadosis2"} : new String[] {"fechadosis"}) {
            if (!str(b, key).isEmpty()) {
                fechas.add(str(b, key));
            }
        }
        if (agenda == null || fechas.isEmpty() || !arr(obj(p, tipo), "citas").isEmpty()) {
            return respuesta("ERR", "No se puede citar");
        }
        for (int i = 0; i < fechas.size(); i++) {
            String[] diaHora = fechas.get(i).split(" ");
            JsonObject agendaDosis = agenda.deepCopy();
            agendaDosis.addProperty("dias", agenda.get("dias").getAsInt() + (i > 0 ? 60 : 0));
            if (diaHora.length != 2 || !horasLibres(agendaDosis, diaHora[0], tipo).contains(diaHora[1])) {
                return respuesta("ERR", "La hora " + fechas.get(i) + " ya no está libre");
            }
        }
        String estado = str(obj(p, "covid"), "estado");
        JsonObject r = respuesta("OK", null);
        for (int i = 0; i < fechas.size(); i++) {
            JsonObject cita = new JsonObject();
            cita.addProperty("idcita", "V" + (++sequence));
            cita.addProperty("fecha", fmt(parse(fechas.get(i), "yyyy-MM-dd HH:mm"), "dd/MM/yyyy HH:mm"));
            cita.addProperty("codagenda", str(agenda, "idagenda"));
            cita.addProperty("descagenda", str(agenda, "descagenda"));
            cita.addProperty("coduba", str(agenda, "iduba"));
            cita.addProperty("descuba", str(agenda, "descuba"));
            cita.addProperty("coduclinica", str(agenda, "iduc"));
            cita.addProperty("descuclinica", str(agenda, "descuc"));
            String prestacion = !covid ? "PEXGRIPE" : estado.equals("3") ? "PEX8990200"
                    : estado.equals("2") || i > 0 ? "PEX8501600" : "PEX8501500";
            cita.addProperty("codprestacion", prestacion);
            cita.addProperty("descprestacion", str(obj(state, "prestaciones"), prestacion));
            cita.addProperty("codtipovacuna", str(agenda, "tipoVacunacion"));
            cita.addProperty("desctipovacuna", str(agenda, "descTipoVacuna"));
            for (String key : new String[] {"centro", "dircentro", "telcentro", "muncentro", "dircompletacentro"}) {
                cita.add(key, agenda.get(key));
            }
            cita.addProperty("pendiente", true);
            arr(obj(p, tipo), "citas").add(cita);
            r.addProperty(covid ? "citadosis" + (i + 1) : "citadosis", str(cita, "idcita"));
        }
        return r;
    }

    private JsonElement anularVacuna(JsonObject p, JsonObject b, String tipo, String key1, String key2) {
        JsonArray citas = arr(obj(p, tipo), "citas");
        int antes = citas.size();
        for (int i = citas.size() - 1; i >= 0; i--) {
            String id = str(citas.get(i).getAsJsonObject(), "idcita");
            if (id.equals(str(b, key1)) || (key2 != null && id.equals(str(b, key2)))) {
                citas.remove(i);
            }
        }
        return respuesta(citas.size() < antes ? "OK" : "ERR", citas.size() < antes ? null : "Cita no encontrada");
    }

    // ---------------------------------------------------------------- COVID documents, autotest, radar, questionnaire

    private JsonElement certificado(JsonObject p, String tipo) {
        JsonObject covid = obj(p, "covid");
        JsonObject registro = obj(covid, "registroVacunas");
        List<String> lineas = new ArrayList<>();
        switch (tipo) {
            case "vacunacion":
                for (JsonElement v : arr(registro, "vacunas")) {
                    JsonObject vacuna = v.getAsJsonObject();
                    lineas.add("Dosis " + str(vacuna, "numeroDosis") + ": " + str(vacuna, "marcaComercial") + ", "
                            + str(vacuna, "fechaAdministracion") + ", lote " + str(vacuna, "lote"));
                }
                break;
            case "recuperacion":
                if (!str(registro, "fechaInfeccion").isEmpty()) {
                    lineas.add("Recuperado de la infección diagnosticada el " + str(registro, "fechaInfeccion"));
                }
                break;
            case "pruebas":
                for (JsonElement e : arr(covid, "pruebas")) {
                    lineas.add(str(e.getAsJsonObject(), "tipo") + " " + fmt(ms(e.getAsJsonObject().get("fecha")), "dd/MM/yyyy")
                            + ": " + str(e.getAsJsonObject(), "resultado"));
                }
                break;
            default:
                if (p.has("autotest")) {
                    JsonObject a = p.getAsJsonObject("autotest");
                    lineas.add("Autotest positivo del " + str(a, "fechaTest") + ", teléfono " + str(a, "telefono1"));
                }
        }
        if (lineas.isEmpty()) {
            return respuesta("-1", "No hay datos para el certificado");
        }
        return respuesta("0", pdf("Certificado COVID: " + tipo, p, lineas));
    }

    private JsonElement guardarAutotest(JsonObject p, JsonObject b) {
        if (p.has("autotest")) {
            return respuesta("ERR", "Ya ha declarado un autotest");
        }
        p.add("autotest", b);
        return respuesta("OK", null);
    }

    private JsonElement codigoRadar(JsonObject p, JsonObject b) {
        String credencial = str(b, "pin");
        if (!jwtValido(p, credencial)) {
            // without a PIN the signed request identifies the patient, and the SMS code proves it
            if (!credencial.isEmpty() && !credencial.equals(str(p, "pin"))) {
                return respuesta("-2", "PIN incorrecto");
            }
            if (str(b, "codigoSms").isEmpty()) {
                String movil = enviarSms(p);
                JsonObject r = respuesta(movil == null ? "-4" : "0", null);
                r.addProperty("idobjeto", movil);
                return r;
            }
            String sms = comprobarSms(p, str(b, "codigoSms"));
            if (!sms.equals("0")) {
                return respuesta(sms, "Código incorrecto");
            }
        }
        JsonObject r = respuesta("0", null);
        JsonObject pcr = obj(obj(p, "covid"), "pcr");
        if (!pcr.has("fecha")) {
            r.addProperty("paginaRC", "3");
        } else if (!str(pcr, "resultado").equals("POSITIVO")) {
            r.addProperty("paginaRC", "5");
        } else if (System.currentTimeMillis() - ms(pcr.get("fecha")) > 14 * DAY) {
            r.addProperty("paginaRC", "4");
        } else {
            if (!pcr.has("codigoRC")) {
                pcr.addProperty("codigoRC", newDigits(12));
            }
            r.addProperty("paginaRC", "2");
            r.addProperty("codigoRC", str(pcr, "codigoRC"));
        }
        return r;
    }

    private JsonElement leerCuestionario(JsonObject b) {
        JsonObject r = respuesta("0", null);
        r.add("preguntas", arr(obj(state, "cuestionarios"), str(b, "cuestionario")));
        return r;
    }

    private JsonElement grabarCuestionario(JsonObject p, JsonObject b) {
        List<String> respuestas = strings(b.getAsJsonArray("respuestas"));
        if (respuestas.size() != arr(obj(state, "cuestionarios"), str(b, "cuestionario")).size()) {
            return respuesta("-1", "Faltan respuestas");
        }
        arr(p, "cuestionarios").add(b);
        return respuesta("0", respuestas.contains("a")
                ? "Sus respuestas indican síntomas compatibles con COVID-19. Su centro de salud le llamará al " + str(b, "telefono") + "."
                : "Sus respuestas no indican síntomas compatibles con COVID-19.");
    }

    // ---------------------------------------------------------------- helpers

    /** A one-page PDF with the patient's name and the lines given, Base64 encoded. */
    private static String pdf(String titulo, JsonObject p, List<String> lineas) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                cs.setLeading(16);
                cs.newLineAtOffset(50, 740);
                List<String> todas = new ArrayList<>(List.of(titulo, str(p, "nombre") + " (" + str(p, "cia") + ")", ""));
                todas.addAll(lineas);
                for (String linea : todas) {
                    cs.showText(linea);
                    cs.newLine();
                }
                cs.endText();
            }
            doc.save(out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject respuesta(String resultado, String descres) {
        JsonObject r = new JsonObject();
        r.addProperty("resultado", resultado);
        if (descres != null) {
            r.addProperty("descres", descres);
        }
        return r;
    }

    /** A copy whose relative dates are written "dd/MM/yyyy", as the prescription fields are. */
    private static JsonObject fechasComoTexto(JsonObject o) {
        for (String key : new String[] {"fechaInicio", "fechaFin", "fechaPrescripcion"}) {
            if (o.has(key) && o.get(key).getAsString().startsWith("@")) {
                o.addProperty(key, fmt(ms(o.get(key)), "dd/MM/yyyy"));
            }
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    /** Epoch ms of a number, or of "@D" / "@D HH:mm": D days from today, at that time (midnight without one). */
    static long ms(JsonElement e) {
        if (e.isJsonPrimitive() && ((JsonPrimitive) e).isNumber()) {
            return e.getAsLong();
        }
        String[] parts = e.getAsString().substring(1).split(" ");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(System.currentTimeMillis()));
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
        if (parts.length > 1) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1].substring(0, 2)));
            c.set(Calendar.MINUTE, Integer.parseInt(parts[1].substring(3)));
        }
        return c.getTimeInMillis();
    }

    private static long ms(String spec) {
        return ms(new JsonPrimitive(spec));
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private String newId(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private String newDigits(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
