/*
 * Flattens appointment beans from the web-service client into one serializable view object, using
 * one static create overload per bean type: ordinary appointments, specialised ones and two
 * vaccination kinds. Each overload copies centre, professional, date and patient data into a new
 * instance, derives status flags and an icon resource, and returns it. The patient name and CIA
 * come from the Usuario passed in, not from the bean. toString(Context) later reads these fields
 * to build a shareable text, so it relies on create having filled them. All state is plain mutable
 * fields held per instance.
 */
package es.elbelix.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.CentroSaludBean;
import com.privitor.citaprevia.restws.client.beans.CitaBean;
import com.privitor.citaprevia.restws.client.beans.CitaEspBean;
import com.privitor.citaprevia.restws.client.beans.ProfesionalBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.CitaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.CitaGripeBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetalleCita implements Serializable {

    private int iconoEspecialidad; //recurso
    private int iconoEspecialidadBanner; //recurso
    private String especialidad; // descripcion
    private String centro; // El nombre del centro
    private String direccionCentro; // Direccion del centro
    private String facultativo; // Nombre del facultativo
    private boolean pasada = false; // si la cita es pasada es verdadero
    private Date fecha; // Fecha de la cita
    /**
     * False for ordinary CitaBean appointments; the specialised and both vaccination overloads set
     * it true.
     */
    private boolean especializada;
    private boolean autoCovid = false;
    private boolean renovacionMed = false;
    private String prestacion;
    private String sala;
    private String telefonoCentro;
    private boolean anulacionSolicitada;
    private boolean modificacionSolicitada;
    private boolean telefonicaSolicitada;

    /**
     * Set by the CitaEspBean overload when the appointment has no date. In that case idCita holds
     * the request number instead of an appointment id, and the question-calendar icon is chosen.
     */
    private boolean isCitaBuzon;
    /**
     * True only when the entry is buzon and its state equals ESTADO_BUZON_ANULACION; the
     * vaccination overloads force it false.
     */
    private boolean anulacionSolicitadaBuzon;
    private boolean isModificableTelefonica;
    private boolean isCitaTelefonica;
    /**
     * Both vaccination overloads set this true; the other two overloads leave the default false.
     */
    private boolean isVacunaCovid;

    // datos de paciente
    private String nombrePaciente;
    private String ciaPaciente;
    private String nifPaciente;
    private String telefonoPaciente;

    // datos para la anulacion de la cita
    private String acto;
    /**
     * Holds the appointment id, or for buzon entries the request number, as chosen in the
     * CitaEspBean overload.
     */
    private String idCita;
    private String cite;
    private String iapp;

    // Enlace de videoconsulta
    private String vCLink;

    private boolean isAvailable;

    /**
     * Set only by the CitaEspBean overload.
     */
    private String codPrestacion;

    /**
     * State codes compared case-insensitively against the bean's estado in the CitaEspBean
     * overload; each code drives exactly one flag.
     */
    public static final String ESTADO_BUZON_ANULACION = "C";
    public static final String ESTADO_MODIFICACION = "M";
    public static final String ESTADO_TELEFONICA = "W";
    public static final String ESTADO_ANULACION = "A";

    public void setVCLink(String vclink) {
        vCLink = vclink;
    }

    public String getVClink() {
        return vCLink;
    }

    public void setIsAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setActo(String acto) {
        this.acto = acto;
    }

    public String getActo() {
        return acto;
    }

    public String getCodPrestacion() {
        return codPrestacion;
    }

    public void setCodPrestacion(String codPrestacion) {
        this.codPrestacion = codPrestacion;
    }

    public String getCiaPaciente() {
        return ciaPaciente;
    }

    public void setCiaPaciente(String ciaPaciente) {
        this.ciaPaciente = ciaPaciente;
    }

    public String getNifPaciente() {
        return nifPaciente;
    }

    public void setNifPaciente(String nifPaciente) {
        this.nifPaciente = nifPaciente;
    }

    public String getNombrePaciente() {
        return nombrePaciente;
    }

    public void setNombrePaciente(String nombrePaciente) {
        this.nombrePaciente = nombrePaciente;
    }

    public String getTelefonoPaciente() {
        return telefonoPaciente;
    }

    public void setTelefonoPaciente(String telefonoPaciente) {
        this.telefonoPaciente = telefonoPaciente;
    }

    public String getCite() {
        return cite;
    }

    public void setCite(String cite) {
        this.cite = cite;
    }

    public String getIapp() {
        return iapp;
    }

    public void setIapp(String iapp) {
        this.iapp = iapp;
    }

    public String getIdCita() {
        return idCita;
    }

    public void setIdCita(String idCita) {
        this.idCita = idCita;
    }

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getDireccionCentro() {
        return direccionCentro;
    }

    public void setDireccionCentro(String direccionCentro) {
        this.direccionCentro = direccionCentro;
    }

    public String getEspecialidad() {
        return especialidad;
    }

    public void setEspecialidad(String especialidad) {
        this.especialidad = especialidad;
    }

    public boolean isEspecializada() {
        return especializada;
    }

    public void setEspecializada(boolean especializada) {
        this.especializada = especializada;
    }

    public String getFacultativo() {
        return facultativo;
    }

    public void setFacultativo(String facultativo) {
        this.facultativo = facultativo;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public int getIconoEspecialidad() {
        return iconoEspecialidad;
    }

    public void setIconoEspecialidad(int iconoEspecialidad) {
        this.iconoEspecialidad = iconoEspecialidad;
    }

    public boolean isPasada() {
        return pasada;
    }

    public void setPasada(boolean pasada) {
        this.pasada = pasada;
    }

    public boolean isAutoCovid() {
        return autoCovid;
    }

    public void setAutoCovid(boolean autoCovid) {
        this.autoCovid = autoCovid;
    }

    public boolean isRenovacionMed() {
        return renovacionMed;
    }

    public void setRenovacionMed(boolean renovacionMed) {
        this.renovacionMed = renovacionMed;
    }

    public String getPrestacion() {
        return prestacion;
    }

    public void setPrestacion(String prestacion) {
        this.prestacion = prestacion;
    }

    public String getSala() {
        return sala;
    }

    public void setSala(String sala) {
        this.sala = sala;
    }

    public String getTelefonoCentro() {
        return telefonoCentro;
    }

    public void setTelefonoCentro(String telefonoCentro) {
        this.telefonoCentro = telefonoCentro;
    }

    public boolean isAnulacionSolicitada() {
        return anulacionSolicitada;
    }

    public void setAnulacionSolicitada(boolean anulacionSolicitada) {
        this.anulacionSolicitada = anulacionSolicitada;
    }

    public boolean isModificacionSolicitada() {
        return modificacionSolicitada;
    }

    public void setModificacionSolicitada(boolean modificacionSolicitada) {
        this.modificacionSolicitada = modificacionSolicitada;
    }

    public boolean isTelefonicaSolicitada() {
        return telefonicaSolicitada;
    }

    public void setTelefonicaSolicitada(boolean telefonicaSolicitada) {
        this.telefonicaSolicitada = telefonicaSolicitada;
    }

    public boolean isCitaBuzon() {
        return isCitaBuzon;
    }

    public void setCitaBuzon(boolean citaBuzon) {
        isCitaBuzon = citaBuzon;
    }

    public boolean isAnulacionSolicitadaBuzon() {
        return anulacionSolicitadaBuzon;
    }

    public void setAnulacionSolicitadaBuzon(boolean anulacionSolicitadaBuzon) {
        this.anulacionSolicitadaBuzon = anulacionSolicitadaBuzon;
    }

    public boolean isModificableTelefonica() {
        return isModificableTelefonica;
    }

    public void setModificableTelefonica(boolean modificableTelefonica) {
        isModificableTelefonica = modificableTelefonica;
    }

    public boolean isCitaTelefonica() {
        return isCitaTelefonica;
    }

    public void setCitaTelefonica(boolean citaTelefonica) {
        isCitaTelefonica = citaTelefonica;
    }

    public boolean isVacunaCovid() {
        return isVacunaCovid;
    }

    public void setVacunaCovid(boolean vacunaCovid) {
        isVacunaCovid = vacunaCovid;
    }

    public int getIconoEspecialidadBanner() {
        return iconoEspecialidadBanner;
    }

    public void setIconoEspecialidadBanner(int iconoEspecialidadBanner) {
        this.iconoEspecialidadBanner = iconoEspecialidadBanner;
    }

    /**
     * Overloads rather than overrides Object.toString, so it runs only when called with a Context.
     * The date is formatted with the fixed DEFAULT_LOCALE and DEFAULT_TIMEZONE, so the text does
     * not follow device settings: weekday, day, 'de', month name, then 24-hour time and 'h'. Name,
     * CIA, speciality and centre are upper-cased, so each must be non-null.
     */
    public String toString(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd 'de' MMMM, HH:mm 'h'", ConstantesInternas.DEFAULT_LOCALE);
        formatter.setTimeZone(ConstantesInternas.DEFAULT_TIMEZONE);

        // Renewal entries use the short string, which has no address or phone; create leaves their
        // address empty to match.
        return isRenovacionMed() ?
                context.getString(R.string.mensaje_compartir_cita_corto,
                        nombrePaciente.toUpperCase(),
                        ciaPaciente.toUpperCase(),
                        especialidad.toUpperCase(),
                        formatter.format(this.fecha),
                        centro.toUpperCase())
                : context.getString(R.string.mensaje_compartir_cita,
                nombrePaciente.toUpperCase(),
                ciaPaciente.toUpperCase(),
                especialidad.toUpperCase(),
                formatter.format(this.fecha),
                centro.toUpperCase(),
                direccionCentro.toUpperCase(),
                telefonoCentro);
    }

    /**
     * Builds a Profesional from the bean's professional so that the icon and speciality come from
     * that class. The professional and its centre must be non-null. esAutoCovid is only stored.
     */
    public static DetalleCita create(CitaBean citaBean, Usuario usuario, boolean esAutoCovid) {
        DetalleCita detalle = new DetalleCita();
        ProfesionalBean profesional = citaBean.getProfesional();
        CentroSaludBean centroSalud = profesional.getCentro();
        Profesional profesionalCita = new Profesional(profesional.getNombre(),
                profesional.getNombreEspecialidad(),
                profesional.getAgenda(),
                profesional.getActo(),
                profesional.getIapp());

        // Null-safe and case-insensitive, so "RENCR" also matches; a null or empty act gives
        // false.
        boolean isRenovacionSP = !TextUtils.isEmpty(citaBean.getIdActo()) && citaBean.getIdActo().equalsIgnoreCase("rencr");
        detalle.setRenovacionMed(isRenovacionSP);

        // The street comes first, then the postcode and the municipality, each added after a space
        // only when non-empty. Example: street "Calle Mayor 1", postcode "03001" and no
        // municipality give "Calle Mayor 1 03001". String.valueOf turns a null street into the
        // text "null".
        String direccion;
        if (!detalle.isRenovacionMed()) {
            direccion = String.valueOf(centroSalud.getDireccion());
            if (!TextUtils.isEmpty(centroSalud.getCp())) direccion += " " + centroSalud.getCp();
            if (!TextUtils.isEmpty(centroSalud.getMunicipio())) direccion += " " + centroSalud.getMunicipio();
        } else {
            // Renewals keep an empty address, matching the short share text that leaves it out.
            direccion = "";
        }

        // The icon comes from the Profesional built above, while the other overloads pick a fixed
        // drawable.
        detalle.setIconoEspecialidad(profesionalCita.getRecurso(true));
        detalle.setEspecialidad(profesionalCita.getEspecialidad());
        detalle.setCentro(centroSalud.getNombre());
        detalle.setFacultativo(profesionalCita.getNombre());
        detalle.setTelefonoCentro(Utils.formatPhoneNumber(centroSalud.getTelCentralita()));
        detalle.setDireccionCentro(direccion);
        // Always false for this bean type.
        detalle.setEspecializada(false);
        detalle.setFecha(citaBean.getFecha());
        detalle.setPasada(citaBean.isPasada());
        detalle.setActo(citaBean.getIdActo());
        detalle.setAutoCovid(esAutoCovid);
        detalle.setIdCita(citaBean.getIdCita());
        // cite is read from the professional, while idCita and iapp come from the appointment bean
        // itself.
        detalle.setCite(profesional.getCite());
        detalle.setIapp(citaBean.getIapp());
        // Only this overload copies the NIF; the others leave it null.
        detalle.setNombrePaciente(usuario.getNombre());
        detalle.setCiaPaciente(usuario.getCia());
        detalle.setNifPaciente(usuario.getNif());
        detalle.setVCLink(citaBean.getVCLink());
        detalle.setIsAvailable(citaBean.getIsAvailable());

        return detalle;
    }

    /**
     * Shortcut for appointments that are not auto-COVID.
     */
    public static DetalleCita create(CitaBean citaBean, Usuario usuario) {
        return create(citaBean, usuario, false);
    }

    /**
     * Specialised appointments: each of the three request flags compares estado case-insensitively
     * with one constant, so at most one of them is true, and a null or empty estado leaves all
     * three false.
     */
    public static DetalleCita create(CitaEspBean citaEspBean, Usuario usuario) {
        DetalleCita detalle = new DetalleCita();

        detalle.setEspecializada(true);
        detalle.setEspecialidad(Utils.capitalizeFirstLetter(citaEspBean.getEspecialidad()));
        detalle.setCentro(citaEspBean.getCentro());
        detalle.setDireccionCentro(citaEspBean.getDirCentro());
        detalle.setTelefonoCentro(Utils.formatPhoneNumber(citaEspBean.getTelefono1()));
        detalle.setFacultativo(citaEspBean.getNombreMedico());
        detalle.setPrestacion(citaEspBean.getPrestacion());
        detalle.setSala(citaEspBean.getSala());
        detalle.setFecha(citaEspBean.getFechaCita());
        detalle.setAnulacionSolicitada(!TextUtils.isEmpty(citaEspBean.getEstado()) && citaEspBean.getEstado().equalsIgnoreCase(DetalleCita.ESTADO_ANULACION));
        detalle.setModificacionSolicitada(!TextUtils.isEmpty(citaEspBean.getEstado()) && citaEspBean.getEstado().equalsIgnoreCase(DetalleCita.ESTADO_MODIFICACION));
        detalle.setTelefonicaSolicitada(!TextUtils.isEmpty(citaEspBean.getEstado()) && citaEspBean.getEstado().equalsIgnoreCase(DetalleCita.ESTADO_TELEFONICA));

        detalle.setPasada(citaEspBean.isPasada());
        // A null appointment date alone marks the entry as buzon, and the steps below branch on
        // it.
        detalle.setCitaBuzon(citaEspBean.getFechaCita() == null);
        // Needs both conditions: no date and state ESTADO_BUZON_ANULACION. A dated entry with that
        // state stays false.
        detalle.setAnulacionSolicitadaBuzon(detalle.isCitaBuzon() && !TextUtils.isEmpty(citaEspBean.getEstado()) && citaEspBean.getEstado().equalsIgnoreCase(DetalleCita.ESTADO_BUZON_ANULACION));
        detalle.setModificableTelefonica(citaEspBean.isModificableTel());
        detalle.setCitaTelefonica(citaEspBean.isCitaTel());

        // Icon priority is buzon, then past, then telephone, else hospital. Example: a past
        // telephone appointment gets the history icon, because the isPasada branch is checked
        // first.
        if (detalle.isCitaBuzon()) {
            detalle.setIconoEspecialidad(R.drawable.ic_calendar_question_white_90dp);
        } else if (citaEspBean.isPasada()) {
            detalle.setIconoEspecialidad(R.drawable.ic_history_white_90dp);
        } else if (citaEspBean.isCitaTel()) {
            detalle.setIconoEspecialidad(R.drawable.ic_phone_incoming_90dp);
        } else {
            detalle.setIconoEspecialidad(R.drawable.ic_hospital_building_white_90dp);
        }

        // Buzon entries carry no appointment id, so the request number takes its place.
        detalle.setIdCita(detalle.isCitaBuzon() ? citaEspBean.getNumPeticion() : citaEspBean.getIdCita());
        detalle.setIapp(citaEspBean.getIapp());
        detalle.setNombrePaciente(usuario.getNombre());
        detalle.setCiaPaciente(usuario.getCia());
        // The patient phone comes from the bean rather than from Usuario. The NIF is not set here.
        detalle.setTelefonoPaciente(citaEspBean.getTelefonoContactado());
        detalle.setVCLink(citaEspBean.getvCLink());
        detalle.setIsAvailable(citaEspBean.isAvailable());
        detalle.setCodPrestacion(citaEspBean.getCodPrestacion());

        return detalle;
    }

    /**
     * Vaccination appointment: whether it is past is decided against the current time from
     * getFechaDate, which must be non-null. All request, buzon and telephone flags are forced
     * false.
     */
    public static DetalleCita create(CitaCovidBean citaVacunaCovid, Usuario usuario) {
        DetalleCita detalle = new DetalleCita();
        boolean citaPasada = citaVacunaCovid.getFechaDate().before(new Date());

        // The street comes first, then ", " and the municipality when non-empty. Example: "Av. Sol
        // 5" and "Elche" give "Av. Sol 5, Elche".
        String direccion = String.valueOf(citaVacunaCovid.getDircentro());

        if (!TextUtils.isEmpty(citaVacunaCovid.getMuncentro())) {
            direccion += String.format(", %s", citaVacunaCovid.getMuncentro());
        }

        detalle.setEspecializada(true);
        detalle.setVacunaCovid(true);
        detalle.setEspecialidad(citaVacunaCovid.getDescagenda());
        detalle.setCentro(citaVacunaCovid.getCentro());
        detalle.setDireccionCentro(direccion);
        detalle.setTelefonoCentro(Utils.formatPhoneNumber(citaVacunaCovid.getTelcentro()));
        detalle.setFacultativo(citaVacunaCovid.getDescuba());
        detalle.setPrestacion(citaVacunaCovid.getDescprestacion());
        detalle.setSala(citaVacunaCovid.getSala());

        try {
            // Parses the text date with dd/MM/yyyy HH:mm. On a ParseException it falls back to the
            // bean's Date, so fecha is set either way.
            detalle.setFecha(Utils.parseFecha(citaVacunaCovid.getFecha(), "dd/MM/yyyy HH:mm"));
        } catch (ParseException ex) {
            detalle.setFecha(citaVacunaCovid.getFechaDate());
        }

        detalle.setAnulacionSolicitada(false);
        detalle.setModificacionSolicitada(false);
        detalle.setTelefonicaSolicitada(false);

        detalle.setPasada(citaPasada);
        detalle.setCitaBuzon(false);
        detalle.setAnulacionSolicitadaBuzon(false);
        detalle.setModificableTelefonica(false);
        detalle.setCitaTelefonica(false);

        // A fixed needle icon; the status of the appointment does not change it.
        detalle.setIconoEspecialidad(R.drawable.ic_needle_white_90dp);
        detalle.setIdCita(citaVacunaCovid.getIdcita());

        // Only the name and CIA are copied, so the NIF, patient phone and video link stay null.
        detalle.setNombrePaciente(usuario.getNombre());
        detalle.setCiaPaciente(usuario.getCia());

        return detalle;
    }

    /**
     * Follows the COVID overload step for step, reading the same-named getters from the flu bean.
     */
    public static DetalleCita create(CitaGripeBean citaVacunaGripe, Usuario usuario) {
        DetalleCita detalle = new DetalleCita();
        // Computed from getFechaDate before fecha is re-parsed below, so the past flag does not
        // depend on the text date.
        boolean citaPasada = citaVacunaGripe.getFechaDate().before(new Date());

        String direccion = String.valueOf(citaVacunaGripe.getDircentro());

        if (!TextUtils.isEmpty(citaVacunaGripe.getMuncentro())) {
            direccion += String.format(", %s", citaVacunaGripe.getMuncentro());
        }

        detalle.setEspecializada(true);
        detalle.setVacunaCovid(true);
        detalle.setEspecialidad(citaVacunaGripe.getDescagenda());
        detalle.setCentro(citaVacunaGripe.getCentro());
        detalle.setDireccionCentro(direccion);
        detalle.setTelefonoCentro(Utils.formatPhoneNumber(citaVacunaGripe.getTelcentro()));
        detalle.setFacultativo(citaVacunaGripe.getDescuba());
        detalle.setPrestacion(citaVacunaGripe.getDescprestacion());
        detalle.setSala(citaVacunaGripe.getSala());

        try {
            // Same pattern and the same fallback to the bean's Date as the COVID overload.
            detalle.setFecha(Utils.parseFecha(citaVacunaGripe.getFecha(), "dd/MM/yyyy HH:mm"));
        } catch (ParseException ex) {
            detalle.setFecha(citaVacunaGripe.getFechaDate());
        }

        detalle.setAnulacionSolicitada(false);
        detalle.setModificacionSolicitada(false);
        detalle.setTelefonicaSolicitada(false);

        detalle.setPasada(citaPasada);
        detalle.setCitaBuzon(false);
        detalle.setAnulacionSolicitadaBuzon(false);
        detalle.setModificableTelefonica(false);
        detalle.setCitaTelefonica(false);

        detalle.setIconoEspecialidad(R.drawable.ic_needle_white_90dp);
        detalle.setIdCita(citaVacunaGripe.getIdcita());

        detalle.setNombrePaciente(usuario.getNombre());
        detalle.setCiaPaciente(usuario.getCia());

        return detalle;
    }
}
