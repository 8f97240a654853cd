package es.elbelix.android.adapter;

/**
 * Opción sí/no de un cuestionario: el valor que se envía y el texto que muestra el Spinner.
 */
public class YesNoTest {

    private final String value;
    private final String label;

    public YesNoTest(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
