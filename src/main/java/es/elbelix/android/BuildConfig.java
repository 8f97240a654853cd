package es.elbelix.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "es.elbelix.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 120;
  public static final String VERSION_NAME = "1.17.40";
  public static final String CLAVE_URL = "https://aplicaciones.aragon.es/mfe_core/rest/identification/SINF/aHR0cHM6Ly93d3cuc2FsdWRpbmZvcm1hLmVzL0NpdGFSRVNUU2VydmljZS9yZXN0L3NlcnZpY2UvbWZlSWRlbnRpZmljYXRpb24=/CLAVE";
  public static final String BASE_URL = System.getProperty("elbelix.baseUrl", "https://www.elbelix.es/CitaRESTService/rest/");
}
