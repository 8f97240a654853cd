/*
 * Sends SOAP requests to a web service over HTTP POST and turns the XML replies into beans for a
 * vaccine register, a clinical summary and active diagnoses. Each public getter puts a single cia
 * parameter in a map and calls runMethod. runMethod builds the envelope, posts it to the endpoint
 * read from Configuration and returns the reply body as one string, whether the status is success
 * or error. The matching parse method reads that string with DOM and copies element text into the
 * bean; the vaccine register is then sorted by administration date. The only shared state is the
 * static _wsURL, which runMethod rewrites on every call before connecting.
 */
package controllers;

import beans.DiagnosticosActivosPacienteBean;
import beans.DiagnosticosActivosPacienteBean.DiagnosticoBean;
import beans.RegistroVacunasBean;
import beans.RegistroVacunasBean.VacunaBean;
import beans.SumarioClinicoPacienteBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import utils.Configuration;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class HCEConnectController {
	
	/**
	 * runMethod reloads this from Configuration at the start of each request, so whatever setWsURL
	 * stored is replaced before the next connection is opened.
	 */
	private static String _wsURL;
	
	/**
	 * Runs the vaccine-register path once with a fixed identifier; an exception of any of the
	 * three caught kinds is printed, and HECHO is printed either way.
	 */
	public static void main(String[] args) {
		RegistroVacunasBean registro = new RegistroVacunasBean();
		try {
			registro = getRegistroVacunas("AR909999999L");
		} catch (IOException | ParserConfigurationException | SAXException e) {
			e.printStackTrace();
		}
		System.out.println("HECHO");
	}
	
	/**
	 * Llama por SOAP a un metodo del Web Service de HCE y entrega la respuesta en texto plano
	 * 
	 * @param pStrMethod - Metodo que se desea llamar
	 * @param pStrParams - Parametros de la llamada (nombre de etiqueta y valor)
	 * @return Devuelve el XML de respuesta (o de error) del Web Service como String
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private static String runMethod(String pStrMethod, HashMap<String, String> pStrParams) throws MalformedURLException, IOException {
		// A fresh Configuration is built on each call, so a changed endpoint setting is picked up
		// on the next request.
		Configuration configuracion = new Configuration();
		String strFinalResult = "";
		setWsURL(configuracion.getURLHCEConnect());
		// openConnection only prepares the request; no network traffic happens until
		// getOutputStream below.
		HttpURLConnection con = (HttpURLConnection) new URL(_wsURL).openConnection();
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The method name becomes an element name under the ser prefix and is inserted unescaped,
		// so it must already be a valid XML name.
		String strXML = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://servicios.salud.aragon.es/\">"+ 
							"<soapenv:Header/>" + 
							"<soapenv:Body>" + 
								"<ser:"+pStrMethod+">";
		
		// HashMap iteration order is unspecified, so with several parameters the child elements
		// could come out in any order; each getter shown passes only cia.
		Iterator it = pStrParams.keySet().iterator();
		while(it.hasNext()) {
			String key = (String) it.next();
			// Keys become tag names as given; only values are escaped. For key cia and value X the
			// body gains <cia>X</cia>.
			strXML += "<"+key+">" + escaparXML(pStrParams.get(key)) + "</"+key+">";
		}
				
		strXML += 		"</ser:"+pStrMethod+">" + 
					"</soapenv:Body>" + 
				  "</soapenv:Envelope>";
	    byte[] b = new byte[strXML.length()]; 
	    bos.write(strXML.getBytes(StandardCharsets.UTF_8));
	    b = bos.toByteArray();
	    // The length is the UTF-8 byte count, not strXML.length(): a value containing ñ adds one
	    // char but two bytes, and a char-based length would leave the body cut short.
	    con.setRequestProperty("Content-Length", String.valueOf(b.length));
	    con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		
	    String SOAPAction = "";
	    // An empty SOAPAction header is still sent; the request carries it with no value.
	    con.setRequestProperty("SOAPAction", SOAPAction);
	    con.setRequestMethod("POST");
	    con.setDoOutput(true);
	    con.setDoInput(true);
	    // Headers and method must be set before this call, because getOutputStream opens the
	    // connection and later setRequestProperty calls throw IllegalStateException.
	    OutputStream os = con.getOutputStream();
	    os.write(b);
	    os.close();
	    
	    InputStreamReader isr = null;
	    // For any status other than 200 the error stream is read instead, so a SOAP fault body
	    // comes back as a normal string and the parse methods receive it rather than an exception.
	    if (con.getResponseCode()==HttpURLConnection.HTTP_OK)
	    	isr = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8);
	    else
	    	isr = new InputStreamReader(con.getErrorStream(), StandardCharsets.UTF_8);
	    
	    BufferedReader in = new BufferedReader(isr);
	    String strLine = "";
	    // readLine drops line terminators and the lines are joined with nothing between them, so a
	    // reply "<a>\n<b/>" becomes "<a><b/>"; markup still parses, but newlines inside text
	    // values are lost.
	    while ((strLine = in.readLine()) != null) 
	    {
	        strFinalResult+=strLine;
	    }
	    return strFinalResult;
	}
	
	// Escapa los caracteres especiales de XML en el valor de un parametro
	private static String escaparXML(String pStrValor) {
		// A null value comes back as null; the string concatenation in runMethod then writes the
		// four characters null inside the element.
		if (pStrValor == null) {
			return null;
		}
		// & must be replaced first; doing it later would turn the &lt; just produced into
		// &amp;lt;. Example: a<b&c becomes a&lt;b&amp;c. Only values pass through here, never tag
		// names.
		return pStrValor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/********************************************** RESPUESTAS WS ***************************************************/
	public static RegistroVacunasBean getRegistroVacunas(String cia) throws MalformedURLException, IOException, ParserConfigurationException, SAXException {
		RegistroVacunasBean registro = new RegistroVacunasBean();
		String strRespuesta = "";

		HashMap<String, String> hmParams = new HashMap<String, String>();
		hmParams.put("cia", cia);		
		// The reply may be a fault body from the error stream; parsing then finds no envelope
		// element and returns an empty bean.
		strRespuesta = runMethod("getRegistroVacunas", hmParams);
		System.out.println("SE HACE LLAMADA A HCE");
		registro = parseRegistroVacunasXMLResponse(strRespuesta);
		// Sorting runs after parsing; if no envelope was found the list is null, which
		// ordenarVacunas checks for.
		registro = ordenarVacunas(registro);
		return registro;
	}

	/**
	 * Sorts the list inside the bean in place and returns the same bean. The comparison is on the
	 * raw date strings, so the order is chronological only for fixed-width, year-first dates:
	 * "2021-03-01" comes before "2021-11-15", but "15/11/2020" lands after "01/03/2021" because
	 * '1' > '0'. Missing dates were stored as "" and sort first.
	 */
	private static RegistroVacunasBean ordenarVacunas(RegistroVacunasBean pRegistro) {
		if (pRegistro.getVacunas()!= null && pRegistro.getVacunas().size() != 0) {
	        // Collections.sort is stable, so vaccines with equal date strings keep the order they
	        // had in the reply.
	        Collections.sort(pRegistro.getVacunas(), new Comparator<RegistroVacunasBean.VacunaBean>() {
	            @Override
	            public int compare(RegistroVacunasBean.VacunaBean vacuna1, RegistroVacunasBean.VacunaBean vacuna2)
	            {
	        		return vacuna1.getFechaAdministracion().compareToIgnoreCase(vacuna2.getFechaAdministracion());
	            }
	        });
		}
		
		return pRegistro;
	}

	public static SumarioClinicoPacienteBean getSumarioClinicoPaciente(String cia) throws MalformedURLException, IOException, ParserConfigurationException, SAXException {
		SumarioClinicoPacienteBean sumario = new SumarioClinicoPacienteBean();
		String strRespuesta = "";

		HashMap<String, String> hmParams = new HashMap<String, String>();
		hmParams.put("cia", cia);		
		// Unlike the vaccine register, the summary lists are returned in reply order with no
		// sorting.
		strRespuesta = runMethod("getSumarioClinicoPaciente", hmParams);
		sumario = parseSumarioClinicoPacienteXMLResponse(strRespuesta);
		return sumario;
	}
	
	public static DiagnosticosActivosPacienteBean getDiagnosticosActivosPaciente(String cia) throws MalformedURLException, IOException, SAXException, ParserConfigurationException {
		DiagnosticosActivosPacienteBean diagnosticos = new DiagnosticosActivosPacienteBean();
		String strRespuesta = "";

		HashMap<String, String> hmParams = new HashMap<String, String>();
		hmParams.put("cia", cia);		
		strRespuesta = runMethod("getDiagnosticosActivosPaciente", hmParams);
		diagnosticos = parseDiagnosticosActivosPacienteXMLResponse(strRespuesta);
		return diagnosticos;
	}
	

	/********************************************** PARSEOS WS ***************************************************/
	public static SumarioClinicoPacienteBean parseSumarioClinicoPacienteXMLResponse(String str_XML) throws ParserConfigurationException, SAXException, IOException {
		SumarioClinicoPacienteBean sumario = new SumarioClinicoPacienteBean();
		
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Any DOCTYPE in the reply makes parse throw SAXException, so no DTD or entity
        // declarations are processed.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();
        // The reply is parsed from a character stream, so an encoding declaration inside the XML
        // is not used; the text was already decoded as UTF-8 in runMethod.
        is.setCharacterStream(new StringReader(str_XML));       
        Document doc = db.parse(is);                
        // Only the first alergias element in the document is used.
        NodeList nodesAlergias = doc.getElementsByTagName("alergias");               
        Node nodeAlergias = nodesAlergias.item(0);
        if (nodeAlergias.getNodeType() == Node.ELEMENT_NODE) {
        	int i = 0;
            Element element_alergias = (Element)nodeAlergias;  
            List<SumarioClinicoPacienteBean.AlergiaBean> listaAlergias = new ArrayList<SumarioClinicoPacienteBean.AlergiaBean>();
            SumarioClinicoPacienteBean.AlergiaBean bAlergia;
            // The loop count is the number of alergia descendants, but each field is taken by
            // position from its own list: entry i gets the i-th descripcion and the i-th estado
            // under alergias, and an index past the end of a list gives "".
            while(i < element_alergias.getElementsByTagName("alergia").getLength()) {
            	bAlergia = new SumarioClinicoPacienteBean.AlergiaBean();
            	bAlergia.setDescripcion(element_alergias.getElementsByTagName("descripcion").item(i) == null ? "" :  
            					element_alergias.getElementsByTagName("descripcion").item(i).getTextContent());
            	bAlergia.setEstado(element_alergias.getElementsByTagName("estado").item(i) == null ? "" :
            					element_alergias.getElementsByTagName("estado").item(i).getTextContent());
            	listaAlergias.add(bAlergia);
            	i++;
            }
            // The list is set only inside this branch, so the bean's allergies are set only when
            // the section element is found.
            sumario.setAlergias(listaAlergias);
        }       
        
        // Searches are scoped to the vacunas element, so descripcion values from the allergy or
        // diagnosis sections are not counted in this section's positions.
        NodeList nodesVacunas = doc.getElementsByTagName("vacunas");
        Node nodeVacunas = nodesVacunas.item(0);
        if (nodeVacunas.getNodeType() == Node.ELEMENT_NODE) {
        	int i = 0;
        	Element element_vacunas = (Element)nodeVacunas;  
            List<SumarioClinicoPacienteBean.VacunaBean> listaVacunasSumario = new ArrayList<SumarioClinicoPacienteBean.VacunaBean>();
            SumarioClinicoPacienteBean.VacunaBean bVacunaSumario;
            // Same positional pairing: entry i takes the i-th descripcion, fecha and lote found
            // under vacunas, with "" for any list that is shorter.
            while(i < element_vacunas.getElementsByTagName("vacuna").getLength()) {
            	bVacunaSumario = new SumarioClinicoPacienteBean.VacunaBean();
            	bVacunaSumario.setDescripcion(element_vacunas.getElementsByTagName("descripcion").item(i) == null ? "" :
            				element_vacunas.getElementsByTagName("descripcion").item(i).getTextContent());
            	bVacunaSumario.setFecha(element_vacunas.getElementsByTagName("fecha").item(i) == null ? "" :
            				element_vacunas.getElementsByTagName("fecha").item(i).getTextContent());
            	bVacunaSumario.setLote(element_vacunas.getElementsByTagName("lote").item(i) == null ? "" :
        				element_vacunas.getElementsByTagName("lote").item(i).getTextContent());
            	listaVacunasSumario.add(bVacunaSumario);
            	i++;
            }
            sumario.setVacunas(listaVacunasSumario);
        }
        
        Node nodeDiagnosticosAbiertos = doc.getElementsByTagName("diagnosticosAbiertos").item(0);
        if (nodeDiagnosticosAbiertos.getNodeType() == Node.ELEMENT_NODE) {
        	int i = 0;
        	Element element_diagnosticos_abiertos = (Element)nodeDiagnosticosAbiertos;  
            List<SumarioClinicoPacienteBean.DiagnosticoAbiertoBean> listaDiagnosticosAbiertos = new ArrayList<SumarioClinicoPacienteBean.DiagnosticoAbiertoBean>();
            SumarioClinicoPacienteBean.DiagnosticoAbiertoBean bDiagnosticoCerrado;
            // Five fields are paired by position under diagnosticosAbiertos, with "" wherever the
            // i-th element of a tag does not exist.
            while(i < element_diagnosticos_abiertos.getElementsByTagName("diagnosticoAbierto").getLength()) {
            	bDiagnosticoCerrado = new SumarioClinicoPacienteBean.DiagnosticoAbiertoBean();
            	bDiagnosticoCerrado.setDescripcion(element_diagnosticos_abiertos.getElementsByTagName("descripcion").item(i) == null ? "" :
            				element_diagnosticos_abiertos.getElementsByTagName("descripcion").item(i).getTextContent());
            	bDiagnosticoCerrado.setFechaInicio(element_diagnosticos_abiertos.getElementsByTagName("fechaInicio").item(i) == null ? "" :
            				element_diagnosticos_abiertos.getElementsByTagName("fechaInicio").item(i).getTextContent());
            	bDiagnosticoCerrado.setIDSistOrigen(element_diagnosticos_abiertos.getElementsByTagName("IDSistOrigen").item(i) == null ? "" :
        				element_diagnosticos_abiertos.getElementsByTagName("IDSistOrigen").item(i).getTextContent());
            	bDiagnosticoCerrado.setIdEpisodio(element_diagnosticos_abiertos.getElementsByTagName("idEpisodio").item(i) == null ? "" :
        				element_diagnosticos_abiertos.getElementsByTagName("idEpisodio").item(i).getTextContent());
            	bDiagnosticoCerrado.setSistOrigen(element_diagnosticos_abiertos.getElementsByTagName("sistOrigen").item(i) == null ? "" :
        				element_diagnosticos_abiertos.getElementsByTagName("sistOrigen").item(i).getTextContent());
            	listaDiagnosticosAbiertos.add(bDiagnosticoCerrado);
            	i++;
            }
            sumario.setDiagnosticosAbiertos(listaDiagnosticosAbiertos);
        }
        return sumario;
	}
	
	private static RegistroVacunasBean parseRegistroVacunasXMLResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		RegistroVacunasBean vacunasBean = new RegistroVacunasBean();
		
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xml));       
        Document doc = db.parse(is);                      
        // The factory is not namespace aware, so matching is on the literal qualified name. A
        // reply using a prefix other than soap is not found here, and the bean stays empty.
        NodeList nodesEnvelope = doc.getElementsByTagName("soap:Envelope");               
        Node nodeEnvelope = nodesEnvelope.item(0);
        // When the envelope is absent the bean comes back with nothing set, including a null
        // vaccine list.
        if (nodeEnvelope != null && nodeEnvelope.getNodeType() == Node.ELEMENT_NODE) {
        	Element eElement = (Element)nodeEnvelope;  
            int i=0;
	        // success and dosisAdministradas are read without a null check, so the reply is
	        // expected to carry both.
	        vacunasBean.setSuccess(eElement.getElementsByTagName("success").item(0).getTextContent());
	        vacunasBean.setDosisAdministradas(eElement.getElementsByTagName("dosisAdministradas").item(0).getTextContent());
			// Any exception here is swallowed. If fechaInfeccion is missing, item(0) is null and
			// neither date is set; if only fechaPrimeraInfeccion is missing, the exception is
			// raised before fechaInfeccion is assigned, so again neither is set.
			try {
				// getTextContent on an element returns a string, never null, so this test passes
				// whenever the element exists.
				if (eElement.getElementsByTagName("fechaInfeccion").item(0).getTextContent() != null) {
					vacunasBean.setFechaPrimeraInfeccion(eElement.getElementsByTagName("fechaPrimeraInfeccion").item(0).getTextContent());
					vacunasBean.setFechaInfeccion(eElement.getElementsByTagName("fechaInfeccion").item(0).getTextContent());
				}
			} catch(Exception e) {}

	        List<VacunaBean> listaVacunas = new ArrayList<VacunaBean>();
	        VacunaBean vacunaBean;
            // Counts vacuna elements anywhere in the envelope and pairs each field by position
            // across the whole envelope, so entry i gets the i-th idHce, tipo and so on, or ""
            // when that tag has fewer than i+1 occurrences.
            while(i < eElement.getElementsByTagName("vacuna").getLength()) {
            	vacunaBean = new VacunaBean();
            	vacunaBean.setIdHce(eElement.getElementsByTagName("idHce").item(i) == null ? "" : eElement.getElementsByTagName("idHce").item(i).getTextContent());
		        vacunaBean.setTipo(eElement.getElementsByTagName("tipo").item(i) == null ? "" : eElement.getElementsByTagName("tipo").item(i).getTextContent());
		        vacunaBean.setFechaRegistro(eElement.getElementsByTagName("fechaRegistro").item(i) == null ? "" : eElement.getElementsByTagName("fechaRegistro").item(i).getTextContent());
		        vacunaBean.setFechaAdministracion(eElement.getElementsByTagName("fechaAdministracion").item(i) == null ? "" : eElement.getElementsByTagName("fechaAdministracion").item(i).getTextContent());
		        vacunaBean.setCentroVacunacion(eElement.getElementsByTagName("centroVacunacion").item(i) == null ? "" : eElement.getElementsByTagName("centroVacunacion").item(i).getTextContent());
		        vacunaBean.setVacunacionExterna(eElement.getElementsByTagName("vacunacionExterna").item(i) == null ? "" : eElement.getElementsByTagName("vacunacionExterna").item(i).getTextContent());
		        vacunaBean.setFabricante(eElement.getElementsByTagName("fabricante").item(i) == null ? "" : eElement.getElementsByTagName("fabricante").item(i).getTextContent());
		        vacunaBean.setDescFabricante(eElement.getElementsByTagName("descFabricante").item(i) == null ? "" : eElement.getElementsByTagName("descFabricante").item(i).getTextContent());
		        vacunaBean.setMarcaComercial(eElement.getElementsByTagName("marcaComercial").item(i) == null ? "" : eElement.getElementsByTagName("marcaComercial").item(i).getTextContent());
		        vacunaBean.setNumeroDosis(eElement.getElementsByTagName("numeroDosis").item(i) == null ? "" : eElement.getElementsByTagName("numeroDosis").item(i).getTextContent());
		        vacunaBean.setLote(eElement.getElementsByTagName("lote").item(i) == null ? "" : eElement.getElementsByTagName("lote").item(i).getTextContent());
		        vacunaBean.setGrupoDeRiesgo(eElement.getElementsByTagName("grupoDeRiesgo").item(i) == null ? "" : eElement.getElementsByTagName("grupoDeRiesgo").item(i).getTextContent());
		        listaVacunas.add(vacunaBean);
		        
		        i++;
            }
            vacunasBean.setVacunas(listaVacunas);
        }
		return vacunasBean;
	}
	
	private static DiagnosticosActivosPacienteBean parseDiagnosticosActivosPacienteXMLResponse(String xml) throws SAXException, IOException, ParserConfigurationException {
		DiagnosticosActivosPacienteBean diagnosticos = new DiagnosticosActivosPacienteBean();
		
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xml));       
        Document doc = db.parse(is);                      
        // The factory is not namespace aware, so only the literal prefix ns2 matches; under
        // another prefix the bean is returned with no diagnosis list.
        NodeList nodesEnvelope = doc.getElementsByTagName("ns2:SalidaDiagnosticosActivosPaciente");               
        Node nodeEnvelope = nodesEnvelope.item(0);
        if (nodeEnvelope != null && nodeEnvelope.getNodeType() == Node.ELEMENT_NODE) {
        	Element eElement = (Element)nodeEnvelope;
            int i=0;

	        List<DiagnosticoBean> listaDiagnosticosAbiertos = new ArrayList<DiagnosticoBean>();
	        DiagnosticoBean diagnostico;
            // No null checks here: each of the five tags must occur at least as many times as
            // diagnostico, or item(i) returns null and getTextContent throws NullPointerException.
            while(i < eElement.getElementsByTagName("diagnostico").getLength()) {
            	diagnostico = new DiagnosticoBean();
            	diagnostico.setDescripcion(eElement.getElementsByTagName("descripcion").item(i).getTextContent());
            	diagnostico.setFechaInicio(eElement.getElementsByTagName("fechaInicio").item(i).getTextContent());
            	diagnostico.setIDSistOrigen(eElement.getElementsByTagName("IDSistOrigen").item(i).getTextContent());
            	diagnostico.setIdEpisodio(eElement.getElementsByTagName("idEpisodio").item(i).getTextContent());
            	diagnostico.setSistOrigen(eElement.getElementsByTagName("sistOrigen").item(i).getTextContent());
            	listaDiagnosticosAbiertos.add(diagnostico);
		        i++;
            }
            diagnosticos.setDiagnosticosAbiertos(listaDiagnosticosAbiertos);
        }
		return diagnosticos;
	}
	
	/**
	 * A value stored here lasts only until the next runMethod call, which replaces it with the
	 * configured endpoint.
	 */
	public static void setWsURL(String pStrWsURL) {
		_wsURL = pStrWsURL;
	}
}
