/*
 * Carries a map from keys to lists of strings to EventBus subscribers. The map is stored by
 * reference, not copied.
 */
package es.elbelix.android.eventbus;

import java.util.List;
import java.util.Map;

public class AvisosUpdatedEvent {
    private final Map<String, List<String>> avisosActivos;

    public AvisosUpdatedEvent(Map<String, List<String>> avisosActivos) {
        this.avisosActivos = avisosActivos;
    }

    public Map<String, List<String>> getAvisosActivos() {
        return avisosActivos;
    }
}
