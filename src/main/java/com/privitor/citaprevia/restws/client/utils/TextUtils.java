package com.privitor.citaprevia.restws.client.utils;

/**
 * Utilidades de texto
 */
public final class TextUtils {
	
	/**
	 * Método que comprueba si una cadena es null o vacía
	 * 
	 * @param str cadena de texto
	 * @return true si la cadena es null o vacía; false en otro caso
	 */
	public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text counts as not empty.
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
	
	/**
	 * Método que sustituye los caracteres acentuados por su secuencia de escape Unicode
	 * @param text texto original
	 * @return texto con los caracteres sustituidos
	 */
	public static String iso8859ToUTF8(String text){
		text = text.replaceAll("\ufffd", "\\\\u00c1");
		text = text.replaceAll("\ufffd", "\\\\u00c9");
		text = text.replaceAll("\ufffd", "\\\\u00cd");
		text = text.replaceAll("\ufffd", "\\\\u00d3");
		text = text.replaceAll("\ufffd", "\\\\u00da");
		text = text.replaceAll("\ufffd", "\\\\u00e1");
		text = text.replaceAll("\ufffd", "\\\\u00e9");
		text = text.replaceAll("\ufffd", "\\\\u00ed");
		text = text.replaceAll("\ufffd", "\\\\u00f3");
		text = text.replaceAll("\ufffd", "\\\\u00fa");
		return text;
	}
	
	/**
	 * Método que sustituye las secuencias de escape Unicode por los caracteres acentuados
	 * @param text texto con secuencias de escape
	 * @return texto con los caracteres sustituidos
	 */
	public static String utf8ToISO8859(String text){
		text = text.replaceAll("\\\\u00c1", "\ufffd");
		text = text.replaceAll("\\\\u00c9", "\ufffd");
		text = text.replaceAll("\\\\u00cd", "\ufffd");
		text = text.replaceAll("\\\\u00d3", "\ufffd");
		text = text.replaceAll("\\\\u00da", "\ufffd");
		text = text.replaceAll("\\\\u00e1", "\ufffd");
		text = text.replaceAll("\\\\u00e9", "\ufffd");
		text = text.replaceAll("\\\\u00ed", "\ufffd");
		text = text.replaceAll("\\\\u00f3", "\ufffd");
		text = text.replaceAll("\\\\u00fa", "\ufffd");
		return text;
	}
	
	public static String quitarTildes(String cadena){
		
		// The two arrays are parallel, with entry i replaced by entry i of the other. The loop
		// bound 10 must match their length.
		String[] letrasTildadas = {"\ufffd","\ufffd","\ufffd","\ufffd","\ufffd","\ufffd","\ufffd","\ufffd","\ufffd","\ufffd"};
		String[] letrasSinTildes = {"a","e","i","o","u","A","E","I","O","U"};
		
		// null is returned unchanged.
		if(cadena!=null){
			for(int i=0; i<10; i++){
				// The first argument is read as a regular expression.
				cadena = cadena.replaceAll(letrasTildadas[i], letrasSinTildes[i]);
			}
		}
		return cadena;
	}
	
	public static String quitarEspaciosEnBlancoYArticulos(String nombreSustituto) {
		
		// null becomes an empty string rather than null.
		if(nombreSustituto==null)
			return "";
		
	    // Eliminacion de espacios en blanco
		String[] temp = nombreSustituto.trim().split(" ");
		nombreSustituto = new String();
		for( int i=0; i < temp.length; i++ ){
			if(temp[i].length()==0)
				continue;
			if(i==0)
				nombreSustituto += temp[i];
			 else 
				 nombreSustituto += " " + temp[i];
	    }
	    // Eliminacion articulos
		String [] articulos = { "los ", "las ", "de las ", "de los ", "de la ", "del ", "de ", "el ", "la "};
		for(String art : articulos){
			// The match ignores case but keeps the rest as written, so "Las Rozas" becomes
			// "Rozas".
			if(nombreSustituto.toLowerCase().startsWith(art)){
				nombreSustituto = nombreSustituto.substring(art.length());
				break;
			}
		}
		return nombreSustituto;
	}

}
