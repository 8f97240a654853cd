/*
 * Holds the name of a custom C2D_MESSAGE permission as a constant.
 */
package es.elbelix.android;

public final class Manifest {
	
	public static final class permission {
		public static final String C2D_MESSAGE = "es.elbelix.android.permission.C2D_MESSAGE"; 
		
	}
}
