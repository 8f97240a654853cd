/*
 * Tests HCEConnectController's three clinical-record lookups against a stub HCE server that is
 * started once for the whole class. startHce puts the server's URL in the elbelix.hceUrl system
 * property before any test runs, and stopHce stops the server after the last one. Each test looks
 * up a patient by CIA and checks fields of the bean it gets back, including the position of items
 * in its lists. One test asks for a CIA the stub does not know.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import beans.DiagnosticosActivosPacienteBean;
import beans.RegistroVacunasBean;
import beans.SumarioClinicoPacienteBean;
import stubs.hce.HceServer;

public class HCEConnectControllerTest {

    private static HceServer server;

    @BeforeClass
    public static void startHce() throws Exception {
        // The URL is read only after start, and the property is set before any test calls the
        // controller.
        server = new HceServer(0);
        server.start();
        System.setProperty("elbelix.hceUrl", server.url());
    }

    @AfterClass
    public static void stopHce() {
        // The server field is static and shared by all tests, so it is stopped once, after the
        // last one.
        server.stop();
    }

    @Test
    public void vaccinesComeSortedByDate() throws Exception {
        RegistroVacunasBean registro = HCEConnectController.getRegistroVacunas("AR000000001B");
        assertEquals("true", registro.getSuccess());
        assertEquals("2", registro.getDosisAdministradas());
        assertEquals("2022-01-10", registro.getFechaInfeccion());
        // Index 0 must hold the earlier administration date and index 1 the later one, so these
        // checks fail if the vaccines come back unsorted.
        assertEquals("2021-05-10", registro.getVacunas().get(0).getFechaAdministracion());
        assertEquals("FA1234", registro.getVacunas().get(0).getLote());
        assertEquals("2021-05-31", registro.getVacunas().get(1).getFechaAdministracion());
    }

    @Test
    public void summaryHasItsThreeLists() throws Exception {
        SumarioClinicoPacienteBean sumario = HCEConnectController.getSumarioClinicoPaciente("AR000000001B");
        assertEquals(2, sumario.getAlergias().size());
        // Checking index 1 also fixes the order in which the stub's allergies arrive.
        assertEquals("POLEN", sumario.getAlergias().get(1).getDescripcion());
        assertEquals("RESUELTA", sumario.getAlergias().get(1).getEstado());
        assertEquals("TD001", sumario.getVacunas().get(0).getLote());
        assertEquals("EP1", sumario.getDiagnosticosAbiertos().get(0).getIdEpisodio());
    }

    @Test
    public void activeDiagnoses() throws Exception {
        DiagnosticosActivosPacienteBean diagnosticos = HCEConnectController.getDiagnosticosActivosPaciente("AR000000001B");
        assertEquals(2, diagnosticos.getDiagnosticosAbiertos().size());
        assertEquals("DIABETES TIPO 2", diagnosticos.getDiagnosticosAbiertos().get(1).getDescripcion());
        assertEquals("EP2", diagnosticos.getDiagnosticosAbiertos().get(1).getIdEpisodio());
    }

    @Test
    public void unknownCiaGetsTheErrorReply() throws Exception {
        // An unknown CIA still yields a bean: success reads "false", and the vaccine list is empty
        // rather than null, because isEmpty is called on it.
        RegistroVacunasBean registro = HCEConnectController.getRegistroVacunas("AR909999999L");
        assertEquals("false", registro.getSuccess());
        assertTrue(registro.getVacunas().isEmpty());
    }
}
