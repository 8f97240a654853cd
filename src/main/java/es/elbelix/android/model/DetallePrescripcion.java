/*
 * Holds a prescription's display data built from a REST PrescripcionBean. create copies the bean's
 * fields, picks an icon drawable and converts each PosologiaBean into a nested DetallePosologia
 * whose daily doses become ready-made strings. cronicaProximaACaducar reads the stored end date
 * back in dd/MM/yyyy form and returns a lowercase relative-time label when a chronic prescription
 * ends within the coming week.
 */
package es.elbelix.android.model;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.PosologiaBean;
import com.privitor.citaprevia.restws.client.beans.PosologiaDiariaBean;
import com.privitor.citaprevia.restws.client.beans.PrescripcionBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DetallePrescripcion implements Serializable {

    /**
     * Drawable resource id; create fills it from getFotoTipoPrescripcion, not from any single bean
     * field.
     */
    private int icono;
    private String consejo;
    private String fecha;
    /**
     * Kept as the raw text from the bean; cronicaProximaACaducar only understands it in dd/MM/yyyy
     * form.
     */
    private String fechaFin;
    private String fechaInicio;
    private String formato;
    private String nomenclator;
    private String tipoPrescripcion;
    private String tratamientoLibre;
    private boolean cronica;
    /**
     * create always stores a non-null list, empty when the bean has no posologies; only direct
     * setter calls can leave it null.
     */
    private List<DetallePosologia> posologias;

    public int getIcono() {
        return icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public String getConsejo() {
        return consejo;
    }

    public void setConsejo(String consejo) {
        this.consejo = consejo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public String getNomenclator() {
        return nomenclator;
    }

    public void setNomenclator(String nomenclator) {
        this.nomenclator = nomenclator;
    }

    public String getTipoPrescripcion() {
        return tipoPrescripcion;
    }

    public void setTipoPrescripcion(String tipoPrescripcion) {
        this.tipoPrescripcion = tipoPrescripcion;
    }

    public String getTratamientoLibre() {
        return tratamientoLibre;
    }

    public void setTratamientoLibre(String tratamientoLibre) {
        this.tratamientoLibre = tratamientoLibre;
    }

    public boolean isCronica() {
        return cronica;
    }

    public void setCronica(boolean cronica) {
        this.cronica = cronica;
    }

    public List<DetallePosologia> getPosologias() {
        return posologias;
    }

    public void setPosologias(List<DetallePosologia> posologias) {
        this.posologias = posologias;
    }

    /**
     * Devuelve el tiempo relativo hasta la fecha de fin si la prescripción crónica
     * caduca en los próximos 7 días (o ya ha caducado); en otro caso devuelve null.
     */
    public String cronicaProximaACaducar() {
        // Stays null when the prescription is not chronic, has no end date, ends later than the
        // limit or has an unparseable date.
        String caduca = null;

        if (cronica) {
            if (!TextUtils.isEmpty(fechaFin)) {

                // Both calendars use the same time zone and pass through Utils.clearCalendarTime,
                // so the comparison below works on values built the same way.
                Calendar hoyMas7Dias = Calendar.getInstance(ConstantesInternas.DEFAULT_TIMEZONE);
                Utils.clearCalendarTime(hoyMas7Dias);
                hoyMas7Dias.add(Calendar.DATE, 7);

                try {
                    Calendar fechaFinFecha = Calendar.getInstance(ConstantesInternas.DEFAULT_TIMEZONE);
                    // A new formatter on each call means no SimpleDateFormat instance is shared,
                    // which matters because that class is not thread-safe.
                    SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy", ConstantesInternas.DEFAULT_LOCALE);
                    formatoFecha.setTimeZone(ConstantesInternas.DEFAULT_TIMEZONE);
                    fechaFinFecha.setTime(formatoFecha.parse(fechaFin));
                    Utils.clearCalendarTime(fechaFinFecha);

                    // Dates on or before the limit qualify, including dates already past; with
                    // today 10/03 the limit is 17/03, so an end of 17/03 (compare 0) or 02/03
                    // gives a label and 18/03 gives null.
                    if (hoyMas7Dias.compareTo(fechaFinFecha) >= 0) {
                        Date fecha = fechaFinFecha.getTime();
                        caduca = Utils.getRelativeTimeSpanString(fecha, DateUtils.DAY_IN_MILLIS).toLowerCase();
                    }
                } catch (ParseException e) {
                    // A bad date is logged and swallowed, so the caller gets null and no
                    // exception.
                    Log.w("ElbeLix", "Error al parsear la fecha de finalización de la prescripción crónica");
                }
            }
        }

        return caduca;
    }

    /**
     * The bean must be non-null because its getters are called without a check.
     */
    public static DetallePrescripcion create(PrescripcionBean bean) {
        DetallePrescripcion prescripcion = new DetallePrescripcion();

        prescripcion.setIcono(getFotoTipoPrescripcion(bean));
        prescripcion.setConsejo(bean.getConsejo());
        prescripcion.setFecha(bean.getFechaPrescripcion());
        prescripcion.setFechaFin(bean.getFechaFin());
        prescripcion.setFechaInicio(bean.getFechaInicio());
        prescripcion.setFormato(bean.getFormato());
        prescripcion.setNomenclator(bean.getNomenclator());
        prescripcion.setTipoPrescripcion(bean.getTipoPrescripcion());
        prescripcion.setTratamientoLibre(bean.getDescTratamientoLibre());
        prescripcion.setCronica(bean.isCronica());

        // A fresh list is built even when the bean's list is null, so getPosologias never returns
        // null after create.
        List<DetallePosologia> posologias = new ArrayList<>();

        if (bean.getPosologias() != null) {
            for (PosologiaBean posologia : bean.getPosologias()) {
                posologias.add(DetallePosologia.create(posologia));
            }
        }

        prescripcion.setPosologias(posologias);

        return prescripcion;
    }

    /**
     * Demand is tested before chronic, so a bean flagged both ways gets the demand icon; any bean
     * with neither flag gets the pill icon.
     */
    public static int getFotoTipoPrescripcion(PrescripcionBean prescripcionBean) {
        int value;

        if (prescripcionBean.isAdemanda()) {
            value = R.drawable.ic_demand_white_90dp;
        } else if (prescripcionBean.isCronica()) {
            value = R.drawable.ic_recycle_white_90dp;
        } else {
            value = R.drawable.ic_pill_blue_big_max;
        }

        return value;
    }

    /**
     * Per-dose schedule of a prescription; create flattens each PosologiaDiariaBean into one
     * display string.
     */
    public static class DetallePosologia implements Serializable {

        private String fechaFin;
        private String fechaInicio;
        private String texto;
        private String textoPosologiaEspecial;
        private List<String> posologiasDiarias;

        public String getFechaFin() {
            return fechaFin;
        }

        public void setFechaFin(String fechaFin) {
            this.fechaFin = fechaFin;
        }

        public String getFechaInicio() {
            return fechaInicio;
        }

        public void setFechaInicio(String fechaInicio) {
            this.fechaInicio = fechaInicio;
        }

        public String getTexto() {
            return texto;
        }

        public void setTexto(String texto) {
            this.texto = texto;
        }

        public String getTextoPosologiaEspecial() {
            return textoPosologiaEspecial;
        }

        public void setTextoPosologiaEspecial(String textoPosologiaEspecial) {
            this.textoPosologiaEspecial = textoPosologiaEspecial;
        }

        public List<String> getPosologiasDiarias() {
            return posologiasDiarias;
        }

        public void setPosologiasDiarias(List<String> posologiasDiarias) {
            this.posologiasDiarias = posologiasDiarias;
        }

        public static DetallePosologia create(PosologiaBean bean) {
            DetallePosologia posologia = new DetallePosologia();

            posologia.setFechaFin(bean.getFechaFin());
            posologia.setFechaInicio(bean.getFechaInicio());
            posologia.setTexto(bean.getTexto());
            posologia.setTextoPosologiaEspecial(bean.getTextoPosologiaEspecial());

            // Each entry is the formatted dose count followed by the band description, so numTomas
            // 2 with band "Mañana" gives "2 Mañana".
            List<String> posologiasDiarias = new ArrayList<>();

            if (bean.getPosologiasDiarias() != null) {
                for (PosologiaDiariaBean posoD : bean.getPosologiasDiarias()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(formatNumTomas(posoD.getNumTomas()));
                    sb.append(posoD.getDescripcionFranja());
                    posologiasDiarias.add(sb.toString());
                }
            }

            posologia.setPosologiasDiarias(posologiasDiarias);

            return posologia;
        }

        /**
         * Returns the number plus a trailing space only for positive values; null, zero or
         * negative give an empty string so just the band text remains. BigDecimal.toString keeps
         * the scale, so 1.50 becomes "1.50 ".
         */
        private static String formatNumTomas(BigDecimal numTomas) {
            String num = "";
            if (numTomas != null && numTomas.compareTo(BigDecimal.ZERO) > 0) {
                num = numTomas.toString() + " ";
            }
            return num;
        }
    }
}
